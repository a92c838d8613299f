/*
 * Holds one order's shipment detail: order number, b2cCreateTime, transport number, carrier,
 * carrier code and tmsCreateTime, all as Strings. The two times are separate fields with no
 * ordering or format enforced, so any comparison between them is left to the caller. Getters
 * return what the setters last stored, or null otherwise. toString prints all six in declaration
 * order, which differs from the alphabetical order of the accessors.
 */
package com.jalsalia.vendor.somonitor.model;

public class AfterSaleDetailType5 {
    private String orderSn;
    private String b2cCreateTime;
    private String transportNo;
    private String carrier;
    private String carriersCode;
    private String tmsCreateTime;

    public String getB2cCreateTime() {
        return b2cCreateTime;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getCarriersCode() {
        return carriersCode;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getTmsCreateTime() {
        return tmsCreateTime;
    }

    public String getTransportNo() {
        return transportNo;
    }

    public void setB2cCreateTime(String b2cCreateTime) {
        this.b2cCreateTime = b2cCreateTime;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setCarriersCode(String carriersCode) {
        this.carriersCode = carriersCode;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setTmsCreateTime(String tmsCreateTime) {
        this.tmsCreateTime = tmsCreateTime;
    }

    public void setTransportNo(String transportNo) {
        this.transportNo = transportNo;
    }

    @Override
    public String toString() {
        return "AfterSaleDetailType5{" +
                "orderSn='" + orderSn + '\'' +
                ", b2cCreateTime='" + b2cCreateTime + '\'' +
                ", transportNo='" + transportNo + '\'' +
                ", carrier='" + carrier + '\'' +
                ", carriersCode='" + carriersCode + '\'' +
                ", tmsCreateTime='" + tmsCreateTime + '\'' +
                '}';
    }
}
