/*
 * Callback receiving a type code and a list position for picture storage.
 */
package com.pellaDex.interfaces;

/**
 * @desc <p>描述：图片存储的接口</p>
 */

public interface PictureBackAble {
    public void call(int type,
                     int position);
}
