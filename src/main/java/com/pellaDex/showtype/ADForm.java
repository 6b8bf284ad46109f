/*
 * Builds a rotating image banner whose images, titles, click targets and transfer parameters come
 * either from the local SQLite store or from the server's "adimg" table, depending on loadWay.
 * setForm first reads delay and style options from tpOther, then creates the image helper and
 * TargetManager, and only then loads data, because building the banner needs both helpers. Both
 * load paths fill four parallel lists indexed by banner position and end in setADFormAttribute,
 * which inflates, configures and starts the banner and adds it to matrix. A click on a banner page
 * is routed back through that position to imageOnClick, which resolves the target and hands it to
 * TargetManager.
 */
package com.pellaDex.showtype;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rennonia.base.bean.ADFormBean;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.service.SQLite;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.utils.AnalyzeTransferParamsUtils;
import com.pellaDex.utils.BitmapShowUtils;
import com.cymevo.yd.R;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//广告栏
public class ADForm extends ParentForm {

    /**
     * Reassigned by every setADFormAttribute call, which inflates a fresh banner from the header
     * layout each time.
     */
    protected Banner banner;
    /**
     * Used by GlideImageLoader to draw each banner image, so it has to exist before any banner is
     * started.
     */
    protected BitmapShowUtils mBitmapShowUtils;
    protected List<ADFormBean> ADFormBeanList;
    /**
     * Banner height passed to RelativeLayout.LayoutParams (pixels) when no attributeid is set;
     * with an attributeid it is replaced by getFormHeight().
     */
    protected int defaultHeight = 400;
    /**
     * Overwritten by a "bannerstyle=N" entry in tpOther and passed to Banner.setBannerStyle.
     */
    protected int BannerStyle = 1;
    /**
     * Overwritten by a "delaytime=N" entry in tpOther and passed to Banner.setDelayTime.
     */
    protected int setDelayTime = 2500;
    protected boolean isAutoPlay = true;
    /**
     * images, titles, targets and transferParamList are parallel: entry i of each belongs to
     * banner page i, which is the position imageOnClick receives.
     */
    protected List<String> images = new ArrayList<String>();
    protected List<String> titles = new ArrayList<String>();
    protected List<String> targets = new ArrayList<String>();
    protected List<String> transferParamList = new ArrayList<String>();
    protected TargetManager targetManager;
    /**
     * Rows from the online load, kept so imageOnClick can format a page's transfer parameters
     * against its own row; stays null on the offline path.
     */
    protected List<SaveDatafieldsValue> date;
    /**
     * Becomes true once any collected title is non-empty, and only then are titles passed to the
     * banner.
     */
    protected boolean isSetBannerTitles;

    @Override
    protected void setForm() {
        // Order matters: tpOther options must be parsed before the banner is built, and the
        // helpers from initADFormAttribute must exist before getData, which on the offline path
        // builds the banner straight away.
        getCondition();
        getSetADFormAttribute();
        initADFormAttribute();
        getData();
    }

    private void set() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.my_location_hei);
        list.add(R.drawable.my_location_msg);
        list.add(R.drawable.bg5_xindi);
        list.add(R.drawable.bgplo2);
        banner = (Banner) LayoutInflater.from(context).inflate(R.layout.header, null).findViewById(R.id.banner);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(list);
        banner.start();
        matrix.addView(banner);
    }


    /**
     * Adapter the banner calls for each page; it treats the page's path as a String and lets
     * BitmapShowUtils load it into the ImageView.
     */
    protected class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The cast holds because the banner is given the images list of Strings; passing any
            // other object type would throw ClassCastException here.
            mBitmapShowUtils.showImageLoaderBitmap((String)path, imageView);
        }
    }

    private void getCondition() {
    }

    private void initADFormAttribute() {
        mBitmapShowUtils = new BitmapShowUtils(context);
        targetManager = new TargetManager();
    }


    /**
     * Fills the banner lists from ADFormBeanList, then builds the banner. Empty titles, targets
     * and params keep their place, so those lists stay the same length as images.
     */
    protected void getADFormList() {
        for (ADFormBean adFormBean : ADFormBeanList) {
            images.add(adFormBean.getImgName());
            String title = adFormBean.getTitle();
            String transferParam = adFormBean.getTransferParams();
            String target = adFormBean.getTarget();
            titles.add(TextUtils.isEmpty(title) ? "" : title);
            targets.add(target);
            transferParamList.add(transferParam);
        }
        // Joining all titles tests whether any is non-empty, e.g. ["", "Sale"] joins to "Sale"
        // (length 4) and titles are shown, while ["", ""] joins to "" and they are not.
        if (TextUtils.join("", titles).length() > 0) {
            isSetBannerTitles = true;
        }
        setADFormAttribute();
    }

    private void getDatabase() {
        SQLite mSQLite = new SQLite(context);
        ADFormBeanList = mSQLite.getADFormData(formName);
    }

    private void getData() {
        // An empty loadWay or "offline" in any letter case reads local data synchronously; any
        // other value starts a server download whose result arrives later in the callback.
        if (TextUtils.isEmpty(loadWay) || loadWay.toLowerCase().equals("offline")) {
            getDatabase();
            getADFormList();
        } else {
            mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
                @Override
                public void downloadResponse(List<SaveDatafieldsValue> list, String flag) {
                    // Only responses tagged "adimg" that carry at least one row build a banner, so
                    // an empty server result adds no banner view to matrix.
                    if (flag.equals("adimg") && list.size() > 0) {
                        analyseData(list);
                    }
                }
            });
            AnalyzeTransferParamsUtils.getFormNameOrIdAndCondition(context, transferParams);
            String tbName = "adimg";
            String ConditionTitle = "ADFormName";
            // Single quotes are doubled so the name stays inside the quoted condition, e.g. O'Neil
            // becomes ADFormName='O''Neil'; a null formName yields ADFormName=''.
            String ConditionContext = formName == null ? "" : formName.replace("'", "''");
            mDownloadFromServerThird.downloadStart(tbName, ConditionTitle + "=" + "'" + ConditionContext + "'", "adimg");
        }
    }

    /**
     * Same filling as getADFormList, but the values are read by field name ("imgName", "title",
     * "transferParams", "target") from each downloaded row, and the rows are kept in date.
     */
    protected void analyseData(List<SaveDatafieldsValue> list) {
        date = list;
        for (SaveDatafieldsValue saveDatafieldsValue : list) {
            images.add(saveDatafieldsValue.GetFieldValue("imgName"));
            String title = saveDatafieldsValue.GetFieldValue("title");
            String transferParam = saveDatafieldsValue.GetFieldValue("transferParams");
            String target = saveDatafieldsValue.GetFieldValue("target");
            titles.add(TextUtils.isEmpty(title) ? "" : title);
            targets.add(target);
            transferParamList.add(transferParam);
        }
        if (TextUtils.join("", titles).length() > 0) {
            isSetBannerTitles = true;
        }
        setADFormAttribute();
    }


    protected void setADFormAttribute() {
        // Only the banner view is taken from the inflated header layout; it is sized with
        // RelativeLayout params below before being added to matrix.
        banner = (Banner) LayoutInflater.from(context).inflate(R.layout.header, null).findViewById(R.id.banner);
        if (!(TextUtils.isEmpty(attributeid))) {
            // getFormAttribute is called before getFormHeight so the height is read from the
            // loaded attribute.
            getFormAttribute();
            defaultHeight = getFormHeight();
        }

        banner.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, defaultHeight));
        banner.setImages(images);
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerAnimation(Transformer.Default);

        // Titles are set only when at least one is non-empty, so a banner with no titles shows no
        // title row.
        if (isSetBannerTitles) {
            banner.setBannerTitles(titles);
        }
        banner.isAutoPlay(isAutoPlay);
        banner.setDelayTime(setDelayTime);
        banner.setBannerStyle(BannerStyle);
        // Each page click passes its zero-based position, which indexes targets, transferParamList
        // and date.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                imageOnClick(position);
            }
        });
        banner.start();
        matrix.addView(banner);
    }

    //Banner图片点击事件
    protected void imageOnClick(int position) {
        // With no targets there is nothing to open, so the click is ignored; a page whose own
        // target is empty is ignored below as well.
        if (targets == null || targets.size() == 0) {
            return;
        }
        String target = targets.get(position);
        if (!TextUtils.isEmpty(target)) {
            Map<String, Object> conditionMap = new HashMap<>();
            String sendtransferParams = "";
            // Transfer parameters are sent only when this page has a non-empty entry; otherwise an
            // empty string goes into conditionMap under "transferParams".
            if (transferParamList != null && transferParamList.size() > position && !TextUtils.isEmpty(transferParamList.get(position))) {
                sendtransferParams = AnalyzeTransferParamsUtils.formatter(context, transferParamList.get(position), date != null ? date.get(position) : null);
            }
            conditionMap.put("transferParams", sendtransferParams);
            // The target string is itself passed through the formatter, with no row, before
            // TargetManager decides what to open from it.
            String targets = AnalyzeTransferParamsUtils.formatter(context, target, null);
            targetManager.judge(context, targets, conditionMap, null);
        }
    }

    private void getSetADFormAttribute() {
        if (!TextUtils.isEmpty(tpOther)) {
            // tpOther is a comma-separated list such as "delayTime=3000,bannerStyle=2", which sets
            // setDelayTime to 3000 and BannerStyle to 2; keys are matched by prefix, ignoring
            // case.
            String[] ADFormAttribute = tpOther.split(",");//获取单个条件
            for (String mADFormAttribute : ADFormAttribute) {
                // The value is the text after the first "=", so an entry with no "=" throws
                // ArrayIndexOutOfBoundsException and a non-numeric value throws
                // NumberFormatException.
                if (mADFormAttribute.toLowerCase().startsWith("delaytime")) {
                    setDelayTime = Integer.parseInt(mADFormAttribute.split("=")[1]);
                } else if (mADFormAttribute.toLowerCase().startsWith("bannerstyle")) {
                    BannerStyle = Integer.parseInt(mADFormAttribute.split("=")[1]);
                }
            }
        }

    }


}
