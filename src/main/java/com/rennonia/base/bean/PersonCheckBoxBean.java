package com.rennonia.base.bean;

/**
 * One department, role or user row of the person picker (SQLite.selectPop*).
 */
public class PersonCheckBoxBean {
    private String masterid, department_Name, depid, rolename, roleid, username, userid;

    public void setMasterid(String masterid) { this.masterid = masterid; }
    public void setDepartment_Name(String department_Name) { this.department_Name = department_Name; }
    public void setDepid(String depid) { this.depid = depid; }
    public void setRolename(String rolename) { this.rolename = rolename; }
    public void setRoleid(String roleid) { this.roleid = roleid; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
}
