// Stand-in for the banner library 1.4 (com.youth.banner.Transformer): page-change animations for Banner.setBannerAnimation.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /** The plain slide: pages keep full size and opacity. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(1);
            page.setScaleX(1);
            page.setScaleY(1);
            page.setTranslationY(0);
        }
    }
}
