package com.rennonia.view.MagicIndicatorLayout;

import java.util.List;

/**
 * Scroll callbacks mirror ViewPager's, so indicators can follow the pages as they move.
 */
public interface IPagerIndicator {

    /**
     * 提供各标题的位置数据
     * @param dataList
     */
    void onPositionDataProvide(List<PositionData> dataList);

    /**
     * ViewPager滚动时调用
     * @param position 当前页索引
     * @param positionOffset 当前页偏移的百分比
     * @param positionOffsetPixels 当前页偏移的像素位置
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * ViewPager被选中的索引变化时调用
     * @param position 表示ViewPager被选中的索引变化了
     */
    void onPageSelected(int position);

    /**
     * ViewPager滚动状态变化时调用
     * @param state 0静止状态，1拖动中，2自动滚动到最终位置
     */
    void onPageScrollStateChanged(int state);
}
