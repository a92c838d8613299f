/*
 * Holds an order number and a sync time, both as unchecked Strings that stay null until their
 * setters run; toString prints both fields.
 */
package com.jalsalia.vendor.somonitor.model;

public class AfterSaleDetailType2 {
    private String orderSn;
    private String syncTime;

    public String getOrderSn() {
        return orderSn;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    @Override
    public String toString() {
        return "AfterSaleDetailType2{" +
                "orderSn='" + orderSn + '\'' +
                ", syncTime='" + syncTime + '\'' +
                '}';
    }
}
