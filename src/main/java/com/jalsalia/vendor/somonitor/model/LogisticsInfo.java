/*
 * Holds one order's logistics record: order number, transport detail, tmsCreateTime, transport
 * number and carrier name, all Strings that stay null until set. Because it implements
 * Serializable, an instance can travel through Java serialization, such as an Android Bundle or
 * Intent extra, with every field included. toString labels its output LogisticsBean rather than
 * the class name, so logged instances appear under that label.
 */
package com.jalsalia.vendor.somonitor.model;

import java.io.Serializable;

public class LogisticsInfo implements Serializable {
    private String orderSn;
    private String transportDetail;
    private String tmsCreateTime;
    private String transportNo;
    private String carriersName;

    public String getCarriersName() {
        return carriersName;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getTmsCreateTime() {
        return tmsCreateTime;
    }

    public String getTransportDetail() {
        return transportDetail;
    }

    public String getTransportNo() {
        return transportNo;
    }

    public void setCarriersName(String carriersName) {
        this.carriersName = carriersName;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setTmsCreateTime(String tmsCreateTime) {
        this.tmsCreateTime = tmsCreateTime;
    }

    public void setTransportDetail(String transportDetail) {
        this.transportDetail = transportDetail;
    }

    public void setTransportNo(String transportNo) {
        this.transportNo = transportNo;
    }

    @Override
    public String toString() {
        return "LogisticsBean{" +
                "orderSn='" + orderSn + '\'' +
                ", transportDetail='" + transportDetail + '\'' +
                ", tmsCreateTime='" + tmsCreateTime + '\'' +
                ", transportNo='" + transportNo + '\'' +
                ", carriersName='" + carriersName + '\'' +
                '}';
    }
}
