package com.rennonia.view.MagicIndicatorLayout;

/**
 * A navigator gets attach and detach calls around its time in MagicIndicator, plus the ViewPager
 * scroll events; notifyDataSetChanged is called when its data changes.
 */
public interface IPagerNavigator {
    /**
     * 发生在被装载到MagicIndicator之后，可以做一些UI的初始化。
     */
    void onAttachToMagicIndicator();

    /**
     * 发生在卸载MagicIndicator之前，可以重置UI,回收某些资源等。
     */
    void onDetachFromMagicIndicator();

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

    /**
     * 数据改变时调用
     */
    void notifyDataSetChanged();
}
