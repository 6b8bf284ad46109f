/*
 * Describes one network picture by name, URL and type. Fields start as empty strings; the name and
 * URL setters trim surrounding whitespace, while the type is stored as given.
 */
package com.rennonia.base.bean;

/**
 *
 * @ClassName: Image
 *
 * @Description: 网络图片bean
 */
public class Image {
    private String Picname = "";

    private String PicURL = "";

    private String ImageType = "";


    public String getPicname() {
        return Picname;
    }

    public void setPicname(String picname) {
        // trim() on a null argument throws NullPointerException, so both trimming setters need a
        // non-null string.
        this.Picname = picname.trim();
    }

    public String getPicURL() {
        return PicURL;
    }

    public void setPicURL(String picURL) {
        this.PicURL = picURL.trim();
    }

    public void setImageType(String imageType) {
        ImageType = imageType;
    }

    public String getImageType() {
        return ImageType;
    }

    @Override
    public String toString() {
        return "Picname=" + Picname + " PicURL=" + PicURL + "\n";
    }

}
