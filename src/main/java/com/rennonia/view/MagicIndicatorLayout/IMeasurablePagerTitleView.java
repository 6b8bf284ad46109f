/*
 * Extends the title view contract with the pixel bounds of a title's content, so an indicator can
 * size and place itself against the content rather than the whole view.
 */
package com.rennonia.view.MagicIndicatorLayout;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    /**
     * 内容区域左侧的x坐标，便于计算指示器的位置和高度
     * @return
     */
    int getContentLeft();

    /**
     * 内容区域顶部的y坐标，便于计算指示器的位置和高度
     * @return
     */
    int getContentTop();

    /**
     * 内容区域右侧的x坐标，便于计算指示器的位置和高度
     * @return
     */
    int getContentRight();

    /**
     * 内容区域底部的y坐标，便于计算指示器的位置和高度
     * @return
     */
    int getContentBottom();
}
