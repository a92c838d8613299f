/*
 * Holds the full detail of one product together with a status code and message: ids and type, text
 * and rules, prices and validity dates as strings, sale limits, flags, image lists, and three
 * nested static types for vendor data, category codes and a list of ECouponList price entries.
 * Every field has a plain getter and setter and no method checks or links values, so any
 * consistency between fields is up to whoever fills the object. The nested types are static, so a
 * mapper can create them without an instance of this class.
 */
package com.jalsalia.vendor.houseCustomization.model;

import java.util.List;

public class FurnitureDetailRequestBean {
    /**
     * Nothing in the class ties code or msg to the other fields, so deciding from them whether the
     * rest is usable is left to the caller.
     */
    private int code;
    private String msg;

    private int productType;
    private long productId;
    /**
     * vendorInfo and couponCategory stay null until set; callers reading through them must check
     * for null first.
     */
    private VendorInfo vendorInfo;
    private CouponCategory couponCategory;
    /**
     * This categoryName is separate from couponCategory.categoryName; nothing copies one into the
     * other.
     */
    private String categoryName;
    private String sn;
    private String title;
    private String subTitle;
    /**
     * These boolean fields start with 'is', so bean introspection maps isShowCodeByString() and
     * setShowCodeByString() to a property named showCodeByString, while a field-based mapper uses
     * the field name isShowCodeByString; which key binds depends on the mapper. The same holds for
     * isSoldOut and isSendSMS.
     */
    private boolean isShowCodeByString;
    private boolean isShowCodeByBarcode;
    private boolean isShowCodeByQRCode;
    private String backType;
    private String backRules;
    /**
     * canInvoice has no 'is' prefix, so its field and bean property names agree.
     */
    private boolean canInvoice;
    /**
     * Prices, discount and deduction are Strings; nothing parses them, so an empty or non-numeric
     * value passes through unchanged.
     */
    private String oriPrice;
    private String salePrice;
    private String discount;
    private String deduction;
    private int saleFrom;
    private int saleTo;

    /**
     * Validity dates are kept as raw strings with no parsing, so their format is whatever the
     * source supplies, and no method checks that beginEffDate precedes endEffDate.
     */
    private String beginEffDate;
    private String endEffDate;
    private String effDateDesc;

    /**
     * confirmType here and vendorInfo.confirmType are stored apart; the class does not compare
     * them.
     */
    private int confirmType;
    /**
     * minSaleNum and maxSaleNum are independent ints; a minimum above the maximum, or 0 in either,
     * is accepted.
     */
    private int minSaleNum;
    private int maxSaleNum;
    private int hotFlag;
    private String recommendReason;
    private String vipPointPrice;
    private int isVipPointExchange;
    private String highlight;
    private String description;
    private String bookDesc;
    private String phone;
    private boolean isSoldOut;
    /**
     * isCanBack and isCanSale are Strings, not booleans, so their accessors are getIsCanBack and
     * getIsCanSale and the bean property names keep the 'is' prefix.
     */
    private String isCanBack;
    private String isCanSale;
    /**
     * Image lists start null and setters keep the caller's list reference, so changes made to that
     * list after setting show through the getters.
     */
    private List<String> highLightImg;
    private List<String> hotImg;
    private List<String> bigImg;
    private List<String> pcResourceImg;
    private List<String> listImg;
    /**
     * Named like its element type ECouponList; Java resolves the name by context, as the type
     * inside List<ECouponList> and as the field elsewhere.
     */
    private List<ECouponList> ECouponList;
    private String tags;
    private int recommendFlag;
    private boolean isSendSMS;
	private String destination;
	/**
	 * These ints have no range check; unset they read 0.
	 */
	private int memberCardType;
	private int profileRequire;
	private int customServiceConfig;
	private int subProductType;
	/**
	 * saleChannels, notice and applicableStore are free text kept exactly as set.
	 */
	private String saleChannels;
	private String notice;
	private String applicableStore;

	
	public String getApplicableStore() {
		return applicableStore;
	}
	public String getBackRules() {
		return backRules;
	}
	public String getBackType() {
		return backType;
	}
	public String getBeginEffDate() {
		return beginEffDate;
	}
	public List<String> getBigImg() {
		return bigImg;
	}
	public String getBookDesc() {
		return bookDesc;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public int getCode() {
		return code;
	}
	public int getConfirmType() {
		return confirmType;
	}
	public CouponCategory getCouponCategory() {
		return couponCategory;
	}
	public int getCustomServiceConfig() {
		return customServiceConfig;
	}
	public String getDeduction() {
		return deduction;
	}
	public String getDescription() {
		return description;
	}
	public String getDestination() {
		return destination;
	}
	public String getDiscount() {
		return discount;
	}
	/**
	 * Bean introspection leaves a name whose first two letters are capitals unchanged, so this
	 * getter exposes a property named ECouponList.
	 */
	public List<ECouponList> getECouponList() {
		return ECouponList;
	}
	public String getEffDateDesc() {
		return effDateDesc;
	}
	public String getEndEffDate() {
		return endEffDate;
	}
	public List<String> getHighLightImg() {
		return highLightImg;
	}
	public String getHighlight() {
		return highlight;
	}
	public int getHotFlag() {
		return hotFlag;
	}
	public List<String> getHotImg() {
		return hotImg;
	}
	public String getIsCanBack() {
		return isCanBack;
	}
	public String getIsCanSale() {
		return isCanSale;
	}
	public int getIsVipPointExchange() {
		return isVipPointExchange;
	}
	public List<String> getListImg() {
		return listImg;
	}
	public int getMaxSaleNum() {
		return maxSaleNum;
	}
	public int getMemberCardType() {
		return memberCardType;
	}
	public int getMinSaleNum() {
		return minSaleNum;
	}
	public String getMsg() {
		return msg;
	}
	public String getNotice() {
		return notice;
	}
	public String getOriPrice() {
		return oriPrice;
	}
	public List<String> getPcResourceImg() {
		return pcResourceImg;
	}
	public String getPhone() {
		return phone;
	}
	public long getProductId() {
		return productId;
	}
	public int getProductType() {
		return productType;
	}
	public int getProfileRequire() {
		return profileRequire;
	}
	public int getRecommendFlag() {
		return recommendFlag;
	}
	public String getRecommendReason() {
		return recommendReason;
	}
	public String getSaleChannels() {
		return saleChannels;
	}
	public int getSaleFrom() {
		return saleFrom;
	}
	public String getSalePrice() {
		return salePrice;
	}
	public int getSaleTo() {
		return saleTo;
	}
	public String getSn() {
		return sn;
	}
	public int getSubProductType() {
		return subProductType;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public String getTags() {
		return tags;
	}
	public String getTitle() {
		return title;
	}
	public VendorInfo getVendorInfo() {
		return vendorInfo;
	}
	public String getVipPointPrice() {
		return vipPointPrice;
	}
	public boolean isCanInvoice() {
		return canInvoice;
	}
	public boolean isSendSMS() {
		return isSendSMS;
	}
	public boolean isShowCodeByBarcode() {
		return isShowCodeByBarcode;
	}
	public boolean isShowCodeByQRCode() {
		return isShowCodeByQRCode;
	}
	public boolean isShowCodeByString() {
		return isShowCodeByString;
	}
	public boolean isSoldOut() {
		return isSoldOut;
	}
	public void setApplicableStore(String applicableStore) {
		this.applicableStore = applicableStore;
	}
	public void setBackRules(String backRules) {
		this.backRules = backRules;
	}
	public void setBackType(String backType) {
		this.backType = backType;
	}
	public void setBeginEffDate(String beginEffDate) {
		this.beginEffDate = beginEffDate;
	}
	public void setBigImg(List<String> bigImg) {
		this.bigImg = bigImg;
	}
	public void setBookDesc(String bookDesc) {
		this.bookDesc = bookDesc;
	}
	public void setCanInvoice(boolean canInvoice) {
		this.canInvoice = canInvoice;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setConfirmType(int confirmType) {
		this.confirmType = confirmType;
	}
	public void setCouponCategory(CouponCategory couponCategory) {
		this.couponCategory = couponCategory;
	}
	public void setCustomServiceConfig(int customServiceConfig) {
		this.customServiceConfig = customServiceConfig;
	}
	public void setDeduction(String deduction) {
		this.deduction = deduction;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	/**
	 * With no 'this.', the bare ECouponList on the left resolves to the field, because a variable
	 * takes precedence over a type of the same name where both could fit.
	 */
	public void setECouponList(List<ECouponList> eCouponList) {
		ECouponList = eCouponList;
	}
	public void setEffDateDesc(String effDateDesc) {
		this.effDateDesc = effDateDesc;
	}
	public void setEndEffDate(String endEffDate) {
		this.endEffDate = endEffDate;
	}
	public void setHighLightImg(List<String> highLightImg) {
		this.highLightImg = highLightImg;
	}
	public void setHighlight(String highlight) {
		this.highlight = highlight;
	}
	public void setHotFlag(int hotFlag) {
		this.hotFlag = hotFlag;
	}
	public void setHotImg(List<String> hotImg) {
		this.hotImg = hotImg;
	}
	public void setIsCanBack(String isCanBack) {
		this.isCanBack = isCanBack;
	}
	public void setIsCanSale(String isCanSale) {
		this.isCanSale = isCanSale;
	}
	public void setIsVipPointExchange(int isVipPointExchange) {
		this.isVipPointExchange = isVipPointExchange;
	}
	public void setListImg(List<String> listImg) {
		this.listImg = listImg;
	}
	public void setMaxSaleNum(int maxSaleNum) {
		this.maxSaleNum = maxSaleNum;
	}
	public void setMemberCardType(int memberCardType) {
		this.memberCardType = memberCardType;
	}
	public void setMinSaleNum(int minSaleNum) {
		this.minSaleNum = minSaleNum;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public void setOriPrice(String oriPrice) {
		this.oriPrice = oriPrice;
	}
	public void setPcResourceImg(List<String> pcResourceImg) {
		this.pcResourceImg = pcResourceImg;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setProductId(long productId) {
		this.productId = productId;
	}
	public void setProductType(int productType) {
		this.productType = productType;
	}
	public void setProfileRequire(int profileRequire) {
		this.profileRequire = profileRequire;
	}
	public void setRecommendFlag(int recommendFlag) {
		this.recommendFlag = recommendFlag;
	}
	public void setRecommendReason(String recommendReason) {
		this.recommendReason = recommendReason;
	}
	public void setSaleChannels(String saleChannels) {
		this.saleChannels = saleChannels;
	}
	public void setSaleFrom(int saleFrom) {
		this.saleFrom = saleFrom;
	}
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
	public void setSaleTo(int saleTo) {
		this.saleTo = saleTo;
	}
	/**
	 * Drops the field's 'is' prefix, matching the getter isSendSMS() so the two form the bean
	 * property sendSMS.
	 */
	public void setSendSMS(boolean isSendSMS) {
		this.isSendSMS = isSendSMS;
	}
	public void setShowCodeByBarcode(boolean isShowCodeByBarcode) {
		this.isShowCodeByBarcode = isShowCodeByBarcode;
	}
	public void setShowCodeByQRCode(boolean isShowCodeByQRCode) {
		this.isShowCodeByQRCode = isShowCodeByQRCode;
	}
	public void setShowCodeByString(boolean isShowCodeByString) {
		this.isShowCodeByString = isShowCodeByString;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public void setSoldOut(boolean isSoldOut) {
		this.isSoldOut = isSoldOut;
	}
	public void setSubProductType(int subProductType) {
		this.subProductType = subProductType;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setVendorInfo(VendorInfo vendorInfo) {
		this.vendorInfo = vendorInfo;
	}
	public void setVipPointPrice(String vipPointPrice) {
		this.vipPointPrice = vipPointPrice;
	}



	/**
	 * One entry of the ECouponList list: prices, discount and validity dates as strings, a source
	 * type int and a vendor SKU id. Each entry carries its own prices and dates, which nothing
	 * here compares with the top-level salePrice, oriPrice or effective dates.
	 */
	public static class ECouponList{
		private String salePrice;
		private String discount;
		private String beginEffDate;
		private String endEffDate;
		private String vipPointPrice;
		private String oriPrice;
		/**
		 * ecardCodeSourceType is an int code with no mapping in this class; unset it reads 0.
		 */
		private int ecardCodeSourceType;
		
		/**
		 * vendorSkuId reads 0 when the source omits it.
		 */
		private long vendorSkuId;

		public String getBeginEffDate() {
			return beginEffDate;
		}

		public String getDiscount() {
			return discount;
		}

		public int getEcardCodeSourceType() {
			return ecardCodeSourceType;
		}

		public String getEndEffDate() {
			return endEffDate;
		}

		public String getOriPrice() {
			return oriPrice;
		}

		public String getSalePrice() {
			return salePrice;
		}

		public long getVendorSkuId() {
			return vendorSkuId;
		}

		public String getVipPointPrice() {
			return vipPointPrice;
		}

		public void setBeginEffDate(String beginEffDate) {
			this.beginEffDate = beginEffDate;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public void setEcardCodeSourceType(int ecardCodeSourceType) {
			this.ecardCodeSourceType = ecardCodeSourceType;
		}

		public void setEndEffDate(String endEffDate) {
			this.endEffDate = endEffDate;
		}

		public void setOriPrice(String oriPrice) {
			this.oriPrice = oriPrice;
		}

		public void setSalePrice(String salePrice) {
			this.salePrice = salePrice;
		}

		public void setVendorSkuId(long vendorSkuId) {
			this.vendorSkuId = vendorSkuId;
		}

		public void setVipPointPrice(String vipPointPrice) {
			this.vipPointPrice = vipPointPrice;
		}

	}

	/**
	 * Vendor data for the product. The snake_case field names carry into accessor names such as
	 * getVendor_id, so field-based and bean-based mapping see the same underscored names, such as
	 * vendor_id.
	 */
	public static class VendorInfo{
		/**
		 * confirmType, productId and deduction repeat top-level fields of the outer class; values
		 * are stored apart and nothing here keeps them equal.
		 */
		private int confirmType;
		private long productId;
		private String sales_model;
		/**
		 * vendor_id is a String while productId is a long, so ids here are not parsed or
		 * range-checked.
		 */
		private String vendor_id;
		private String vendor_code;
		private String vendor_name;
		private String deduction;
		
		public int getConfirmType() {
			return confirmType;
		}
		public String getDeduction() {
			return deduction;
		}
		public long getProductId() {
			return productId;
		}
		public String getSales_model() {
			return sales_model;
		}
		public String getVendor_code() {
			return vendor_code;
		}
		public String getVendor_id() {
			return vendor_id;
		}
		public String getVendor_name() {
			return vendor_name;
		}
		public void setConfirmType(int confirmType) {
			this.confirmType = confirmType;
		}
		public void setDeduction(String deduction) {
			this.deduction = deduction;
		}
		public void setProductId(long productId) {
			this.productId = productId;
		}
		public void setSales_model(String sales_model) {
			this.sales_model = sales_model;
		}
		public void setVendor_code(String vendor_code) {
			this.vendor_code = vendor_code;
		}
		public void setVendor_id(String vendor_id) {
			this.vendor_id = vendor_id;
		}
		public void setVendor_name(String vendor_name) {
			this.vendor_name = vendor_name;
		}
	}

	/**
	 * Category codes and names as four strings; the outer class also has its own categoryName
	 * field, kept separately.
	 */
	public static class CouponCategory{
		/**
		 * Codes and their names are independent fields; nothing checks that a name belongs to its
		 * code or that a subcategory belongs to its category.
		 */
		private String categoryCode;
		private String subCategoryCode;
		private String categoryName;
		private String subCategoryName;
		
		public String getCategoryCode() {
			return categoryCode;
		}
		public String getCategoryName() {
			return categoryName;
		}
		public String getSubCategoryCode() {
			return subCategoryCode;
		}
		public String getSubCategoryName() {
			return subCategoryName;
		}
		public void setCategoryCode(String categoryCode) {
			this.categoryCode = categoryCode;
		}
		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}
		public void setSubCategoryCode(String subCategoryCode) {
			this.subCategoryCode = subCategoryCode;
		}
		public void setSubCategoryName(String subCategoryName) {
			this.subCategoryName = subCategoryName;
		}
	}
}
