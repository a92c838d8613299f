/*
 * Describes one payment record in an order's payInfoList: merchant and trade numbers, pay serial,
 * time, type and status with display names, and the amounts paid. It offers getters and toString
 * but no setters, so fields keep Java defaults (null, 0) unless written directly.
 */
package com.jalsalia.vendor.houseCustomization.model;

public class PayInfo {

    private String merchantTradeNo;     //商户订单编号
    private String tradeNo;             //交易流水号
    private String paySn;               //支付流水号
    private String payTime;             //支付时间
    private int payType;                //支付类型
    private String payTypeName;         //支付类型名称
    private int payStatus;              //支付状态
    private String payStatusName;       //支付状态名称
    /**
     * Both amounts are strings, and nothing here adds them or checks that they are numeric.
     */
    private String payMoney;               //支付金额
    private String virtualMoney;           //支付虚拟币支出



    public String getMerchantTradeNo() {
        return merchantTradeNo;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getPaySn() {
        return paySn;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPayStatusName() {
        return payStatusName;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getPayType() {
        return payType;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getVirtualMoney() {
        return virtualMoney;
    }

    /**
     * Builds a one-line dump with strings in single quotes and the two int codes bare, e.g.
     * payType=0 for a record whose type was never set.
     */
    @Override
    public String toString() {
        return "PayInfo{" +
                "merchantTradeNo='" + merchantTradeNo + '\'' +
                ", tradeNo='" + tradeNo + '\'' +
                ", paySn='" + paySn + '\'' +
                ", payTime='" + payTime + '\'' +
                ", payType=" + payType +
                ", payTypeName='" + payTypeName + '\'' +
                ", payStatus=" + payStatus +
                ", payStatusName='" + payStatusName + '\'' +
                ", payMoney='" + payMoney + '\'' +
                ", virtualMoney='" + virtualMoney + '\'' +
                '}';
    }
}
