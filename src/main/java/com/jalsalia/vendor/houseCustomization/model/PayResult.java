/*
 * Records the outcome of a successful payment: the order it belongs to, the payment channel and
 * type, the amount, several serial and trade numbers, and request and payment times. Every field
 * has a plain getter and setter with no checks, so values come back exactly as stored.
 */
package com.jalsalia.vendor.houseCustomization.model;

/**
 * @des 支付成功model
 */

public class PayResult {

    /**
     * bankSn is an int while paySn, orderSn and tradeNumber are strings, so these serials cannot
     * be compared without conversion.
     */
    private int bankSn;
    private long orderId;
    private String orderSn;
    private int payId;
    /**
     * The amount stays a string; parse it before any arithmetic.
     */
    private String payMoney;
    private String payRelationId;
    private String paySn;
    /**
     * paySuccessId and orderId are longs that read 0 when unset, so a stored 0 cannot be told
     * apart from a missing value.
     */
    private long paySuccessId;
    /**
     * Both times are longs here, while PayInfo keeps payTime as a string; nothing converts between
     * them.
     */
    private long payTime;
    private int payType;
    private String requestId;
    private long requestTime;
    private String tradeNumber;

    public int getBankSn() {
        return bankSn;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public int getPayId() {
        return payId;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getPayRelationId() {
        return payRelationId;
    }

    public String getPaySn() {
        return paySn;
    }

    public long getPaySuccessId() {
        return paySuccessId;
    }

    public long getPayTime() {
        return payTime;
    }

    public int getPayType() {
        return payType;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public String getTradeNumber() {
        return tradeNumber;
    }

    public void setBankSn(int bankSn) {
        this.bankSn = bankSn;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayRelationId(String payRelationId) {
        this.payRelationId = payRelationId;
    }

    public void setPaySn(String paySn) {
        this.paySn = paySn;
    }

    public void setPaySuccessId(long paySuccessId) {
        this.paySuccessId = paySuccessId;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setTradeNumber(String tradeNumber) {
        this.tradeNumber = tradeNumber;
    }
}
