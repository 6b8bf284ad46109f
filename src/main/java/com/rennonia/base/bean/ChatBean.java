package com.rennonia.base.bean;

/**
 * One chat message. type tells text, image, voice or location rows apart; issend is true for
 * the current user's own messages.
 */
public class ChatBean {
    private String userid, nickname, content, headImage, createdate, sendImg, type, voiceSrc;
    private boolean send;

    public String getUserid() { return userid; }
    public String getNickname() { return nickname; }
    public String getContent() { return content; }
    public String getHeadImage() { return headImage; }
    public String getCreatedate() { return createdate; }
    public String getSendImg() { return sendImg; }
    public String getType() { return type; }
    public String getVoiceSrc() { return voiceSrc; }
    public boolean issend() { return send; }
}
