/*
 * Carries an activity type, a long mainId, a remark and one VendorBearInfo, with no logic beyond
 * getters and setters.
 */
package com.jalsalia.vendor.message.confirmation.model;

public class MobileInfo {
	private int activityType;
	private long mainId;
	private String mobileRemark;
	private VendorBearInfo vendorBearInfo = new VendorBearInfo();

	public int getActivityType() {
		return activityType;
	}

	public long getMainId() {
		return mainId;
	}

	public String getMobileRemark() {
		return mobileRemark;
	}

	/**
	 * getReferenceData and setReferenceData read and write the same field as the vendorBearInfo
	 * pair, so either pair sees the other's changes.
	 */
	public VendorBearInfo getReferenceData() {
		return vendorBearInfo;
	}

	public VendorBearInfo getVendorBearInfo() {
		return vendorBearInfo;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public void setMainId(long mainId) {
		this.mainId = mainId;
	}

	public void setMobileRemark(String mobileRemark) {
		this.mobileRemark = mobileRemark;
	}

	public void setReferenceData(VendorBearInfo vendorBearInfo) {
		this.vendorBearInfo = vendorBearInfo;
	}

	public void setVendorBearInfo(VendorBearInfo vendorBearInfo) {
		this.vendorBearInfo = vendorBearInfo;
	}
}
