/*
 * Callback reporting whether the first list's item was clicked again.
 */
package com.pellaDex.interfaces;

public interface ICallBackClickList {
    /**
     * 是否是重复点击第一列表数据
     * @param isRepeat
     */
    public void isRepeatClick(boolean isRepeat);
}
