package com.pellaDex.control;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaDex.adapter.ViewPagerAdapter;
import com.pellaDex.utils.BitmapShowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览: extras "pic"(图片名或地址的列表)、"pos"(首先显示的序号)。
 * 左右滑动切换图片, 单击或上下拖动超过屏幕高度的1/4时关闭。
 */
public class DragPhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ArrayList<String> pics = getIntent().getStringArrayListExtra("pic");
        if (pics == null) {
            pics = new ArrayList<String>();
        }
        final int size = pics.size();
        BitmapShowUtils bsu = new BitmapShowUtils(this);
        List<View> imageList = new ArrayList<View>();
        for (String pic : pics) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            bsu.showImageLoaderBitmap(pic, iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            imageList.add(iv);
        }

        root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        pager.setAdapter(new ViewPagerAdapter(this, imageList));
        root.addView(pager);
        final TextView indexTV = new TextView(this);
        indexTV.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = 40;
        root.addView(indexTV, lp);
        setContentView(root);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexTV.setText((position + 1) + "/" + size);
            }
        });
        int pos = getIntent().getIntExtra("pos", 0);
        pos = pos >= 0 && pos < size ? pos : 0;
        pager.setCurrentItem(pos);
        indexTV.setText(size == 0 ? "" : (pos + 1) + "/" + size);
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    /** 竖直方向的拖动移动图片, 松手时拖动距离足够则关闭, 否则复位; 水平滑动交给ViewPager */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getRawX() - downX)) {
                    dragging = true;
                }
                if (dragging) {
                    pager.setTranslationY(dy);
                    root.getBackground().setAlpha((int) (255 * Math.max(0.2f, 1 - Math.abs(dy) / root.getHeight())));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (Math.abs(ev.getRawY() - downY) > root.getHeight() / 4) {
                        finish();
                    } else {
                        pager.setTranslationY(0);
                        root.getBackground().setAlpha(255);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private FrameLayout root;
    private ViewPager pager;
    private float downX, downY;
    private boolean dragging;
    private int touchSlop;
}
