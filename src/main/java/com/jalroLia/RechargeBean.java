/*
 * Holds one recharge option: the amount, the grant type and amount, a voucher id and count, an
 * instant discount and an id, each kept as a string, plus an isChoose flag. Getters and setters
 * only store and return these values; nothing is parsed or checked.
 */
package com.jalroLia;

public class RechargeBean{
	private String rechargeMoney;// //充值价格
	private String Grants;// //赠送类型
	private String GrantsMoney;// //赠送价格
	private String voucherID;// //赠送代金券id
	private String levelUp;//立减
	private String id;
	private String voucherCount;//数量
	/**
	 * Starts false and changes only through setChoose; it is not one of the option's string
	 * fields.
	 */
	private boolean isChoose = false;

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean choose) {
		isChoose = choose;
	}

	public String getRechargeMoney() {
		return rechargeMoney;
	}

	public void setRechargeMoney(String rechargeMoney) {
		this.rechargeMoney = rechargeMoney;
	}

	public String getGrants() {
		return Grants;
	}

	public void setGrants(String grants) {
		Grants = grants;
	}

	public String getGrantsMoney() {
		return GrantsMoney;
	}

	public void setGrantsMoney(String grantsMoney) {
		GrantsMoney = grantsMoney;
	}

	public String getVoucherID() {
		return voucherID;
	}

	public void setVoucherID(String voucherID) {
		this.voucherID = voucherID;
	}

	public String getLevelUp() {
		return levelUp;
	}

	public void setLevelUp(String levelUp) {
		this.levelUp = levelUp;
	}

	public String getVoucherCount() {
		return voucherCount;
	}

	public void setVoucherCount(String voucherCount) {
		this.voucherCount = voucherCount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
