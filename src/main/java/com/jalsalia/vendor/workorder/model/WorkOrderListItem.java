/*
 * Holds the summary fields shown for one work order in a list, with a getter and setter for each
 * field. extTime, acceptTime and vendorId use numeric types here, where WorkOrder keeps extTime
 * and vendorId as strings.
 */
package com.jalsalia.vendor.workorder.model;

public class WorkOrderListItem {

    private String builtType;
    private long extTime;

    private String id;

    /**
     * isDelay and isUrgent are ints rather than booleans; the class gives no meaning to particular
     * values, so callers decide how to read them.
     */
    private int isDelay;

    private int isUrgent;

    //下单电话
    private String orderBuyerMobile;
    private String orderSn;
    private String orderTransportNo;

    private int vendorId;

    private int visStatus;

    private String wdNo;
    
    //接单时间
    private long acceptTime;
    
    /**
     * acceptTime is a long with no unit enforced here; its default is 0 until setAcceptTime is
     * called.
     */
    public long getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(long acceptTime) {
		this.acceptTime = acceptTime;
	}

	public String getBuiltType() {
        return this.builtType;
    }

    public long getExtTime() {
        return this.extTime;
    }

    public String getId() {
        return this.id;
    }

    public int getIsDelay() {
        return this.isDelay;
    }

    public int getIsUrgent() {
        return this.isUrgent;
    }

    public String getOrderBuyerMobile() {
        return this.orderBuyerMobile;
    }

    public String getOrderSn() {
        return this.orderSn;
    }

    public String getOrderTransportNo() {
        return this.orderTransportNo;
    }

    public int getVendorId() {
        return this.vendorId;
    }

    public int getVisStatus() {
        return this.visStatus;
    }

    public String getWdNo() {
        return this.wdNo;
    }

    public void setBuiltType(String paramString) {
        this.builtType = paramString;
    }

    public void setExtTime(long paramLong) {
        this.extTime = paramLong;
    }

    public void setId(String paramString) {
        this.id = paramString;
    }

    public void setIsDelay(int paramInt) {
        this.isDelay = paramInt;
    }

    public void setIsUrgent(int paramInt) {
        this.isUrgent = paramInt;
    }

    public void setOrderBuyerMobile(String paramString) {
        this.orderBuyerMobile = paramString;
    }

    public void setOrderSn(String paramString) {
        this.orderSn = paramString;
    }

    public void setOrderTransportNo(String paramString) {
        this.orderTransportNo = paramString;
    }

    public void setVendorId(int paramInt) {
        this.vendorId = paramInt;
    }

    public void setVisStatus(int paramInt) {
        this.visStatus = paramInt;
    }

    public void setWdNo(String paramString) {
        this.wdNo = paramString;
    }
}
