package com.rennonia.base.bean;

/**
 * One news item of the news list: type picks the row layout (0, 1, 2 ...), img1..img3 are its
 * pictures and comeform its source.
 */
public class Result {
    private int id, type;
    private String title, msg, addtime, comeform, comeformid, like, img1, img2, img3, imageUrl;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setMsg(String msg) { this.msg = msg; }
    public void setAddtime(String addtime) { this.addtime = addtime; }
    public String getComeform() { return comeform; }
    public void setComeform(String comeform) { this.comeform = comeform; }
    public String getComeformid() { return comeformid; }
    public void setComeformid(String comeformid) { this.comeformid = comeformid; }
    public void setLike(String like) { this.like = like; }
    public String getImg1() { return img1; }
    public void setImg1(String img1) { this.img1 = img1; }
    public String getImg2() { return img2; }
    public void setImg2(String img2) { this.img2 = img2; }
    public String getImg3() { return img3; }
    public void setImg3(String img3) { this.img3 = img3; }
    public String getImageUrl() { return imageUrl; }
}
