/*
 * Holds one full-cut activity: its name, number, type and child type, discount text, top settings
 * and spell settings, plus an attached VendorBearInfo. Every field is a plain value with a
 * matching getter and setter and no checks, so an unset field reads as 0 or null.
 */
package com.jalsalia.vendor.message.confirmation.model;

public class FullCutInfo {

	private String actName;
	private String actNo;
	private int activityType;
	private int activityChildType;
	private long mainId;
	private String discountContent;
	/**
	 * isTop and topNum are independent ints; nothing here ties the count to the flag.
	 */
	private int isTop;
	private int topNum;
	private int spellPersonNum;
	/**
	 * Kept as a string, like the money fields of CouponInfo, so any numeric parsing is left to the
	 * caller.
	 */
	private String spellPreferentialValue;
	private int spellType;
	/**
	 * Created up front, so getVendorBearInfo and its alias getReferenceData, which both return
	 * this same field, are non-null until a setter replaces it.
	 */
	private VendorBearInfo vendorBearInfo = new VendorBearInfo();

	public String getActName() {
		return actName;
	}

	public String getActNo() {
		return actNo;
	}

	public int getActivityChildType() {
		return activityChildType;
	}

	public int getActivityType() {
		return activityType;
	}

	public String getDiscountContent() {
		return discountContent;
	}

	public int getIsTop() {
		return isTop;
	}

	public long getMainId() {
		return mainId;
	}

	public VendorBearInfo getReferenceData() {
		return vendorBearInfo;
	}

	public int getSpellPersonNum() {
		return spellPersonNum;
	}

	public String getSpellPreferentialValue() {
		return spellPreferentialValue;
	}

	public int getSpellType() {
		return spellType;
	}

	public int getTopNum() {
		return topNum;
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

	public void setActivityChildType(int activityChildType) {
		this.activityChildType = activityChildType;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public void setDiscountContent(String discountContent) {
		this.discountContent = discountContent;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public void setMainId(long mainId) {
		this.mainId = mainId;
	}

	/**
	 * Writes the same field as setVendorBearInfo; whichever is called last wins.
	 */
	public void setReferenceData(VendorBearInfo referenceData) {
		this.vendorBearInfo = referenceData;
	}

	public void setSpellPersonNum(int spellPersonNum) {
		this.spellPersonNum = spellPersonNum;
	}

	public void setSpellPreferentialValue(String spellPreferentialValue) {
		this.spellPreferentialValue = spellPreferentialValue;
	}

	public void setSpellType(int spellType) {
		this.spellType = spellType;
	}

	public void setTopNum(int topNum) {
		this.topNum = topNum;
	}

	public void setVendorBearInfo(VendorBearInfo vendorBearInfo) {
		this.vendorBearInfo = vendorBearInfo;
	}
}
