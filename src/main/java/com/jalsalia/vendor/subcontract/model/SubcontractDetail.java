/*
 * Holds the text shown for one subcontract's details as a mutable bean of strings: contract and po
 * numbers, vendor, buyer, manager and delivery contacts, contract dates, template type and totals.
 * Each getter returns its stored field except getOrderValidDuration, which composes the contract
 * period from the start and end descriptions and a string resource. Every value is text, including
 * counts and prices, so the class does no parsing or number formatting. toString dumps the fields
 * for debugging.
 */
package com.jalsalia.vendor.subcontract.model;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;

/**
 * Only getOrderValidDuration touches the application context. Every other member is plain field
 * access and works without it.
 */
public class SubcontractDetail {


    /**
     * contractCode, po and scCode are stored independently, and none is derived from another.
     */
    private String contractCode; //合同单号
    private String po;     //手工po单号
    private String scCode; //分包编码
    private String vendorName;              //供应商名称
    private String vendorCode;              //供应商编号
    private String vendorAddress;              //供应商地址
    private String vendorContacts;              //供应商联系人
    /**
     * The buyer, manager and delivery contact fields are free text, with no format checks on phone
     * or email values.
     */
    private String buyerName;   //采购员名称
    private String buyerPhone; //采购员电话
    private String buyerEmail; //采购员邮箱
    private String orderValidDuration;  //合同有效期
    /**
     * The start and end descriptions are preformatted text that getOrderValidDuration inserts
     * unchanged, so whatever format is set here appears as-is in the composed period.
     */
    private String orderStartTimeDesc;  //合同开始时间
    private String orderEndTimeDesc;  //合同结束时间
    private String headName;   //采购经理名称
    private String headPhone; //采购经理电话
    private String headEmail; //采购经理邮箱
    private String deliveryAddress; //收货仓库地址
    private String deliveryContacts; //收货联系人
    private String deliveryPhone; //收货电话
    /**
     * templateType, qtyTotalNum and unitPriceTotal are strings here, whereas Subcontract holds
     * them as int, long and double. Values copied across therefore need converting and keep
     * whatever formatting they were given.
     */
    private String templateType;              //模板类型
    private String qtyTotalNum;           //分包商品数
    private String unitPriceTotal;     //单价合計


    public String getBuyerEmail() {
        return buyerEmail;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getBuyerPhone() {
        return buyerPhone;
    }

    public String getContractCode() {
        return contractCode;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getDeliveryContacts() {
        return deliveryContacts;
    }

    public String getDeliveryPhone() {
        return deliveryPhone;
    }

    public String getHeadEmail() {
        return headEmail;
    }

    public String getHeadName() {
        return headName;
    }

    public String getHeadPhone() {
        return headPhone;
    }

    public String getOrderEndTimeDesc() {
        return orderEndTimeDesc;
    }

    public String getOrderStartTimeDesc() {
        return orderStartTimeDesc;
    }

    /**
     * The result is rebuilt on each call as start, a space, the subcontract_detail_valid_to string
     * resource, a space, then end. With start S, resource text T and end E it gives "S T E". An
     * unset end gives "S T null", because string concatenation prints null as null.
     * AppContext.getInstance() is called every time, so the instance must be available, and the
     * result follows the app's current resources.
     */
    public String getOrderValidDuration() {
        return orderStartTimeDesc +" "+ AppContext.getInstance().getString(R.string.subcontract_detail_valid_to) +" "+orderEndTimeDesc;
    }

    public String getPo() {
        return po;
    }

    public String getQtyTotalNum() {
        return qtyTotalNum;
    }

    public String getScCode() {
        return scCode;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getUnitPriceTotal() {
        return unitPriceTotal;
    }

    public String getVendorAddress() {
        return vendorAddress;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public String getVendorContacts() {
        return vendorContacts;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setBuyerEmail(String buyerEmail) {
        this.buyerEmail = buyerEmail;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public void setBuyerPhone(String buyerPhone) {
        this.buyerPhone = buyerPhone;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setDeliveryContacts(String deliveryContacts) {
        this.deliveryContacts = deliveryContacts;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        this.deliveryPhone = deliveryPhone;
    }

    public void setHeadEmail(String headEmail) {
        this.headEmail = headEmail;
    }

    public void setHeadName(String headName) {
        this.headName = headName;
    }

    public void setHeadPhone(String headPhone) {
        this.headPhone = headPhone;
    }

    public void setOrderEndTimeDesc(String orderEndTimeDesc) {
        this.orderEndTimeDesc = orderEndTimeDesc;
    }

    public void setOrderStartTimeDesc(String orderStartTimeDesc) {
        this.orderStartTimeDesc = orderStartTimeDesc;
    }

    public void setPo(String po) {
        this.po = po;
    }

    public void setQtyTotalNum(String qtyTotalNum) {
        this.qtyTotalNum = qtyTotalNum;
    }

    public void setScCode(String scCode) {
        this.scCode = scCode;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setUnitPriceTotal(String unitPriceTotal) {
        this.unitPriceTotal = unitPriceTotal;
    }

    public void setVendorAddress(String vendorAddress) {
        this.vendorAddress = vendorAddress;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public void setVendorContacts(String vendorContacts) {
        this.vendorContacts = vendorContacts;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    /**
     * Prints scCode, po and contractCode first, then the remaining fields in declaration order.
     * Strings are quoted with single quotes, and unset ones show as 'null'.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SubcontractDetail{");
        sb.append("scCode='").append(scCode).append('\'');
        sb.append(", po='").append(po).append('\'');
        sb.append(", contractCode='").append(contractCode).append('\'');
        sb.append(", vendorName='").append(vendorName).append('\'');
        sb.append(", vendorCode='").append(vendorCode).append('\'');
        sb.append(", vendorAddress='").append(vendorAddress).append('\'');
        sb.append(", vendorContacts='").append(vendorContacts).append('\'');
        sb.append(", buyerName='").append(buyerName).append('\'');
        sb.append(", buyerPhone='").append(buyerPhone).append('\'');
        sb.append(", buyerEmail='").append(buyerEmail).append('\'');
        sb.append(", orderValidDuration='").append(orderValidDuration).append('\'');
        sb.append(", orderStartTimeDesc='").append(orderStartTimeDesc).append('\'');
        sb.append(", orderEndTimeDesc='").append(orderEndTimeDesc).append('\'');
        sb.append(", headName='").append(headName).append('\'');
        sb.append(", headPhone='").append(headPhone).append('\'');
        sb.append(", headEmail='").append(headEmail).append('\'');
        sb.append(", deliveryAddress='").append(deliveryAddress).append('\'');
        sb.append(", deliveryContacts='").append(deliveryContacts).append('\'');
        sb.append(", deliveryPhone='").append(deliveryPhone).append('\'');
        sb.append(", templateType='").append(templateType).append('\'');
        sb.append(", qtyTotalNum='").append(qtyTotalNum).append('\'');
        sb.append(", unitPriceTotal='").append(unitPriceTotal).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
