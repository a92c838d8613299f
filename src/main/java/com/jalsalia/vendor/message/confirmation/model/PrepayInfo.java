/*
 * Carries prepay and activity values together with one VendorBearInfo, and has only getters and
 * setters. Its actName, actNo, activityType, preferentialType and prepay fields share names and
 * types with MainInfo.Discount, and discountContent matches MainInfo's. Its mainId is a long,
 * whereas Discount.mainId is an int. getReferenceData and setReferenceData are a second pair of
 * names for the vendorBearInfo field.
 */
package com.jalsalia.vendor.message.confirmation.model;

public class PrepayInfo {
	private String actName;
	private String actNo;
	private int activityType;
	private String discountContent;
	private long mainId;
	private int preferentialType;
	private String prepayPreferential;
	private int prepayType;
	private String prepayValue;
	/**
	 * Starts as a new empty VendorBearInfo, so the getters return non-null until a setter is
	 * passed null.
	 */
	private VendorBearInfo vendorBearInfo = new VendorBearInfo();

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

	public long getMainId() {
		return mainId;
	}

	public int getPreferentialType() {
		return preferentialType;
	}

	public String getPrepayPreferential() {
		return prepayPreferential;
	}

	public int getPrepayType() {
		return prepayType;
	}

	public String getPrepayValue() {
		return prepayValue;
	}

	/**
	 * Returns the same object as getVendorBearInfo; setReferenceData likewise writes that one
	 * field, so the two pairs are interchangeable.
	 */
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

	public void setMainId(long mainId) {
		this.mainId = mainId;
	}

	public void setPreferentialType(int preferentialType) {
		this.preferentialType = preferentialType;
	}

	public void setPrepayPreferential(String prepayPreferential) {
		this.prepayPreferential = prepayPreferential;
	}

	public void setPrepayType(int prepayType) {
		this.prepayType = prepayType;
	}

	public void setPrepayValue(String prepayValue) {
		this.prepayValue = prepayValue;
	}

	public void setReferenceData(VendorBearInfo vendorBearInfo) {
		this.vendorBearInfo = vendorBearInfo;
	}

	public void setVendorBearInfo(VendorBearInfo vendorBearInfo) {
		this.vendorBearInfo = vendorBearInfo;
	}
}
