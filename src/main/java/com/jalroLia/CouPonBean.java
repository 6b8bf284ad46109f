package com.jalroLia;

/**
 * One coupon of the user: its name, value, expiry, the order sum it needs (extendCount), the
 * shop it belongs to ("0" means the platform) and whether it can be used now.
 */
public class CouPonBean {
    private String id, name, endDate, face_value, extendCount, shopID, shopName;
    private boolean canUse;

    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public String getFace_value() { return face_value; }
    public void setFace_value(String face_value) { this.face_value = face_value; }
    public String getExtendCount() { return extendCount; }
    public String getShopID() { return shopID; }
    public String getShopName() { return shopName; }
    public boolean isCanUse() { return canUse; }
    public void setCanUse(boolean canUse) { this.canUse = canUse; }
}
