/*
 * Holds one exclusive-price activity: its type, name, number, discount text and an attached
 * VendorBearInfo. getReferenceData and setReferenceData read and write the same field as the
 * VendorBearInfo accessors.
 */
package com.jalsalia.vendor.message.confirmation.model;

public class ExclusivePrice {

	private int activityType;
	/**
	 * A boxed Long, so it is null until set, unlike the primitive mainId in the coupon and
	 * full-cut classes.
	 */
	private Long mainId;
	private String actName;
	private String actNo;
	private String discountContent;
	/**
	 * Not initialized, so both getters for it return null on a fresh object.
	 */
	private VendorBearInfo vendorBearInfo;

	public String getActName() {
		return actName;
	}

	public String getActNo() {
		return actNo;
	}

	public int getActivityType() {
		return activityType;
	}

	public String getDiscountContent() {
		return discountContent;
	}

	public Long getMainId() {
		return mainId;
	}

	public VendorBearInfo getReferenceData() {
		return vendorBearInfo;
	}

	public VendorBearInfo getVendorBearInfo() {
		return vendorBearInfo;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	public void setActNo(String actNo) {
		this.actNo = actNo;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public void setDiscountContent(String discountContent) {
		this.discountContent = discountContent;
	}

	public void setMainId(Long mainId) {
		this.mainId = mainId;
	}

	public void setReferenceData(VendorBearInfo referenceData) {
		this.vendorBearInfo = referenceData;
	}

	public void setVendorBearInfo(VendorBearInfo vendorBearInfo) {
		this.vendorBearInfo = vendorBearInfo;
	}
}
