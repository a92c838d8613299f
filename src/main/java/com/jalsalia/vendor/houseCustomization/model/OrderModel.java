/*
 * Describes a single order for reading: identity, status and source, vendor and buyer, product,
 * trip details, payment and invoice flags, plus nested shop, fee-item, contact and payment-record
 * objects. The class has getters only and no setter or constructor, so an instance keeps Java
 * defaults (0 for numbers, null for strings and lists) unless its fields are written directly.
 * toString joins the fields into one readable line.
 */
package com.jalsalia.vendor.houseCustomization.model;

import java.util.ArrayList;

/**
 * @des 订单model
 */

public class OrderModel {

    /**订单主要属性**/
    private long orderId;           //订单id
    /**
     * Kept apart from orderId: one is a long, this is text, and neither is derived from the other.
     */
    private String orderNo;         //订单编号
    /**
     * Codes and their display names sit in paired fields (orderStatus and orderStatusName,
     * orderSrc and orderSrcName, saleMode and saleModeName, and so on); nothing keeps a pair in
     * step, so a changed code does not update its name.
     */
    private String orderStatus;     //订单状态
    private String orderStatusName;   //订单状态名
    private String orderSrc;            //订单来源
    private String orderSrcName;       //订单来源名称
    private String orderFrontStatusName;    //前端显示状态名称
    /**
     * saleMode is an int while orderStatus and orderSrc are strings, so comparisons against them
     * need different literal types.
     */
    private int saleMode;       // 来源标识
    private String saleModeName;        //销售管理模式名称
    private int orderType;               //订单分类；子订单类型
    private int wmsFlag;            //订单是否需要供应商发货
    private long vendorId;          //供应商id
    private String vendorName;      //供应商名称
    /**
     * Money values such as amount, singleRoomPrice, favouableMoney and payAmount are strings, so
     * totals must be parsed before any arithmetic.
     */
    private String amount;          //订单总价
    private String orderTime;       //订单时间
    private String orderUserId;     //下单用户ID
    private String  orderUserName;  //下单用户名称
    private long productId;         //商品ID
    private long sizeId;            //商品库存ID
    /**
     * productId, sizeId and productSn identify the product in three ways, with no check here that
     * they agree.
     */
    private String productSn;       //商品单品号

    /**度假订单属性**/
    private int productType;             //商品类型
    private String productName;     //商品名称
    /**
     * tripDate is an int while orderTime is a string, so the two dates are read differently.
     */
    private int tripDate;           //出行日期int型
    private int payType;             //支付类型
    private String payTypeName;     //支付类型名称
    private String payNo;           //支付流水号
    private int useVoucher;         //是否使用代金券
    private String singleRoomPrice;     //单房差
    private int invoiceType;        //开票类型
    private int invoiceStatus;      //是否可开票
    /**
     * The lowercase m carries into the accessor names, getmOrderType and getmOrderTypeName.
     */
    private int mOrderType;             //母订单类型
    private String mOrderTypeName;      //母订单类型名称
    private int subOrderType;           //子订单主类型
    private String  subOrderTypeName;   //子订单主类型名称
    private int certificationStatus;    //证件认证状态
    private String favouableMoney;  //优惠金额
    private String parentSn;
    private OrderShopModel shop;    //订单所属店铺
    /**
     * These lists stay null unless filled, so check before iterating.
     */
    private ArrayList<AmountDetailModel> amountItems;     //订单费用明细
    private Contact contacts;       //联系人信息
    /**
     * A list of payment records, each a PayInfo, held alongside the single payNo and payType
     * fields; nothing here relates the list to those fields.
     */
    private ArrayList<PayInfo> payInfoList;
    private String payVipPoint;
    private String payVipPointAmount;
    /**
     * payVipPoint, payVipPointAmount and payAmount are strings and are not reconciled with amount
     * or favouableMoney here.
     */
    private String payAmount;

    public String getAmount() {
        return amount;
    }

    public ArrayList<AmountDetailModel> getAmountItems() {
        return amountItems;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }

    public Contact getContacts() {
        return contacts;
    }

    public String getFavouableMoney() {
        return favouableMoney;
    }

    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public String getOrderFrontStatusName() {
        return orderFrontStatusName;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderSrc() {
        return orderSrc;
    }

    public String getOrderSrcName() {
        return orderSrcName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrderUserId() {
        return orderUserId;
    }

    public String getOrderUserName() {
        return orderUserName;
    }

    public String getParentSn() {
        return parentSn;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public ArrayList<PayInfo> getPayInfoList() {
        return payInfoList;
    }

    public String getPayNo() {
        return payNo;
    }

    public int getPayType() {
        return payType;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getPayVipPoint() {
        return payVipPoint;
    }

    public String getPayVipPointAmount() {
        return payVipPointAmount;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSn() {
        return productSn;
    }

    public int getProductType() {
        return productType;
    }

    public int getSaleMode() {
        return saleMode;
    }

    public String getSaleModeName() {
        return saleModeName;
    }

    public OrderShopModel getShop() {
        return shop;
    }

    public String getSingleRoomPrice() {
        return singleRoomPrice;
    }

    public long getSizeId() {
        return sizeId;
    }

    public int getSubOrderType() {
        return subOrderType;
    }

    public String getSubOrderTypeName() {
        return subOrderTypeName;
    }

    public int getTripDate() {
        return tripDate;
    }

    public int getUseVoucher() {
        return useVoucher;
    }

    public long getVendorId() {
        return vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public int getWmsFlag() {
        return wmsFlag;
    }

    public int getmOrderType() {
        return mOrderType;
    }

    public String getmOrderTypeName() {
        return mOrderTypeName;
    }

    /**
     * Fields are listed by hand, so a newly added field appears only if appended here. Strings are
     * wrapped in single quotes and numbers are not; a null string concatenates as null, giving for
     * example orderNo='null'. Nested values use their own toString, and amountItems and
     * payInfoList print in ArrayList bracket form, such as payInfoList=[PayInfo{...}].
     */
    @Override
    public String toString() {
        return "OrderModel{" +
                "orderId=" + orderId +
                ", orderNo='" + orderNo + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", orderStatusName='" + orderStatusName + '\'' +
                ", orderSrc='" + orderSrc + '\'' +
                ", orderSrcName='" + orderSrcName + '\'' +
                ", orderFrontStatusName='" + orderFrontStatusName + '\'' +
                ", saleMode=" + saleMode +
                ", saleModeName='" + saleModeName + '\'' +
                ", orderType=" + orderType +
                ", wmsFlag=" + wmsFlag +
                ", vendorId=" + vendorId +
                ", vendorName='" + vendorName + '\'' +
                ", amount='" + amount + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", orderUserId='" + orderUserId + '\'' +
                ", orderUserName='" + orderUserName + '\'' +
                ", productId=" + productId +
                ", sizeId=" + sizeId +
                ", productSn='" + productSn + '\'' +
                ", productType=" + productType +
                ", productName='" + productName + '\'' +
                ", tripDate=" + tripDate +
                ", payType=" + payType +
                ", payTypeName='" + payTypeName + '\'' +
                ", payNo='" + payNo + '\'' +
                ", useVoucher=" + useVoucher +
                ", singleRoomPrice='" + singleRoomPrice + '\'' +
                ", invoiceType=" + invoiceType +
                ", invoiceStatus=" + invoiceStatus +
                ", mOrderType=" + mOrderType +
                ", mOrderTypeName='" + mOrderTypeName + '\'' +
                ", subOrderType=" + subOrderType +
                ", subOrderTypeName='" + subOrderTypeName + '\'' +
                ", certificationStatus=" + certificationStatus +
                ", favouableMoney='" + favouableMoney + '\'' +
                ", amountItems=" + amountItems +
                ", contacts=" + contacts +
                ", payInfoList=" + payInfoList +
                ", shop=" + shop +
                ", payVipPoint='" + payVipPoint + '\'' +
                ", payVipPointAmount='" + payVipPointAmount + '\'' +
                ", payAmount='" + payAmount + '\'' +
                '}';
    }
}
