/*
 * Holds one coupon discount entry: an activity type, a main id, the red and full amounts kept as
 * strings, a count, and an attached VendorBearInfo. getReferenceData and setReferenceData are a
 * second name for the same vendorBearInfo field, so a value set through either pair is read back
 * through both.
 */
package com.jalsalia.vendor.message.confirmation.model;

public class CouponInfo {

	private int activityType;
	private long mainId;
	private String redMoney;
	private String fullMoney;
	private int redNum;
	/**
	 * Created up front, so a fresh object returns a non-null VendorBearInfo until a setter
	 * replaces it.
	 */
	private VendorBearInfo vendorBearInfo = new VendorBearInfo();

	public int getActivityType() {
		return activityType;
	}

	public String getFullMoney() {
		return fullMoney;
	}

	public long getMainId() {
		return mainId;
	}

	public String getRedMoney() {
		return redMoney;
	}

	public int getRedNum() {
		return redNum;
	}

	public VendorBearInfo getReferenceData() {
		return vendorBearInfo;
	}

	public VendorBearInfo getVendorBearInfo() {
		return vendorBearInfo;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public void setFullMoney(String fullMoney) {
		this.fullMoney = fullMoney;
	}

	public void setMainId(long mainId) {
		this.mainId = mainId;
	}

	public void setRedMoney(String redMoney) {
		this.redMoney = redMoney;
	}

	public void setRedNum(int redNum) {
		this.redNum = redNum;
	}

	public void setReferenceData(VendorBearInfo referenceData) {
		this.vendorBearInfo = referenceData;
	}

	public void setVendorBearInfo(VendorBearInfo vendorBearInfo) {
		this.vendorBearInfo = vendorBearInfo;
	}
}
