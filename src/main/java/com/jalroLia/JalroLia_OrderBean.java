package com.jalroLia;

import java.util.List;

/**
 * One service order: its state, shop, date, sum payable, the services bought (serviceList) and
 * their total count.
 */
public class JalroLia_OrderBean {
    private String id, state, shopName, shopID, createdate, amount_payable, allCount, coupon_reduce_price,
            consignee, address, mobile, appointmentTime, remark, carID;
    private List<ServiceBean> serviceList;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getShopName() { return shopName; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public String getShopID() { return shopID; }
    public void setShopID(String shopID) { this.shopID = shopID; }
    public String getCreatedate() { return createdate; }
    public void setCreatedate(String createdate) { this.createdate = createdate; }
    public String getAmount_payable() { return amount_payable; }
    public void setAmount_payable(String amount_payable) { this.amount_payable = amount_payable; }
    public String getAllCount() { return allCount; }
    public void setAllCount(String allCount) { this.allCount = allCount; }
    public void setCoupon_reduce_price(String coupon_reduce_price) { this.coupon_reduce_price = coupon_reduce_price; }
    public void setConsignee(String consignee) { this.consignee = consignee; }
    public void setAddress(String address) { this.address = address; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public void setAppointmentTime(String appointmentTime) { this.appointmentTime = appointmentTime; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getCarID() { return carID; }
    public List<ServiceBean> getServiceList() { return serviceList; }
    public void setServiceList(List<ServiceBean> serviceList) { this.serviceList = serviceList; }
}
