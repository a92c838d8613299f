/*
 * Holds an order number, a creation time and the ship-to name and phone, all as plain Strings with
 * no parsing or checks. Getters return what the setters stored, or null. toString prints all four
 * fields, the name and phone included, so its output carries that contact data wherever it is
 * written.
 */
package com.jalsalia.vendor.somonitor.model;

public class AfterSaleDetailType3 {
    private String orderSn;
    private String b2cCreateTime;
    private String shipToName;
    private String shipToTel;

    public String getB2cCreateTime() {
        return b2cCreateTime;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getShipToName() {
        return shipToName;
    }

    public String getShipToTel() {
        return shipToTel;
    }

    public void setB2cCreateTime(String b2cCreateTime) {
        this.b2cCreateTime = b2cCreateTime;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setShipToName(String shipToName) {
        this.shipToName = shipToName;
    }

    public void setShipToTel(String shipToTel) {
        this.shipToTel = shipToTel;
    }

    @Override
    public String toString() {
        return "AfterSaleDetailType3{" +
                "orderSn='" + orderSn + '\'' +
                ", b2cCreateTime='" + b2cCreateTime + '\'' +
                ", shipToName='" + shipToName + '\'' +
                ", shipToTel='" + shipToTel + '\'' +
                '}';
    }
}
