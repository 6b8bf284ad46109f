package com.rennonia.base.bean;

/**
 * One OaUser row: the signed-in user (state "1"), as stored for silent and offline login.
 */
public class User {
    private String userid, user, password, companyId, state;

    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getUser() { return user; }
    public void setUser(String user) { this.user = user; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getCompanyId() { return companyId; }
    public void setCompanyId(String companyId) { this.companyId = companyId; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
}
