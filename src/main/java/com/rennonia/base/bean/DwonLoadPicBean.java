/*
 * Bundles what one picture download needs: source URL, target path, file name, type and the
 * ImageView it belongs to. All five values are fixed at construction, since the class has getters
 * and no setters.
 */
package com.rennonia.base.bean;

import android.widget.ImageView;

public class DwonLoadPicBean {

    private String Url;

    private String Path;

    private String Name;

    private String Type;

    private ImageView mImageView;

    public ImageView getmImageView() {
        return mImageView;
    }

    public String getUrl() {
        return Url;
    }

    public String getPath() {
        return Path;
    }

    public String getName() {
        return Name;
    }

    public String getType() {
        return Type;
    }

    /**
     * Stores each argument exactly as given, so a null argument stays null and its getter returns
     * null.
     */
    public DwonLoadPicBean(String Url, String Path, String Name, String Type, ImageView mImageView) {
        super();
        this.Url = Url;
        this.Path = Path;
        this.Name = Name;
        this.Type = Type;
        this.mImageView = mImageView;
    }
}
