package com.rennonia.view.MagicIndicatorLayout;

/**
 * 用于包装导航条上每个元素的视图。
 *
 */
public interface IPagerTitleView {
    /**
     * 内容区域从非选中状态逐渐切换到选中状态的过程中被反复调用
     * @param index 被选中的索引
     * @param totalCount 总的页面数
     * @param enterPercent 进入页面的百分比
     * @param leftToRight 该页是从左侧切入还是从右侧切入
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /**
     * tab离开页面时调用
     * @param index 离开的索引
     * @param totalCount 总的页面数
     * @param leavePercent 百分比
     * @param leftToRight  该页是从左侧切出还是从右侧切出
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * 选中时回调
     * @param index 选中索引的
     * @param totalCount 总的页面数
     */
    void onSelected(int index, int totalCount);

    /**
     * 没选中时回调
     * @param index 选中索引的
     * @param totalCount 总的页面数
     */
    void onDeselected(int index, int totalCount);
}
