/*
 * Holds one coupon record, with every value kept as a string except a numeric status code. It is
 * Parcelable: writeToParcel writes the twelve fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. getStatus turns the raw code into
 * the Status enum that CouponListAdapter switches on, while statusDesc carries the text that
 * adapter shows for it.
 */
package com.jalsalia.vendor.coupon.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Coupon implements Parcelable {
    /**
     * Android looks up this field by name to rebuild coupons from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
    /**
     * sn 代金券卡密
     */
    private String sn;
    /**
     * vendorSkuId 限制批次Id
     */
    private String vendorSkuId;
    /**
     * 限制批次标题
     */
    private String title;
    /**
     * 代金券的电子码
     */
    private String ecode;
    /**
     * 有效期范围
     */
    private String effDateRange;
    /**
     * marketPrice 面值
     */
    private String marketPrice;
    /**
     * basePrice 原价
     */
    private String basePrice;
    /**
     * status 状态:
     * 0表示未放码,
     * 1表示已放码未验证,
     * 2表示已经验证,
     * 5表示申请退款中,
     * 6表示退款已成功,
     * -1表示朋友券已作废
     */
    private int status;
    /**
     * statusDesc 状态描述
     */
    private String statusDesc;
    /**
     * 备注
     */
    private String remark;
    /**
     * checkedTime 时间节点
     */
    private String checkedTime;
    /**
     * userName 验码人
     */
    private String userName;

    /**
     * Not parcelled itself; only the raw int status is written, and getStatus derives the enum
     * value on each call.
     */
    public enum Status {
        UNRELEASED, RELEASED_UNUSED, RELEASED_USED, REFUNDING, REFUNDED, INVALID
    }

    public Coupon() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field means changing both methods together, or later values land in the wrong fields.
     */
    protected Coupon(Parcel in) {
        this.sn = in.readString();
        this.vendorSkuId = in.readString();
        this.title = in.readString();
        this.ecode = in.readString();
        this.effDateRange = in.readString();
        this.marketPrice = in.readString();
        this.basePrice = in.readString();
        this.status = in.readInt();
        this.statusDesc = in.readString();
        this.remark = in.readString();
        this.checkedTime = in.readString();
        this.userName = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sn);
        dest.writeString(this.vendorSkuId);
        dest.writeString(this.title);
        dest.writeString(this.ecode);
        dest.writeString(this.effDateRange);
        dest.writeString(this.marketPrice);
        dest.writeString(this.basePrice);
        // The raw code is parcelled, not the Status, so a code outside the switch, such as 3,
        // keeps its value through a round trip.
        dest.writeInt(this.status);
        dest.writeString(this.statusDesc);
        dest.writeString(this.remark);
        dest.writeString(this.checkedTime);
        dest.writeString(this.userName);
    }

    /**
     * Prices are kept as strings, and CouponListAdapter shows them as given, without formatting.
     */
    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getCheckedTime() {
        return checkedTime;
    }

    public void setCheckedTime(String checkedTime) {
        this.checkedTime = checkedTime;
    }

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public String getEffDateRange() {
        return effDateRange;
    }

    public void setEffDateRange(String effDateRange) {
        this.effDateRange = effDateRange;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Example: status 2 gives RELEASED_USED and -1 gives INVALID; 0 and any unlisted code, such as
     * 3, fall to UNRELEASED.
     */
    public Status getStatus() {
        Status couponStatus;
        switch (status) {
            case 6:
                couponStatus = Status.REFUNDED;
                break;
            case 5:
                couponStatus = Status.REFUNDING;
                break;
            case 2:
                couponStatus = Status.RELEASED_USED;
                break;
            case 1:
                couponStatus = Status.RELEASED_UNUSED;
                break;
            case -1:
                couponStatus = Status.INVALID;
                break;
            default:
                couponStatus = Status.UNRELEASED;
                break;
        }
        return couponStatus;
    }

    /**
     * Takes the raw code with no check; getStatus maps any value it does not list to UNRELEASED.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVendorSkuId() {
        return vendorSkuId;
    }

    public void setVendorSkuId(String vendorSkuId) {
        this.vendorSkuId = vendorSkuId;
    }

    @Override
    public String toString() {
        // Lists every field, with the status shown as its raw number rather than the enum.
        return "Coupon{" +
                "sn='" + sn + '\'' +
                ", vendorSkuId='" + vendorSkuId + '\'' +
                ", title='" + title + '\'' +
                ", ecode='" + ecode + '\'' +
                ", effDateRange='" + effDateRange + '\'' +
                ", marketPrice='" + marketPrice + '\'' +
                ", basePrice='" + basePrice + '\'' +
                ", status=" + status +
                ", statusDesc='" + statusDesc + '\'' +
                ", remark='" + remark + '\'' +
                ", checkedTime='" + checkedTime + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
