/*
 * Shows an intro slideshow. findClass prepares the downloader and image helpers, initView requests
 * the adImg records, and downloadResponse builds one ImageView page per image plus a matching row
 * of indicator dots. Names from the server are loaded from assets first and then through
 * BitmapShowUtils. With no records, drawable ids from P.introduce.defaultImgs are shown instead.
 * The back text appears on the last page, or at once when only one image exists, and tapping it
 * finishes with result 200; with no images the result is 201.
 */
package com.pellaDex.control;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.adapter.ViewPagerAdapter;
import com.pellaDex.control.base.BActivity;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.listener.base.BViewPageChangeListener;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.utils.AssetsUtils;
import com.pellaDex.utils.BitmapShowUtils;
import com.pellaDex.utils.DipAndPxUtils;
import com.pellaDex.utils.constant.P;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends BActivity implements DownloadDataIf {

    /**
     * 加载布局
     */
    @Override
    protected void loadView() {
        setContentView(R.layout.activity_introduce);
    }

    /**
     * 初始化实例
     */
    @Override
    protected void findClass() {
        dfst = new DownloadFromServerThird(IntroduceActivity.this, this);
        bsu = new BitmapShowUtils(IntroduceActivity.this);
        au = new AssetsUtils(IntroduceActivity.this);
        MyApp = (MyApplication) getApplicationContext();
        // Fills the company id from the settings bean only when it is still unset, so an existing
        // id is kept.
        if (MyApp.getCompanyId() == null) {
            MyApp.setCompanyId(MyApplication.mOaSystemSettingBean.getCompanyId());
        }
    }

    /**
     * 初始化组件
     */
    @Override
    protected void findView() {
        pointLL = (LinearLayout) findViewById(R.id.pointLL);
        imageVP = (ViewPager) findViewById(R.id.imageVP);
        backTV = (TextView) findViewById(R.id.backTV);
        backTV.setOnClickListener(this);
        ipLis = new ImgPageListener();
        imageVP.addOnPageChangeListener(ipLis);
    }

    /**
     * 初始化控制
     */
    @Override
    protected void initView() {
        // Hidden until the last page is reached, or until fewerImgs finds a single image.
        backTV.setVisibility(View.INVISIBLE);
        currentPoint = R.drawable.shape_oval_point_01_white;
        nonCurrentPoint = R.drawable.shape_oval_point_01_gray;
        imageList = new ArrayList<View>();
        // Raw list that holds String names from the server or Integer drawable ids from the
        // defaults; haveNetImg tells addImage which kind it holds.
        imgNameList = new ArrayList();
        getImgData();
    }

    /**
     * 设置小点背景
     *
     * @param currentPosition:当前图片位置
     */
    private void setPointBg(int currentPosition) {
        // Resets every dot to gray, then marks the current one; with 3 dots and position 1, the
        // middle dot turns white. currentPosition must be below the dot count, or getChildAt
        // returns null.
        int pointSize = pointLL.getChildCount();
        for (int i = 0; i < pointSize; i++) {
            View point = pointLL.getChildAt(i);
            point.setBackgroundResource(nonCurrentPoint);
        }
        pointLL.getChildAt(currentPosition).setBackgroundResource(currentPoint);
    }

    /**
     * 从服务器获取图片
     */
    private void getImgData() {
        // Where-clause style condition that keeps only records with state 1, ordered by
        // index_number as an integer, so 10 sorts after 9 rather than after 1.
        String condition = "state=1 order by cast(index_number as INTEGER)";
        dfst.downloadStart("adImg", condition);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.backTV:
                setResult(200);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 图片获取成功回调
     *
     * @param list：需要显示的图片集合
     * @param flag
     */
    @Override
    public void downloadResponse(List<SaveDatafieldsValue> list, String flag) {
        // Order matters here. Names are parsed first, then pages and the adapter are built from
        // them, then fewerImgs may finish the activity, and the dots are counted from the same
        // name list so they match the pages.
        analyseImg(list);
        addImage();
        fewerImgs();
        addPoint();
    }

    /**
     * 解析图片数据，无网络图片时使用默认图片
     *
     * @param list：图片数据集合
     */
    private void analyseImg(List<SaveDatafieldsValue> list) {
        int size = list.size();
        imgNameList.clear();
        // An empty response is not treated as an error; it falls back to the bundled default
        // images.
        if (size > 0) {
            haveNetImg = true;
            for (SaveDatafieldsValue value : list) {
                String imgName = value.GetFieldValue("imgName");
                imgNameList.add(imgName);
            }
        } else {
            haveNetImg = false;
            for (int defaultImg : P.introduce.defaultImgs) {
                imgNameList.add(defaultImg);
            }
        }
    }

    /**
     * 生成图片页面
     */
    private void addImage() {
        imageList.clear();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // One full-size ImageView per name, in list order, so each page index equals its name
        // index.
        for (Object imageName : imgNameList) {
            ImageView iv = new ImageView(IntroduceActivity.this);
            iv.setLayoutParams(lp);
            if (haveNetImg) {
                String imgName = imageName + "";
                // Tries the asset of that name first, and only on a false result loads it through
                // BitmapShowUtils.
                boolean loadResult = au.loadImg(imgName, iv, ImageView.ScaleType.FIT_XY);
                if (loadResult == false) {
                    bsu.showImageLoaderBitmap((String) imageName, iv);
                }
            } else {
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Default entries are Integers, unboxed here to a drawable resource id.
                iv.setImageResource((int) imageName);
            }
            imageList.add(iv);
        }
        vpAda = new ViewPagerAdapter(IntroduceActivity.this, imageList);
        imageVP.setAdapter(vpAda);
    }

    /**
     * 当导致展示图片只有1张时需要调整
     */
    private void fewerImgs() {
        int size = imageList.size();
        // With one page there is no swipe to reach the end, so the back text is shown at once;
        // with none, the activity finishes with result 201.
        if (size == 1) {
            backTV.setVisibility(View.VISIBLE);
        } else if (size == 0) {
            setResult(201);
            finish();
        }
    }

    /**
     * 添加小点
     */
    private void addPoint() {
        pointLL.removeAllViews();
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 5 dp converted to pixels, applied to the left and right of each dot.
        int margin = DipAndPxUtils.dip2px(IntroduceActivity.this, 5);
        params.setMargins(margin, 0, margin, 0);
        int drawSize = imgNameList.size();
        for (int i = 0; i < drawSize; i++) {
            ImageView point = new ImageView(IntroduceActivity.this);
            point.setLayoutParams(params);
            pointLL.addView(point);
        }
        // Highlights the first dot to match the adapter's starting page.
        setPointBg(0);
    }

    /**
     * @param keyCode：返回键
     * @param event:事件
     * @return 阻止事件向上传递
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Super runs first. For the back key, the result is then forced to false while images
        // exist; with none, the result code is set to 201 and super's value is returned.
        boolean press = super.onKeyDown(keyCode, event);
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            int size = imageList.size();
            if (size > 0) {
                press = false;
            } else {
                setResult(201);
            }
        }
        return press;
    }

    /**
     * 图片滚动监听事件
     */
    private class ImgPageListener extends BViewPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            // Runs on every scroll state change; with 4 images, lastPosition is 3, so the back
            // text shows only while page 3 is current.
            int lastPosition = imageList.size() - 1;
            int currentPosition = imageVP.getCurrentItem();
            if (currentPosition == lastPosition) {
                backTV.setVisibility(View.VISIBLE);
            } else {
                backTV.setVisibility(View.INVISIBLE);
            }
            setPointBg(currentPosition);
        }
    }

    /**
     * 网络获取，图片加载（asset文件加载），监听事件
     */
    private DownloadFromServerThird dfst;
    protected BitmapShowUtils bsu;
    private AssetsUtils au;
    private MyApplication MyApp;

    /**
     * 控件
     */
    private ViewPager imageVP;
    private ViewPagerAdapter vpAda;
    private LinearLayout pointLL;
    private TextView backTV;
    private ImgPageListener ipLis;

    /**
     * 参数
     */
    private List<View> imageList;
    /**
     * Shares its indices with imageList and the dots.
     */
    private List imgNameList;
    /**
     * True when the server returned records, false when the defaults are used.
     */
    private boolean haveNetImg;

    /**
     * 当前小点，非当前小点，
     */
    private int currentPoint,
            nonCurrentPoint;
}
