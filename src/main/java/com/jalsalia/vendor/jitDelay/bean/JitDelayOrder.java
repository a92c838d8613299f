/*
 * Carries one order record with order, goods, vendor, warehouse, delivery and check fields, and
 * lets it pass between screens as a Parcelable. Besides the plain getters and setters,
 * writeToParcel flattens every field in a fixed sequence, and the protected Parcel constructor
 * reads them back in that same sequence. CREATOR connects the two for the platform.
 * JitDelayOrderAdapter reads eight of the fields to fill a list row and passes the whole object to
 * the detail activity as an Intent extra. Most time values are held as strings; createOrderDate is
 * the only long.
 */
package com.jalsalia.vendor.jitDelay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JitDelayOrder implements Parcelable {
    /**
     * The numeric fields such as amount, id, price and vendorId are ints and travel through the
     * parcel with writeInt and readInt.
     */
    private int amount;
    private String arriveTime;
    private String brandName;
    private String businessAssistant;
    private String carrier;
    private String checkDepartment;
    private String checkPerson;
    private String checkPersonOa;
    private String checkResult;
    private long createOrderDate;
    private String createTime;
    private String deliveryStat;
    private String estimateArriveTime;
    private String goodName;
    private String goodSn;
    private int id;
    private String iqcStartTime;
    /**
     * isPrepay and isSwap are ints, not booleans, so any numeric value set on them is kept and
     * passed through as it is.
     */
    private int isPrepay;
    private int isSwap;
    private String needCheck;
    private String orderArea;
    private String orderSn;
    private String orderType;
    private int periodId;
    private String pickNo;
    private String po;
    private int price;
    private String receivingWarehouseCode;
    private int shortAmount;
    private int stat;
    private String userName;
    private String vendorCode;
    private int vendorId;
    private String vendorName;
    private String vendorReason;
    private String vendorResult;
    private String vipDeliveryNo;
    private String warehouse;
    private String warehouseCode;

    /**
     * Public no-arg constructor, so code can build an empty order and fill it with setters; object
     * fields start null and numeric fields start at zero.
     */
    public JitDelayOrder() {
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * The list row shows this string after the actual-arrival label.
     */
    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBusinessAssistant() {
        return businessAssistant;
    }

    public void setBusinessAssistant(String businessAssistant) {
        this.businessAssistant = businessAssistant;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getCheckDepartment() {
        return checkDepartment;
    }

    public void setCheckDepartment(String checkDepartment) {
        this.checkDepartment = checkDepartment;
    }

    public String getCheckPerson() {
        return checkPerson;
    }

    public void setCheckPerson(String checkPerson) {
        this.checkPerson = checkPerson;
    }

    public String getCheckPersonOa() {
        return checkPersonOa;
    }

    public void setCheckPersonOa(String checkPersonOa) {
        this.checkPersonOa = checkPersonOa;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public long getCreateOrderDate() {
        return createOrderDate;
    }

    public void setCreateOrderDate(long createOrderDate) {
        this.createOrderDate = createOrderDate;
    }

    /**
     * The list row shows this string after the push-time label.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeliveryStat() {
        return deliveryStat;
    }

    public void setDeliveryStat(String deliveryStat) {
        this.deliveryStat = deliveryStat;
    }

    public String getEstimateArriveTime() {
        return estimateArriveTime;
    }

    public void setEstimateArriveTime(String estimateArriveTime) {
        this.estimateArriveTime = estimateArriveTime;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getGoodSn() {
        return goodSn;
    }

    public void setGoodSn(String goodSn) {
        this.goodSn = goodSn;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIqcStartTime() {
        return iqcStartTime;
    }

    public void setIqcStartTime(String iqcStartTime) {
        this.iqcStartTime = iqcStartTime;
    }

    public int getIsPrepay() {
        return isPrepay;
    }

    public void setIsPrepay(int isPrepay) {
        this.isPrepay = isPrepay;
    }

    public int getIsSwap() {
        return isSwap;
    }

    public void setIsSwap(int isSwap) {
        this.isSwap = isSwap;
    }

    public String getNeedCheck() {
        return needCheck;
    }

    public void setNeedCheck(String needCheck) {
        this.needCheck = needCheck;
    }

    public String getOrderArea() {
        return orderArea;
    }

    public void setOrderArea(String orderArea) {
        this.orderArea = orderArea;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getPeriodId() {
        return periodId;
    }

    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }

    public String getPickNo() {
        return pickNo;
    }

    public void setPickNo(String pickNo) {
        this.pickNo = pickNo;
    }

    public String getPo() {
        return po;
    }

    public void setPo(String po) {
        this.po = po;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getReceivingWarehouseCode() {
        return receivingWarehouseCode;
    }

    public void setReceivingWarehouseCode(String receivingWarehouseCode) {
        this.receivingWarehouseCode = receivingWarehouseCode;
    }

    /**
     * The list row shows this count after the out-of-stock label, converted with String.valueOf;
     * for example, 3 is shown as the label followed by "3".
     */
    public int getShortAmount() {
        return shortAmount;
    }

    public void setShortAmount(int shortAmount) {
        this.shortAmount = shortAmount;
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorReason() {
        return vendorReason;
    }

    public void setVendorReason(String vendorReason) {
        this.vendorReason = vendorReason;
    }

    public String getVendorResult() {
        return vendorResult;
    }

    public void setVendorResult(String vendorResult) {
        this.vendorResult = vendorResult;
    }

    public String getVipDeliveryNo() {
        return vipDeliveryNo;
    }

    public void setVipDeliveryNo(String vipDeliveryNo) {
        this.vipDeliveryNo = vipDeliveryNo;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.amount);
        // writeString accepts null and the paired readString returns null, so a missing text field
        // comes back as null, not as an empty string.
        dest.writeString(this.arriveTime);
        dest.writeString(this.brandName);
        dest.writeString(this.businessAssistant);
        dest.writeString(this.carrier);
        dest.writeString(this.checkDepartment);
        dest.writeString(this.checkPerson);
        dest.writeString(this.checkPersonOa);
        dest.writeString(this.checkResult);
        // createOrderDate is written as a long, so it takes eight bytes where the int fields take
        // four. Reading it back with anything other than readLong would shift createTime and every
        // field after it.
        dest.writeLong(this.createOrderDate);
        dest.writeString(this.createTime);
        dest.writeString(this.deliveryStat);
        dest.writeString(this.estimateArriveTime);
        dest.writeString(this.goodName);
        dest.writeString(this.goodSn);
        dest.writeInt(this.id);
        dest.writeString(this.iqcStartTime);
        dest.writeInt(this.isPrepay);
        dest.writeInt(this.isSwap);
        dest.writeString(this.needCheck);
        dest.writeString(this.orderArea);
        dest.writeString(this.orderSn);
        dest.writeString(this.orderType);
        dest.writeInt(this.periodId);
        dest.writeString(this.pickNo);
        dest.writeString(this.po);
        dest.writeInt(this.price);
        dest.writeString(this.receivingWarehouseCode);
        dest.writeInt(this.shortAmount);
        dest.writeInt(this.stat);
        dest.writeString(this.userName);
        dest.writeString(this.vendorCode);
        dest.writeInt(this.vendorId);
        dest.writeString(this.vendorName);
        dest.writeString(this.vendorReason);
        dest.writeString(this.vendorResult);
        dest.writeString(this.vipDeliveryNo);
        dest.writeString(this.warehouse);
        dest.writeString(this.warehouseCode);
    }

    /**
     * Used by CREATOR; reads in the same order writeToParcel wrote. For example, the first value
     * is the int amount and the second is the string arriveTime.
     */
    protected JitDelayOrder(Parcel in) {
        this.amount = in.readInt();
        this.arriveTime = in.readString();
        this.brandName = in.readString();
        this.businessAssistant = in.readString();
        this.carrier = in.readString();
        this.checkDepartment = in.readString();
        this.checkPerson = in.readString();
        this.checkPersonOa = in.readString();
        this.checkResult = in.readString();
        this.createOrderDate = in.readLong();
        this.createTime = in.readString();
        this.deliveryStat = in.readString();
        this.estimateArriveTime = in.readString();
        this.goodName = in.readString();
        this.goodSn = in.readString();
        this.id = in.readInt();
        this.iqcStartTime = in.readString();
        this.isPrepay = in.readInt();
        this.isSwap = in.readInt();
        this.needCheck = in.readString();
        this.orderArea = in.readString();
        this.orderSn = in.readString();
        this.orderType = in.readString();
        this.periodId = in.readInt();
        this.pickNo = in.readString();
        this.po = in.readString();
        this.price = in.readInt();
        this.receivingWarehouseCode = in.readString();
        this.shortAmount = in.readInt();
        this.stat = in.readInt();
        this.userName = in.readString();
        this.vendorCode = in.readString();
        this.vendorId = in.readInt();
        this.vendorName = in.readString();
        this.vendorReason = in.readString();
        this.vendorResult = in.readString();
        this.vipDeliveryNo = in.readString();
        this.warehouse = in.readString();
        this.warehouseCode = in.readString();
    }

    /**
     * Lets Bundles and Intent extras rebuild the order, for example when the "jit_delay_order"
     * extra put by JitDelayOrderAdapter is read back.
     */
    public static final Creator<JitDelayOrder> CREATOR = new Creator<JitDelayOrder>() {
        @Override
        public JitDelayOrder createFromParcel(Parcel source) {
            return new JitDelayOrder(source);
        }

        @Override
        public JitDelayOrder[] newArray(int size) {
            // Lets Parcel create typed arrays of orders, which is needed when an array of them is
            // read back with createTypedArray.
            return new JitDelayOrder[size];
        }
    };
}
