/*
 * Callback a fragment fires to ask for its data to be refreshed.
 */
package com.pellaDex.interfaces;

public interface OnCommonFragmentListener {
    //下拉刷新数据
    void onFragmentRefresh();
}
