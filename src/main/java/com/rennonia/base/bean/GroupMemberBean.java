package com.rennonia.base.bean;

/**
 * A member of a chat group, with the picker's check state.
 */
public class GroupMemberBean {
    private String nickName, headImg;
    private boolean check;

    public String getNickName() { return nickName; }
    public String getHeadImg() { return headImg; }
    public boolean ischeck() { return check; }
}
