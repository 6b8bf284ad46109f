/*
 * Holds one appointment slot as plain mutable fields with getters and setters; nothing here
 * validates or converts values.
 */
package com.jalroLia;

public class AppointmentBean {
	private String shopID;
	private String presentTime;
	private String appointmentTime;
	private String appointmentPeople;
	private String isAppointmentMan;
	private String Id;
	private boolean isFull ;
	
	/**
	 * Selection flag kept separately from isFull; the two setters do not affect each other.
	 */
	private boolean isCheck;
	
	
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	/**
	 * Defaults isAppointmentMan to the string "0" and both flags to false; every other string
	 * stays null until its setter runs.
	 */
	public AppointmentBean() {
		isAppointmentMan = "0";
		isFull = false;
		isCheck = false;
	}
	public boolean isFull() {
		return isFull;
	}
	public void setFull(boolean isFull) {
		this.isFull = isFull;
	}
	public String getShopID() {
		return shopID;
	}
	public void setShopID(String shopID) {
		this.shopID = shopID;
	}
	public String getPresentTime() {
		return presentTime;
	}
	public void setPresentTime(String presentTime) {
		this.presentTime = presentTime;
	}
	public String getAppointmentTime() {
		return appointmentTime;
	}
	public void setAppointmentTime(String appointmentTime) {
		this.appointmentTime = appointmentTime;
	}
	public String getAppointmentPeople() {
		return appointmentPeople;
	}
	public void setAppointmentPeople(String appointmentPeople) {
		this.appointmentPeople = appointmentPeople;
	}
	public String getIsAppointmentMan() {
		return isAppointmentMan;
	}
	public void setIsAppointmentMan(String isAppointmentMan) {
		this.isAppointmentMan = isAppointmentMan;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	
	
	
}
