/*
 * Holds one contract record as mutable fields that are filled through setters and read back
 * through getters, and DetailData reads it to build its display list. Most getters return the
 * stored value unchanged. The three time getters return only the first ten characters of their
 * string, and getContractTypeName turns the numeric contract type into a localized label from the
 * app's string resources. Numeric codes such as the status fields come with separate *Name strings
 * that are set on their own, so nothing here keeps a code and its label in agreement. toString
 * prints every field, with the times untruncated.
 */
package com.jalsalia.vendor.message.confirmation.model;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;

public class ContractInfo {

	private long id;
	private String protNo;
	private long companyId;
	private String contractNo;
	private String contractName;
	/**
	 * Kept exactly as set; getContractTime trims it to the leading ten characters, so the stored
	 * text must begin with a fixed-width part of that length.
	 */
	private String contractTime;
	private int signMode;
	private String vendorCode;
	private String vendorName;
	private String specialName;
	private int rangeType;
	private int isRangeOther;
	private String rangeOthervalue;
	private int collModel;
	private String activityAlltype;
	/**
	 * Like contractTime, it is stored in full and cut to ten characters on read; DetailData reads
	 * it, together with onlineEndtime, when its list is first built.
	 */
	private String onlineStarttime;
	private String onlineEndtime;
	private long vendorSuretime;
	/**
	 * These four role status codes, like specialStatus, finalStatus and status, are plain ints
	 * with no mapping in this class; their readable text comes only from the matching *Name field
	 * that the caller sets.
	 */
	private int basicStatus;
	private int assistantStatus;
	private int managerStatus;
	private int directorStatus;
	private int stage;
	/**
	 * updateTime and createTime are longs returned unchanged, while contractTime and the online
	 * times are strings trimmed on read; this class never converts one form into the other.
	 */
	private long updateTime;
	private long createTime;
	private String createBy;
	private int isDeleted;
	private int departmentId;
	private String acceptOperatorId;
	private String acceptOperator;
	private int specialStatus;
	private int finalStatus;
	private String specialCode;
	private int isUsed;
	private int status;
	/**
	 * The display labels start here; each is an independent string that a setter fills, not
	 * something computed from the code field with the same stem, so changing a code through its
	 * setter leaves the label as it was.
	 */
	private String companyIdName;
	private String signModeName;
	private String rangeTypeName;
	private String isRangeOtherName;
	private String collModelName;
	private String activityAlltypeName;
	private String basicStatusName;
	private String assistantStatusName;
	private String managerStatusName;
	private String directorStatusName;
	private String specialStatusName;
	private String finalStatusName;
	private String statusName;
	private String departName;
	/**
	 * Unlike the other coded fields it has no stored label; getContractTypeName derives one from
	 * it on each call.
	 */
	private int contractType;
	private String brandName;
	private String brandSn;

	/**
	 * Returns the first ten characters, which is the length of the pattern string "yyyy-MM-dd";
	 * the pattern is counted only to get that number and is never used to parse. A null argument
	 * throws NullPointerException, and one shorter than ten characters throws
	 * StringIndexOutOfBoundsException, so every time field read through this method must be set
	 * first and be long enough. For a 19-character value holding a date, a space and a clock time,
	 * the result is the ten characters before the space.
	 */
	private String subStrDate(String str){
		int length = "yyyy-MM-dd".length();
		return str.substring(0,length);
	}

	public String getAcceptOperator() {
		return acceptOperator;
	}

	public String getAcceptOperatorId() {
		return acceptOperatorId;
	}

	public String getActivityAlltype() {
		return activityAlltype;
	}

	public String getActivityAlltypeName() {
		return activityAlltypeName;
	}

	public int getAssistantStatus() {
		return assistantStatus;
	}

	public String getAssistantStatusName() {
		return assistantStatusName;
	}

	public int getBasicStatus() {
		return basicStatus;
	}

	public String getBasicStatusName() {
		return basicStatusName;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getBrandSn() {
		return brandSn;
	}

	public int getCollModel() {
		return collModel;
	}

	public String getCollModelName() {
		return collModelName;
	}

	public long getCompanyId() {
		return companyId;
	}

	public String getCompanyIdName() {
		return companyIdName;
	}

	public String getContractName() {
		return contractName;
	}

	public String getContractNo() {
		return contractNo;
	}

	/**
	 * Returns the trimmed form from subStrDate, so callers never see anything past the tenth
	 * character; the full text is visible only through toString.
	 */
	public String getContractTime() {
		return subStrDate(contractTime);
	}

	public int getContractType() {
		return contractType;
	}

	/**
	 * Looks up the label on every call through AppContext.getContext(), so the result comes from
	 * the resources in effect at that moment rather than from a cached value.
	 */
	public String getContractTypeName() {
		// Starts empty, so any contractType outside 1 to 4, including the default 0 of a fresh
		// object, yields an empty string rather than null.
		String result = "";
		// Each case picks its own string resource; a new type needs both a new case here and a new
		// resource, or it falls through to the empty result.
		switch (contractType){
			case 1:
				result = AppContext.getContext().getString(R.string.message_confirmation_detail_contract_type1);
				break;
			case 2:
				result = AppContext.getContext().getString(R.string.message_confirmation_detail_contract_type2);
				break;
			case 3:
				result = AppContext.getContext().getString(R.string.message_confirmation_detail_contract_type3);
				break;
			case 4:
				result = AppContext.getContext().getString(R.string.message_confirmation_detail_contract_type4);
				break;
		}
		return result;
	}

	public String getCreateBy() {
		return createBy;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getDepartName() {
		return departName;
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public int getDirectorStatus() {
		return directorStatus;
	}

	public String getDirectorStatusName() {
		return directorStatusName;
	}

	public int getFinalStatus() {
		return finalStatus;
	}

	public String getFinalStatusName() {
		return finalStatusName;
	}

	public long getId() {
		return id;
	}

	public int getIsDeleted() {
		return isDeleted;
	}

	public int getIsRangeOther() {
		return isRangeOther;
	}

	public String getIsRangeOtherName() {
		return isRangeOtherName;
	}

	public int getIsUsed() {
		return isUsed;
	}

	public int getManagerStatus() {
		return managerStatus;
	}

	public String getManagerStatusName() {
		return managerStatusName;
	}

	/**
	 * Applies the same ten-character cut as getContractTime and throws if onlineEndtime was never
	 * set.
	 */
	public String getOnlineEndtime() {
		return subStrDate(onlineEndtime);
	}

	/**
	 * Mirrors getOnlineEndtime for the start value.
	 */
	public String getOnlineStarttime() {
		return subStrDate(onlineStarttime);
	}

	public String getProtNo() {
		return protNo;
	}

	public String getRangeOthervalue() {
		return rangeOthervalue;
	}

	public int getRangeType() {
		return rangeType;
	}

	public String getRangeTypeName() {
		return rangeTypeName;
	}

	public int getSignMode() {
		return signMode;
	}

	public String getSignModeName() {
		return signModeName;
	}

	public String getSpecialCode() {
		return specialCode;
	}

	public String getSpecialName() {
		return specialName;
	}

	public int getSpecialStatus() {
		return specialStatus;
	}

	public String getSpecialStatusName() {
		return specialStatusName;
	}

	public int getStage() {
		return stage;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusName() {
		return statusName;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public String getVendorCode() {
		return vendorCode;
	}

	public String getVendorName() {
		return vendorName;
	}

	public long getVendorSuretime() {
		return vendorSuretime;
	}

	public void setAcceptOperator(String acceptOperator) {
		this.acceptOperator = acceptOperator;
	}

	public void setAcceptOperatorId(String acceptOperatorId) {
		this.acceptOperatorId = acceptOperatorId;
	}

	public void setActivityAlltype(String activityAlltype) {
		this.activityAlltype = activityAlltype;
	}

	public void setActivityAlltypeName(String activityAlltypeName) {
		this.activityAlltypeName = activityAlltypeName;
	}

	public void setAssistantStatus(int assistantStatus) {
		this.assistantStatus = assistantStatus;
	}

	public void setAssistantStatusName(String assistantStatusName) {
		this.assistantStatusName = assistantStatusName;
	}

	public void setBasicStatus(int basicStatus) {
		this.basicStatus = basicStatus;
	}

	public void setBasicStatusName(String basicStatusName) {
		this.basicStatusName = basicStatusName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setBrandSn(String brandSn) {
		this.brandSn = brandSn;
	}

	public void setCollModel(int collModel) {
		this.collModel = collModel;
	}

	public void setCollModelName(String collModelName) {
		this.collModelName = collModelName;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public void setCompanyIdName(String companyIdName) {
		this.companyIdName = companyIdName;
	}

	public void setContractName(String contractName) {
		this.contractName = contractName;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	/**
	 * Nothing is checked here; a value that is null or shorter than ten characters is accepted and
	 * fails only later, when getContractTime reads it.
	 */
	public void setContractTime(String contractTime) {
		this.contractTime = contractTime;
	}

	/**
	 * Accepts any int; values other than 1 to 4 are kept but give an empty label.
	 */
	public void setContractType(int contractType) {
		this.contractType = contractType;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	public void setDirectorStatus(int directorStatus) {
		this.directorStatus = directorStatus;
	}

	public void setDirectorStatusName(String directorStatusName) {
		this.directorStatusName = directorStatusName;
	}

	public void setFinalStatus(int finalStatus) {
		this.finalStatus = finalStatus;
	}

	public void setFinalStatusName(String finalStatusName) {
		this.finalStatusName = finalStatusName;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setIsRangeOther(int isRangeOther) {
		this.isRangeOther = isRangeOther;
	}

	public void setIsRangeOtherName(String isRangeOtherName) {
		this.isRangeOtherName = isRangeOtherName;
	}

	public void setIsUsed(int isUsed) {
		this.isUsed = isUsed;
	}

	public void setManagerStatus(int managerStatus) {
		this.managerStatus = managerStatus;
	}

	public void setManagerStatusName(String managerStatusName) {
		this.managerStatusName = managerStatusName;
	}

	/**
	 * Stored as given; the ten-character cut is applied only when the value is read.
	 */
	public void setOnlineEndtime(String onlineEndtime) {
		this.onlineEndtime = onlineEndtime;
	}

	public void setOnlineStarttime(String onlineStarttime) {
		this.onlineStarttime = onlineStarttime;
	}

	public void setProtNo(String protNo) {
		this.protNo = protNo;
	}

	public void setRangeOthervalue(String rangeOthervalue) {
		this.rangeOthervalue = rangeOthervalue;
	}

	public void setRangeType(int rangeType) {
		this.rangeType = rangeType;
	}

	public void setRangeTypeName(String rangeTypeName) {
		this.rangeTypeName = rangeTypeName;
	}

	public void setSignMode(int signMode) {
		this.signMode = signMode;
	}

	public void setSignModeName(String signModeName) {
		this.signModeName = signModeName;
	}

	public void setSpecialCode(String specialCode) {
		this.specialCode = specialCode;
	}

	public void setSpecialName(String specialName) {
		this.specialName = specialName;
	}

	public void setSpecialStatus(int specialStatus) {
		this.specialStatus = specialStatus;
	}

	public void setSpecialStatusName(String specialStatusName) {
		this.specialStatusName = specialStatusName;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setVendorCode(String vendorCode) {
		this.vendorCode = vendorCode;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public void setVendorSuretime(long vendorSuretime) {
		this.vendorSuretime = vendorSuretime;
	}

	/**
	 * Builds the text from the raw fields rather than the getters, so it still works when the time
	 * fields are null or short and shows them in full; it includes only the numeric contractType,
	 * not the label from getContractTypeName.
	 */
	@Override
	public String toString() {
		return "ContractInfo{" +
				"id=" + id +
				", protNo='" + protNo + '\'' +
				", companyId=" + companyId +
				", contractNo='" + contractNo + '\'' +
				", contractName='" + contractName + '\'' +
				", contractTime='" + contractTime + '\'' +
				", signMode=" + signMode +
				", vendorCode='" + vendorCode + '\'' +
				", vendorName='" + vendorName + '\'' +
				", specialName='" + specialName + '\'' +
				", rangeType=" + rangeType +
				", isRangeOther=" + isRangeOther +
				", rangeOthervalue='" + rangeOthervalue + '\'' +
				", collModel=" + collModel +
				", activityAlltype='" + activityAlltype + '\'' +
				", onlineStarttime='" + onlineStarttime + '\'' +
				", onlineEndtime='" + onlineEndtime + '\'' +
				", vendorSuretime=" + vendorSuretime +
				", basicStatus=" + basicStatus +
				", assistantStatus=" + assistantStatus +
				", managerStatus=" + managerStatus +
				", directorStatus=" + directorStatus +
				", stage=" + stage +
				", updateTime=" + updateTime +
				", createTime=" + createTime +
				", createBy='" + createBy + '\'' +
				", isDeleted=" + isDeleted +
				", departmentId=" + departmentId +
				", acceptOperatorId='" + acceptOperatorId + '\'' +
				", acceptOperator='" + acceptOperator + '\'' +
				", specialStatus=" + specialStatus +
				", finalStatus=" + finalStatus +
				", specialCode='" + specialCode + '\'' +
				", isUsed=" + isUsed +
				", status=" + status +
				", companyIdName='" + companyIdName + '\'' +
				", signModeName='" + signModeName + '\'' +
				", rangeTypeName='" + rangeTypeName + '\'' +
				", isRangeOtherName='" + isRangeOtherName + '\'' +
				", collModelName='" + collModelName + '\'' +
				", activityAlltypeName='" + activityAlltypeName + '\'' +
				", basicStatusName='" + basicStatusName + '\'' +
				", assistantStatusName='" + assistantStatusName + '\'' +
				", managerStatusName='" + managerStatusName + '\'' +
				", directorStatusName='" + directorStatusName + '\'' +
				", specialStatusName='" + specialStatusName + '\'' +
				", finalStatusName='" + finalStatusName + '\'' +
				", statusName='" + statusName + '\'' +
				", departName='" + departName + '\'' +
				", contractType=" + contractType +
				", brandName='" + brandName + '\'' +
				", brandSn='" + brandSn + '\'' +
				'}';
	}
}
