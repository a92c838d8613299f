/*
 * Holds the account id, account name and shop name of an order's shop, readable only through
 * getters; toString prints the three as quoted strings, showing a null as 'null', and is what
 * OrderModel's toString calls for its shop field when that field is set.
 */
package com.jalsalia.vendor.houseCustomization.model;

/**
 * @des 订单所属店铺
 */

public class OrderShopModel {

    private String accountId;
    private String accountName;
    private String shopName;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getShopName() {
        return shopName;
    }

    @Override
    public String toString() {
        return "OrderShopModel{" +
                "accountId='" + accountId + '\'' +
                ", accountName='" + accountName + '\'' +
                ", shopName='" + shopName + '\'' +
                '}';
    }
}
