/*
 * Holds one order's shipping record: its serial, warehouse code, add and delivery times, transport
 * number, and carrier name and code, all as strings filled through setters. Nothing links the
 * fields, so a record can hold a transport number with no carrier, or a delivery time earlier than
 * the add time. Callers decide how to present such cases.
 */
package com.jalsalia.vendor.somonitor.model;

/**
 * 类型：超48小时无物流信息的订单详情
 */
public class PreSaleDetailType2 {
    private String orderSn;
    private String b2cWarehouseCode;
    private String addTime;
    /**
     * Stays null until a setter supplies it, and its getter then returns null.
     */
    private String deliveryTime;
    private String transportNo;
    private String carrier;
    private String carriersCode;

    public String getAddTime() {
        return addTime;
    }

    public String getB2cWarehouseCode() {
        return b2cWarehouseCode;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getCarriersCode() {
        return carriersCode;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getTransportNo() {
        return transportNo;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setB2cWarehouseCode(String b2cWarehouseCode) {
        this.b2cWarehouseCode = b2cWarehouseCode;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setCarriersCode(String carriersCode) {
        this.carriersCode = carriersCode;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setTransportNo(String transportNo) {
        this.transportNo = transportNo;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, each quoted, so a missing carrier appears as
        // carrier='null'.
        return "PreSaleDetailType2{" +
                "orderSn='" + orderSn + '\'' +
                ", b2cWarehouseCode='" + b2cWarehouseCode + '\'' +
                ", addTime='" + addTime + '\'' +
                ", deliveryTime='" + deliveryTime + '\'' +
                ", transportNo='" + transportNo + '\'' +
                ", carrier='" + carrier + '\'' +
                ", carriersCode='" + carriersCode + '\'' +
                '}';
    }
}
