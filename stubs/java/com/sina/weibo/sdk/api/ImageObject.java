// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.api.ImageObject): the picture of a Weibo post (not kept).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    public void setImageObject(Bitmap bitmap) {
    }
}
