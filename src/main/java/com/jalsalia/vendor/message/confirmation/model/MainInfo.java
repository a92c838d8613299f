/*
 * Carries a flat set of identifiers, status codes, timestamps and text values, plus a list of
 * nested Discount entries, as plain mutable fields. Apart from storing and returning these values,
 * it does nothing. Each field has a public getter and setter that read or write it directly, with
 * no checks, conversion or copying. A MainInfo reaches its discounts only through the discountList
 * reference, and Discount.mainId is a separate int that nothing here keeps equal to MainInfo.id.
 * Numeric fields start at 0 and String and list fields at null until a setter runs.
 */
package com.jalsalia.vendor.message.confirmation.model;

import java.util.List;

/**
 * No equals, hashCode or toString is defined, so equals falls back to identity and two instances
 * holding identical values are not equal; this matters if instances are put in sets or used as map
 * keys.
 */
public class MainInfo {
	/**
	 * acceptOperator and acceptOperatorId are set independently, so they only agree if the caller
	 * sets both.
	 */
	private String acceptOperator;
	private String acceptOperatorId;
	private String activityAlltype;
	/**
	 * This and the other status ints below are independent codes that default to 0, so an unset
	 * status cannot be told apart from a real 0. No field is derived from another here, and
	 * statusName is never filled from status.
	 */
	private int assistantStatus;
	private int basicStatus;
	private int bindingType;
	private int brandId;
	private String brandName;
	private String brandSn;
	private int businessType;
	private int companyId;
	private String companyName;
	/**
	 * The int code and contractDimensionName are separate fields; changing one never updates the
	 * other, and the same holds for signMode and signModeName.
	 */
	private int contractDimension;
	private String contractDimensionName;
	private String contractName;
	private String contractNo;
	/**
	 * Stored as a raw long with no unit or time zone enforced here; the default of 0 means an
	 * unset time looks like a real 0.
	 */
	private long contractTime;
	private String createBy;
	private long createTime;
	/**
	 * This is a separate String and is not computed from createTime. Setting createTime leaves
	 * this text as it was, so the two can disagree unless both are set, and the same goes for the
	 * online start and end pairs below.
	 */
	private String createTimeFmt;
	private int departmentId;
	private String departmentName;
	private int directorStatus;
	/**
	 * Kept apart from discountList; nothing here builds this text from the list or checks that the
	 * two match.
	 */
	private String discountContent;
	/**
	 * Null until setDiscountList is called, so a caller iterating it must check for null first.
	 */
	private List<Discount> discountList;
	private int finalStatus;
	/**
	 * It has the same int type as Discount.mainId, so the two compare without a cast, but nothing
	 * assigns one from the other.
	 */
	private int id;
	private int managerStatus;
	/**
	 * No check keeps onlineStarttime at or before onlineEndtime; they may be set in any order and
	 * with any values, end before start included.
	 */
	private long onlineEndtime;
	private String onlineEndtimeFmt;
	private long onlineStarttime;
	private String onlineStarttimeFmt;
	private int operatorType;
	/**
	 * Unlike the other times, this one exists only as a String, with no long counterpart to derive
	 * it from.
	 */
	private String processCompletedTimeStr;
	private String protNo;
	private int rangeType;
	private String scaleContent;
	private int signMode;
	private String signModeName;
	private String specialName;
	private int specialStatus;
	private int stage;
	private int status;
	private String statusName;
	/**
	 * Changes only when setUpdateTime is called directly; no other setter refreshes it.
	 */
	private long updateTime;
	private String vendorCode;
	private String vendorName;

	public String getAcceptOperator() {
		return acceptOperator;
	}

	public String getAcceptOperatorId() {
		return acceptOperatorId;
	}

	public String getActivityAlltype() {
		return activityAlltype;
	}

	public int getAssistantStatus() {
		return assistantStatus;
	}

	public int getBasicStatus() {
		return basicStatus;
	}

	public int getBindingType() {
		return bindingType;
	}

	public int getBrandId() {
		return brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getBrandSn() {
		return brandSn;
	}

	public int getBusinessType() {
		return businessType;
	}

	public int getCompanyId() {
		return companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public int getContractDimension() {
		return contractDimension;
	}

	public String getContractDimensionName() {
		return contractDimensionName;
	}

	public String getContractName() {
		return contractName;
	}

	public String getContractNo() {
		return contractNo;
	}

	public long getContractTime() {
		return contractTime;
	}

	public String getCreateBy() {
		return createBy;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getCreateTimeFmt() {
		return createTimeFmt;
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public int getDirectorStatus() {
		return directorStatus;
	}

	public String getDiscountContent() {
		return discountContent;
	}

	/**
	 * Returns the very list object given to setDiscountList, or null if none was given; no copy is
	 * made, so changes made through the returned list show up in this object.
	 */
	public List<Discount> getDiscountList() {
		return discountList;
	}

	public int getFinalStatus() {
		return finalStatus;
	}

	public int getId() {
		return id;
	}

	public int getManagerStatus() {
		return managerStatus;
	}

	public long getOnlineEndtime() {
		return onlineEndtime;
	}

	public String getOnlineEndtimeFmt() {
		return onlineEndtimeFmt;
	}

	public long getOnlineStarttime() {
		return onlineStarttime;
	}

	public String getOnlineStarttimeFmt() {
		return onlineStarttimeFmt;
	}

	public int getOperatorType() {
		return operatorType;
	}

	public String getProcessCompletedTimeStr() {
		return processCompletedTimeStr;
	}

	public String getProtNo() {
		return protNo;
	}

	public int getRangeType() {
		return rangeType;
	}

	public String getScaleContent() {
		return scaleContent;
	}

	public int getSignMode() {
		return signMode;
	}

	public String getSignModeName() {
		return signModeName;
	}

	public String getSpecialName() {
		return specialName;
	}

	public int getSpecialStatus() {
		return specialStatus;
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

	public void setAcceptOperator(String acceptOperator) {
		this.acceptOperator = acceptOperator;
	}

	public void setAcceptOperatorId(String acceptOperatorId) {
		this.acceptOperatorId = acceptOperatorId;
	}

	public void setActivityAlltype(String activityAlltype) {
		this.activityAlltype = activityAlltype;
	}

	public void setAssistantStatus(int assistantStatus) {
		this.assistantStatus = assistantStatus;
	}

	public void setBasicStatus(int basicStatus) {
		this.basicStatus = basicStatus;
	}

	public void setBindingType(int bindingType) {
		this.bindingType = bindingType;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setBrandSn(String brandSn) {
		this.brandSn = brandSn;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setContractDimension(int contractDimension) {
		this.contractDimension = contractDimension;
	}

	public void setContractDimensionName(String contractDimensionName) {
		this.contractDimensionName = contractDimensionName;
	}

	public void setContractName(String contractName) {
		this.contractName = contractName;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public void setContractTime(long contractTime) {
		this.contractTime = contractTime;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	/**
	 * Writes only createTime; createTimeFmt keeps its old text until setCreateTimeFmt is called.
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * Accepts any text, null included, with no parsing or format check tying it back to
	 * createTime.
	 */
	public void setCreateTimeFmt(String createTimeFmt) {
		this.createTimeFmt = createTimeFmt;
	}

	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public void setDirectorStatus(int directorStatus) {
		this.directorStatus = directorStatus;
	}

	public void setDiscountContent(String discountContent) {
		this.discountContent = discountContent;
	}

	/**
	 * Stores the caller's list as is, so later changes the caller makes to that list are seen
	 * through getDiscountList; passing null clears it.
	 */
	public void setDiscountList(List<Discount> discountList) {
		this.discountList = discountList;
	}

	public void setFinalStatus(int finalStatus) {
		this.finalStatus = finalStatus;
	}

	/**
	 * Changing id does not touch mainId in entries already held in discountList, so those entries
	 * stop matching unless they are updated too.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public void setManagerStatus(int managerStatus) {
		this.managerStatus = managerStatus;
	}

	public void setOnlineEndtime(long onlineEndtime) {
		this.onlineEndtime = onlineEndtime;
	}

	public void setOnlineEndtimeFmt(String onlineEndtimeFmt) {
		this.onlineEndtimeFmt = onlineEndtimeFmt;
	}

	public void setOnlineStarttime(long onlineStarttime) {
		this.onlineStarttime = onlineStarttime;
	}

	public void setOnlineStarttimeFmt(String onlineStarttimeFmt) {
		this.onlineStarttimeFmt = onlineStarttimeFmt;
	}

	public void setOperatorType(int operatorType) {
		this.operatorType = operatorType;
	}

	public void setProcessCompletedTimeStr(String processCompletedTimeStr) {
		this.processCompletedTimeStr = processCompletedTimeStr;
	}

	public void setProtNo(String protNo) {
		this.protNo = protNo;
	}

	public void setRangeType(int rangeType) {
		this.rangeType = rangeType;
	}

	public void setScaleContent(String scaleContent) {
		this.scaleContent = scaleContent;
	}

	public void setSignMode(int signMode) {
		this.signMode = signMode;
	}

	public void setSignModeName(String signModeName) {
		this.signModeName = signModeName;
	}

	public void setSpecialName(String specialName) {
		this.specialName = specialName;
	}

	public void setSpecialStatus(int specialStatus) {
		this.specialStatus = specialStatus;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	/**
	 * Leaves statusName unchanged; set it separately if the two must agree.
	 */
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

	/**
	 * One discount entry, as plain fields, of the kind held in MainInfo.discountList. As a static
	 * nested class it can be created without a MainInfo instance and keeps no reference back to
	 * one; the only link is the mainId value. Its bearType, bearValue, extraValue, newDeduction,
	 * oldDeduction, rollNum and scaleValue fields share names and types with VendorBearInfo, so
	 * they can be copied across one to one.
	 */
	public static class Discount {
		private String actName;
		private String actNo;
		private int activityChildType;
		private int activityType;
		private int bearType;
		private String bearValue;
		/**
		 * The five cutsValue fields share the suffixes One to Five with the five fullValue fields
		 * below. They are declared in alphabetical order, not numeric order. All are Strings, and
		 * nothing checks that they are numeric, filled in order or consistent with each other.
		 */
		private String cutsValueFive;
		private String cutsValueFour;
		private String cutsValueOne;
		private String cutsValueThree;
		private String cutsValueTwo;
		private String exclusivePriceDiscount;
		private String extraValue;
		/**
		 * fullMoney is a single String held apart from the numbered fullValue fields; nothing
		 * relates it to them.
		 */
		private String fullMoney;
		private String fullValueFive;
		private String fullValueFour;
		private String fullValueOne;
		private String fullValueThree;
		private String fullValueTwo;
		private int id;
		/**
		 * isTop is an int, not a boolean, so any value is accepted, and nothing ties it to topNum.
		 */
		private int isTop;
		/**
		 * This is an int here but a long in MobileInfo and PrepayInfo. Copying from here into
		 * those widens without a cast, while copying back needs an explicit cast that would lose
		 * values outside the int range.
		 */
		private int mainId;
		private String mobileRemark;
		private String newDeduction;
		private String oldDeduction;
		/**
		 * preferentialType and the three prepay fields, along with actName, actNo and
		 * activityType, share names and types with PrepayInfo's fields.
		 */
		private int preferentialType;
		private String prepayPreferential;
		private int prepayType;
		private String prepayValue;
		/**
		 * redMoney is a String while redNum is an int, and no relation between them is enforced.
		 */
		private String redMoney;
		private int redNum;
		private int rollNum;
		private String scaleValue;
		/**
		 * spellType, spellPersonNum and spellPreferentialValue are independent. A person count of
		 * 0 is both the default and a value a caller may set, so 0 cannot mark "unset".
		 */
		private int spellPersonNum;
		private String spellPreferentialValue;
		private int spellType;
		private int topNum;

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

		public int getBearType() {
			return bearType;
		}

		public String getBearValue() {
			return bearValue;
		}

		public String getCutsValueFive() {
			return cutsValueFive;
		}

		public String getCutsValueFour() {
			return cutsValueFour;
		}

		public String getCutsValueOne() {
			return cutsValueOne;
		}

		public String getCutsValueThree() {
			return cutsValueThree;
		}

		public String getCutsValueTwo() {
			return cutsValueTwo;
		}

		public String getExclusivePriceDiscount() {
			return exclusivePriceDiscount;
		}

		public String getExtraValue() {
			return extraValue;
		}

		public String getFullMoney() {
			return fullMoney;
		}

		public String getFullValueFive() {
			return fullValueFive;
		}

		public String getFullValueFour() {
			return fullValueFour;
		}

		public String getFullValueOne() {
			return fullValueOne;
		}

		public String getFullValueThree() {
			return fullValueThree;
		}

		public String getFullValueTwo() {
			return fullValueTwo;
		}

		public int getId() {
			return id;
		}

		public int getIsTop() {
			return isTop;
		}

		/**
		 * Returns the stored int as is, 0 if never set.
		 */
		public int getMainId() {
			return mainId;
		}

		public String getMobileRemark() {
			return mobileRemark;
		}

		public String getNewDeduction() {
			return newDeduction;
		}

		public String getOldDeduction() {
			return oldDeduction;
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

		public String getRedMoney() {
			return redMoney;
		}

		public int getRedNum() {
			return redNum;
		}

		public int getRollNum() {
			return rollNum;
		}

		public String getScaleValue() {
			return scaleValue;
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

		public void setBearType(int bearType) {
			this.bearType = bearType;
		}

		public void setBearValue(String bearValue) {
			this.bearValue = bearValue;
		}

		public void setCutsValueFive(String cutsValueFive) {
			this.cutsValueFive = cutsValueFive;
		}

		public void setCutsValueFour(String cutsValueFour) {
			this.cutsValueFour = cutsValueFour;
		}

		public void setCutsValueOne(String cutsValueOne) {
			this.cutsValueOne = cutsValueOne;
		}

		public void setCutsValueThree(String cutsValueThree) {
			this.cutsValueThree = cutsValueThree;
		}

		public void setCutsValueTwo(String cutsValueTwo) {
			this.cutsValueTwo = cutsValueTwo;
		}

		public void setExclusivePriceDiscount(String exclusivePriceDiscount) {
			this.exclusivePriceDiscount = exclusivePriceDiscount;
		}

		public void setExtraValue(String extraValue) {
			this.extraValue = extraValue;
		}

		public void setFullMoney(String fullMoney) {
			this.fullMoney = fullMoney;
		}

		public void setFullValueFive(String fullValueFive) {
			this.fullValueFive = fullValueFive;
		}

		public void setFullValueFour(String fullValueFour) {
			this.fullValueFour = fullValueFour;
		}

		public void setFullValueOne(String fullValueOne) {
			this.fullValueOne = fullValueOne;
		}

		public void setFullValueThree(String fullValueThree) {
			this.fullValueThree = fullValueThree;
		}

		public void setFullValueTwo(String fullValueTwo) {
			this.fullValueTwo = fullValueTwo;
		}

		public void setId(int id) {
			this.id = id;
		}

		/**
		 * Takes any int; there is no restriction to 0 or 1.
		 */
		public void setIsTop(int isTop) {
			this.isTop = isTop;
		}

		/**
		 * Does not check the value against any MainInfo.id, so an entry and the list it sits in
		 * can disagree.
		 */
		public void setMainId(int mainId) {
			this.mainId = mainId;
		}

		public void setMobileRemark(String mobileRemark) {
			this.mobileRemark = mobileRemark;
		}

		public void setNewDeduction(String newDeduction) {
			this.newDeduction = newDeduction;
		}

		public void setOldDeduction(String oldDeduction) {
			this.oldDeduction = oldDeduction;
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

		public void setRedMoney(String redMoney) {
			this.redMoney = redMoney;
		}

		public void setRedNum(int redNum) {
			this.redNum = redNum;
		}

		public void setRollNum(int rollNum) {
			this.rollNum = rollNum;
		}

		public void setScaleValue(String scaleValue) {
			this.scaleValue = scaleValue;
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

		/**
		 * Takes any int, negatives included, with no bound check.
		 */
		public void setTopNum(int topNum) {
			this.topNum = topNum;
		}
	}
}
