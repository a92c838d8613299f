/*
 * Holds one order's logistics record: serial, transport detail text, creation time, transport
 * number, carrier name, and a list of LogisticsInfo entries. The list starts empty rather than
 * null, so a fresh instance can be iterated or appended to without a null check.
 */
package com.jalsalia.vendor.somonitor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型：长时间滞留的物流信息
 */
public class PreSaleDetailType3 {
    private String orderSn;
    private String transportDetail;
    private String tmsCreateTime;
    private String transportNo;
    private String carriersName;
    /**
     * getList hands out this same list object, so adding to the returned list changes this record.
     * setList swaps the reference and accepts null, after which getList returns null.
     */
    private List<LogisticsInfo> list = new ArrayList<>();

    public String getCarriersName() {
        return carriersName;
    }

    public List<LogisticsInfo> getList() {
        return list;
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

    public void setList(List<LogisticsInfo> list) {
        this.list = list;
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
        // The list part is rendered by the list's own toString, which calls toString on each
        // LogisticsInfo element. A null list prints as list=null.
        return "PreSaleDetailType3{" +
                "orderSn='" + orderSn + '\'' +
                ", transportDetail='" + transportDetail + '\'' +
                ", tmsCreateTime='" + tmsCreateTime + '\'' +
                ", transportNo='" + transportNo + '\'' +
                ", carriersName='" + carriersName + '\'' +
                ", list=" + list +
                '}';
    }
}
