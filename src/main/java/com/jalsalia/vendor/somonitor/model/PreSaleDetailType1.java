/*
 * Holds one order's serial and add time as plain strings, with getters, setters and a toString for
 * logging, and nothing is parsed or validated.
 */
package com.jalsalia.vendor.somonitor.model;

/**
 * 类型：超24小时未出库的订单信息
 */
public class PreSaleDetailType1 {
    private String orderSn;
    private String addTime;

    public String getAddTime() {
        return addTime;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside the quotes.
        return "PreSaleDetailType1{" +
                "orderSn='" + orderSn + '\'' +
                ", addTime='" + addTime + '\'' +
                '}';
    }
}
