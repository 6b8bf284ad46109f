/*
 * Holds one shop's record as plain string fields plus a boolean selection flag, with a getter and
 * setter for each. ScreenShopView fills only id and Name from downloaded rows and reads isChoose
 * to draw and filter its grid. Every other string field stays null until its setter is called.
 */
package com.jalroLia;

public class ScreenShopBean {
	/**
	 * Filled from the row's "Id" value and placed after s.Shop_id= in the condition ScreenShopView
	 * builds.
	 */
	private String id;
	/**
	 * Shown as the grid label, and joined with a comma after each entry into the name summary sent
	 * on OK.
	 */
	private String Name;
	private String AreaId;
	private String businessDay;
	private String Region_id;
	private String Logo;
	private String Description;
	private String Mobile;
	/**
	 * Counts, fees and times are kept as text; nothing here parses or checks them.
	 */
	private String refuseCount;
	private String acceptCount;
	private String businessTime;
	private String Honesties;
	private String businessLicense;
	/**
	 * This is the only field with a default, so getApprove returns "0" on a new bean.
	 */
	private String approve = "0";
	private String oShopType;
	private String tShopType;
	/**
	 * Toggled per tap in ScreenShopView, cleared by its reset button, and read when drawing rows
	 * and building the filter; a new bean starts unselected because a boolean field defaults to
	 * false.
	 */
	private boolean isChoose;
	private String appointment;
	private String minimumFee;
	private String distributionFee;
	private String extendFee;
	private String qq;
	private String priorityLevel;
	private String attID;
	private String tips;
	private String businessEndTime;
	
	public String getAreaId() {
		return AreaId;
	}

	public void setAreaId(String areaId) {
		this.AreaId = areaId;
	}

	public String getBusinessDay() {
		return businessDay;
	}

	public void setBusinessDay(String businessDay) {
		this.businessDay = businessDay;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getAttID() {
		return attID;
	}

	public void setAttID(String attID) {
		this.attID = attID;
	}

	public String getBusinessEndTime() {
		return businessEndTime;
	}

	public void setBusinessEndTime(String businessEndTime) {
		this.businessEndTime = businessEndTime;
	}

	public String getRegion_id() {
		return Region_id;
	}

	public void setRegion_id(String region_id) {
		// Region_id and the parameter region_id differ in case, so the bare assignment targets the
		// field; the same holds for the other capitalised fields.
		Region_id = region_id;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getRefuseCount() {
		return refuseCount;
	}

	public void setRefuseCount(String refuseCount) {
		this.refuseCount = refuseCount;
	}

	public String getAcceptCount() {
		return acceptCount;
	}

	public void setAcceptCount(String acceptCount) {
		this.acceptCount = acceptCount;
	}

	public String getBusinessTime() {
		return businessTime;
	}

	public void setBusinessTime(String businessTime) {
		this.businessTime = businessTime;
	}

	public String getHonesties() {
		return Honesties;
	}

	public void setHonesties(String honesties) {
		Honesties = honesties;
	}

	public String getBusinessLicense() {
		return businessLicense;
	}

	public void setBusinessLicense(String businessLicense) {
		this.businessLicense = businessLicense;
	}

	public String getApprove() {
		return approve;
	}

	/**
	 * Overwrites the "0" default with whatever is passed, null included.
	 */
	public void setApprove(String approve) {
		this.approve = approve;
	}

	public String getoShopType() {
		return oShopType;
	}

	public void setoShopType(String oShopType) {
		this.oShopType = oShopType;
	}

	public String gettShopType() {
		return tShopType;
	}

	public void settShopType(String tShopType) {
		this.tShopType = tShopType;
	}

	public String getAppointment() {
		return appointment;
	}

	public void setAppointment(String appointment) {
		this.appointment = appointment;
	}

	public String getMinimumFee() {
		return minimumFee;
	}

	public void setMinimumFee(String minimumFee) {
		this.minimumFee = minimumFee;
	}

	public String getDistributionFee() {
		return distributionFee;
	}

	public void setDistributionFee(String distributionFee) {
		this.distributionFee = distributionFee;
	}

	public String getExtendFee() {
		return extendFee;
	}

	public void setExtendFee(String extendFee) {
		this.extendFee = extendFee;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getPriorityLevel() {
		return priorityLevel;
	}

	public void setPriorityLevel(String priorityLevel) {
		this.priorityLevel = priorityLevel;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
}
