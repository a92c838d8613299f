/*
 * Groups the five discount kinds (full-cut, mobile, coupon, prepay and exclusive price), each
 * created at construction, so callers can chain getters without null checks unless a setter stores
 * null.
 */
package com.jalsalia.vendor.message.confirmation.model;

public class DiscountInfo {

	private FullCutInfo fullCutInfo = new FullCutInfo();
	private MobileInfo mobileInfo = new MobileInfo();
    private CouponInfo couponInfo = new CouponInfo();
    private PrepayInfo prepayInfo = new PrepayInfo();
    /**
     * Unlike FullCutInfo and CouponInfo, ExclusivePrice starts with a null VendorBearInfo, so
     * chaining through it into that field needs a check.
     */
    private ExclusivePrice exclusivePrice = new ExclusivePrice();

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public ExclusivePrice getExclusivePrice() {
        return exclusivePrice;
    }

    public FullCutInfo getFullCutInfo() {
        return fullCutInfo;
    }

    public MobileInfo getMobileInfo() {
        return mobileInfo;
    }

    public PrepayInfo getPrepayInfo() {
        return prepayInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setExclusivePrice(ExclusivePrice exclusivePrice) {
        this.exclusivePrice = exclusivePrice;
    }

    public void setFullCutInfo(FullCutInfo fullCutInfo) {
        this.fullCutInfo = fullCutInfo;
    }

    public void setMobileInfo(MobileInfo mobileInfo) {
        this.mobileInfo = mobileInfo;
    }

    public void setPrepayInfo(PrepayInfo prepayInfo) {
        this.prepayInfo = prepayInfo;
    }
}
