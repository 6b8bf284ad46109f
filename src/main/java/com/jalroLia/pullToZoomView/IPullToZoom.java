package com.jalroLia.pullToZoomView;

import android.content.res.TypedArray;
import android.view.View;

/**
 * A view that zooms its header when pulled.
 */
public interface IPullToZoom<T extends View> {

    /**
     * Get HeaderView
     *
     * @return HeaderView
     */
    public View getHeaderView();

    /**
     * Get ZoomView
     *
     * @return ZoomView;
     */
    public View getZoomView();

    /**
     * Get RootView
     *
     * @return RootView;
     */
    public T getPullRootView();

    /**
     * Is hiding the Header
     *
     * @return true,if hiding the header.
     */
    public boolean isHideHeader();

    /**
     * Is what status parallax
     *
     * @return true,if parallax.
     */
    public boolean isParallax();

    /**
     * Is Pull-to-Zoom-View
     *
     * @return true,if pull-to-zoom is enabled.
     */
    public boolean isPullToZoomEnabled();

    /**
     * Is what state zooming
     *
     * @return true,if zooming.
     */
    public boolean isZooming();

    /**
     * Applies the styled attributes
     *
     * @param localTypedArray
     */
    public void handleStyledAttributes(TypedArray localTypedArray);
}
