/*
 * Callback to resize a container to a new width and height.
 */
package com.pellaDex.interfaces;

public interface ICallBackeReoganizeSize {
    /**
     * viewpager的高度不固定，当页面切换的时候需要重新设置大小
     * @param width
     * @param height
     */
      void reoganizeSize(int width,int height);

}
