/*
 * Plain holder for one order's after-sale detail: order number, add time, delivery time, transport
 * number, carrier and carrier code. Every field, the times included, is a String, so no format is
 * checked or parsed here. Each getter returns exactly what its setter last stored, or null if it
 * was never set. Only the default constructor exists, so an instance is filled field by field.
 */
package com.jalsalia.vendor.somonitor.model;

public class AfterSaleDetailType1 {
    private String orderSn;
    private String addTime;
    private String deliveryTime;
    private String transportNo;
    private String carrier;
    private String carriersCode;

    public String getAddTime() {
        return addTime;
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

    /**
     * Null fields print as 'null' inside the quotes, so an unset field and the literal text null
     * look alike.
     */
    @Override
    public String toString() {
        return "AfterSaleDetailType1{" +
                "orderSn='" + orderSn + '\'' +
                ", addTime='" + addTime + '\'' +
                ", deliveryTime='" + deliveryTime + '\'' +
                ", transportNo='" + transportNo + '\'' +
                ", carrier='" + carrier + '\'' +
                ", carriersCode='" + carriersCode + '\'' +
                '}';
    }
}
