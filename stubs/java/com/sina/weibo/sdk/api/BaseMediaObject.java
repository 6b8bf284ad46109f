// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.api.BaseMediaObject): the common fields of a shared object.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;

    public void setThumbImage(Bitmap bitmap) {
    }
}
