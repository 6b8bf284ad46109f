/*
 * Groups nine text values, each read and written through a getter and setter pair: DataList,
 * Demonstrate, DemoName, IndexType, Q_Address, H_AddressTips, UserName, PassWord and Icon. Every
 * field starts as an empty string and every setter stores its argument unchanged. So a getter
 * returns "" until it is set, and returns null afterwards only if null was passed in.
 */
package com.rennonia.base.bean;

public class IndexBean {
    /**
     * The empty-string defaults let callers use isEmpty() or equals() without a null check, as
     * long as no setter is given null.
     */
    private String DataList = "";
    private String Demonstrate = "";
    private String DemoName = "";
    private String IndexType = "";
    private String Q_Address = "";
    private String H_AddressTips = "";

    /**
     * These three values are copied in and out unchanged, with no trimming or other
     * transformation.
     */
    private String UserName = "";
    private String PassWord = "";
    private String Icon = "";

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String passWord) {
        PassWord = passWord;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getDataList() {
        return DataList;
    }

    public void setDataList(String dataList) {
        DataList = dataList;
    }

    public String getDemonstrate() {
        return Demonstrate;
    }

    public void setDemonstrate(String demonstrate) {
        Demonstrate = demonstrate;
    }

    public String getDemoName() {
        return DemoName;
    }

    public void setDemoName(String demoName) {
        DemoName = demoName;
    }

    public String getIndexType() {
        return IndexType;
    }

    public void setIndexType(String indexType) {
        IndexType = indexType;
    }

    public String getQ_Address() {
        return Q_Address;
    }

    public void setQ_Address(String q_Address) {
        Q_Address = q_Address;
    }

    public String getH_AddressTips() {
        return H_AddressTips;
    }

    public void setH_AddressTips(String h_AddressTips) {
        H_AddressTips = h_AddressTips;
    }
}
