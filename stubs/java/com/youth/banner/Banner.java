// Stand-in for the banner library 1.4 (com.youth.banner.Banner): a ViewPager of images drawn by the app's ImageLoader,
// with dots, number and title bar by banner style, cycling every delay time while auto play is on; a click on an
// image goes to the OnBannerListener.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    // banner styles (BannerConfig)
    private static final int NOT_INDICATOR = 0, CIRCLE_INDICATOR = 1, NUM_INDICATOR = 2, NUM_INDICATOR_TITLE = 3,
            CIRCLE_INDICATOR_TITLE = 4, CIRCLE_INDICATOR_TITLE_INSIDE = 5;

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final TextView title, number;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = this::showNext;
    private final List<View> pages = new ArrayList<View>();
    private List<?> images = new ArrayList<Object>();
    private List<String> titles = new ArrayList<String>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private boolean autoPlay = true, started;
    private int delayTime = 2000, bannerStyle = CIRCLE_INDICATOR;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(16, 8, 16, 8);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setSingleLine(true);
        bar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        indicator = new LinearLayout(context);
        bar.addView(indicator);
        number = new TextView(context);
        number.setTextColor(Color.WHITE);
        bar.addView(number);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Please set the PageTransformer class", e);
        }
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the pages from the images and starts cycling. */
    public Banner start() {
        pages.clear();
        indicator.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            final int position = i;
            ImageView view = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), images.get(i), view);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick(position);
                }
            });
            pages.add(view);
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
            lp.setMargins(6, 0, 6, 0);
            indicator.addView(dot, lp);
        }
        boolean dots = bannerStyle == CIRCLE_INDICATOR || bannerStyle == CIRCLE_INDICATOR_TITLE || bannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE;
        boolean showTitle = bannerStyle == NUM_INDICATOR_TITLE || bannerStyle == CIRCLE_INDICATOR_TITLE || bannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE;
        boolean several = pages.size() > 1;
        indicator.setVisibility(dots && several ? VISIBLE : GONE);
        number.setVisibility((bannerStyle == NUM_INDICATOR || bannerStyle == NUM_INDICATOR_TITLE) && several ? VISIBLE : GONE);
        title.setVisibility(showTitle ? VISIBLE : GONE);
        ((View) title.getParent()).setBackgroundColor(showTitle ? 0x44000000 : Color.TRANSPARENT);
        pager.setAdapter(new ImagePagerAdapter());
        pager.setCurrentItem(0);
        showPosition(0);
        started = true;
        startAutoPlay();
        return this;
    }

    private void startAutoPlay() {
        handler.removeCallbacks(next);
        if (started && autoPlay && pages.size() > 1) {
            handler.postDelayed(next, delayTime);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(next);
    }

    private void showNext() {
        pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
        startAutoPlay();
    }

    private void showPosition(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(d);
        }
        number.setText((position + 1) + "/" + pages.size());
        title.setText(titles != null && position < titles.size() ? titles.get(position) : "");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
