package com.rennonia.view.MagicIndicatorLayout;

/**
 * ViewPager的滚动状态
 */
public interface ScrollState {
    /**
     * 静止状态
     */
    int SCROLL_STATE_IDLE = 0;
    /**
     * 拖动中
     */
    int SCROLL_STATE_DRAGGING = 1;
    /**
     * 自动滚动到最终位置
     */
    int SCROLL_STATE_SETTLING = 2;
}
