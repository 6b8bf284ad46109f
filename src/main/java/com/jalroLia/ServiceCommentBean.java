/*
 * Holds one comment on a service: its text, images, time, author name and avatar, plus count,
 * level and praise values kept as strings. Each getter returns the stored value, and each setter
 * replaces it without checks.
 */
package com.jalroLia;

import java.util.ArrayList;
import java.util.List;

public class ServiceCommentBean {

    /**
     * id.
     */
    private String Id;

    /**
     * 评论内容.
     */
    private String CommentContent;

    /**
     * These three have no default, so their getters return null until set.
     */
    private String commentCount;
    private String commentLevel;
    private String praiseCount;
    /**
     * 评论图片.
     */
    private List<String> CommentImage = new ArrayList<>();

    /**
     * 评论时间.
     */
    private String CommentTIme;

    /**
     * 评论用户.
     */
    private String CommentUserName;

    /**
     * 评论头像.
     */
    private String CommentHeadImg;

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
    }

    /**
     * Returns the stored list itself, which starts empty rather than null; setCommentImage swaps
     * in the given reference.
     */
    public List<String> getCommentImage() {
        return CommentImage;
    }

    public void setCommentImage(List<String> commentImage) {
        CommentImage = commentImage;
    }

    /**
     * The time is kept as text in whatever form the caller sets.
     */
    public String getCommentTIme() {
        return CommentTIme;
    }

    public void setCommentTIme(String commentTIme) {
        CommentTIme = commentTIme;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getCommentLevel() {
        return commentLevel;
    }

    public void setCommentLevel(String commentLevel) {
        this.commentLevel = commentLevel;
    }

    public String getCommentUserName() {
        return CommentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        CommentUserName = commentUserName;
    }

    public String getCommentHeadImg() {
        return CommentHeadImg;
    }

    public void setCommentHeadImg(String commentHeadImg) {
        CommentHeadImg = commentHeadImg;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }
}
