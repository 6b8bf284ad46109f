package com.pellaDex.chart;

import android.view.View;

/**
 *
 * 接口
 * 公开提供的方法
 * */
public interface IChart {
    /**初始化所有的变量*/
    void init();
    /**初始化*/
    void initView();
    /**各种data数据*/
    void generateValues();
    /**生成整个控件的数据*/
    void generateData();
    /**显示区域的大小*/
    void resetViewport();
    /**获取相应的view*/
    View returnView();
}
