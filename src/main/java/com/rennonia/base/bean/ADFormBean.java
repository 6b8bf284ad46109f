package com.rennonia.base.bean;

/**
 * One banner row of the adImg table (SQLite.getADFormData): image name, caption and the target
 * run when the image is clicked, with its transfer parameters.
 */
public class ADFormBean {
    private String imgName, title, target, transferParams, targetURL, state;

    public String getImgName() { return imgName; }
    public void setImgName(String imgName) { this.imgName = imgName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public String getTransferParams() { return transferParams; }
    public void setTransferParams(String transferParams) { this.transferParams = transferParams; }
    public void setTargetURL(String targetURL) { this.targetURL = targetURL; }
    public void setState(String state) { this.state = state; }
}
