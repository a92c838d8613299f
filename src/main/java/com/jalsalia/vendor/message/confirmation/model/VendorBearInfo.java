/*
 * Groups a small set of int and String values, of which MobileInfo and PrepayInfo each hold one
 * instance. MainInfo.Discount repeats the same values with the same names and types. It only
 * stores and returns them.
 */
package com.jalsalia.vendor.message.confirmation.model;

public class VendorBearInfo {
	private int bearType;
	/**
	 * The value and deduction fields are Strings, so nothing here checks that they parse as
	 * numbers.
	 */
	private String bearValue;
	private String extraValue;
	private String newDeduction;
	private String oldDeduction;
	private int rollNum;
	private String scaleValue;

	public int getBearType() {
		return bearType;
	}

	public String getBearValue() {
		return bearValue;
	}

	public String getExtraValue() {
		return extraValue;
	}

	public String getNewDeduction() {
		return newDeduction;
	}

	public String getOldDeduction() {
		return oldDeduction;
	}

	public int getRollNum() {
		return rollNum;
	}

	public String getScaleValue() {
		return scaleValue;
	}

	/**
	 * Accepts any int; no range of type codes is checked here.
	 */
	public void setBearType(int bearType) {
		this.bearType = bearType;
	}

	public void setBearValue(String bearValue) {
		this.bearValue = bearValue;
	}

	public void setExtraValue(String extraValue) {
		this.extraValue = extraValue;
	}

	public void setNewDeduction(String newDeduction) {
		this.newDeduction = newDeduction;
	}

	public void setOldDeduction(String oldDeduction) {
		this.oldDeduction = oldDeduction;
	}

	public void setRollNum(int rollNum) {
		this.rollNum = rollNum;
	}

	public void setScaleValue(String scaleValue) {
		this.scaleValue = scaleValue;
	}
}
