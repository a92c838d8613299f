/*
 * Holds an order number, a problem-order value and a category id, all kept as Strings, the id too,
 * so no number conversion or check happens here. Fields start null and change only through their
 * setters, and toString prints all three.
 */
package com.jalsalia.vendor.somonitor.model;

public class AfterSaleDetailType4 {
    private String orderSn;
    private String problemOrder;
    private String category3Id;

    public String getCategory3Id() {
        return category3Id;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getProblemOrder() {
        return problemOrder;
    }

    public void setCategory3Id(String category3Id) {
        this.category3Id = category3Id;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setProblemOrder(String problemOrder) {
        this.problemOrder = problemOrder;
    }

    @Override
    public String toString() {
        return "AfterSaleDetailType4{" +
                "orderSn='" + orderSn + '\'' +
                ", problemOrder='" + problemOrder + '\'' +
                ", category3Id='" + category3Id + '\'' +
                '}';
    }
}
