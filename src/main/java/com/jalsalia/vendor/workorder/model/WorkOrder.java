/*
 * Carries one work order's full detail: identifiers and statuses, the linked order's buyer,
 * payment and shipping data, three category levels, a description, a step list, three separate
 * attachment lists and a prompt list. Most fields have only getters; promptList and replyType are
 * the only ones this class can set, and toString prints every field.
 */
package com.jalsalia.vendor.workorder.model;

import java.util.ArrayList;

public class WorkOrder {

    /**
     * Attachment lists are kept apart: cscAttachList here, orderAttachList and stepAttachList
     * below; none is initialised, so each getter can return null.
     */
    private ArrayList<Attachment> cscAttachList;

    private String cscStatus;

    private String cooperationName;

    private String cooperationType;

    /**
     * Three category levels, each an id and name pair stored as separate strings; nothing here
     * checks that a name matches its id.
     */
    private String category1Id;

    private String category1Name;

    private String category2Id;

    private String category2Name;

    private String category3Id;

    private String category3Name;

    private String wdDesc;

    /**
     * Held as a String here, while Step and WorkOrderListItem keep extTime as a long.
     */
    private String extTime;

    private String replyType;

    /**
     * The list getters return the stored lists themselves, so changes callers make to them show up
     * in this object.
     */
    private ArrayList<Step> stepList;

    private ArrayList<Attachment> orderAttachList;

    private ArrayList<Attachment> stepAttachList;

    private ArrayList<Prompt> promptList;

    private String orderBuyer;

    private String orderBuyerAddress;

    private String orderBuyerMobile;

    private String orderCarrier;

    private String orderDeliverTime;

    private String orderMoney;

    private String orderPayType;

    private String orderSn;

    private String orderStatus;

    private String orderTransportNo;

    private String statusAndTime;

    /**
     * vendorId is a String here but an int in WorkOrderListItem.
     */
    private String vendorId;

    private String visStatus;

    private String wdNo;

    public String getCategory1Id() {
        return this.category1Id;
    }

    public String getCategory1Name() {
        return this.category1Name;
    }

    public String getCategory2Id() {
        return this.category2Id;
    }

    public String getCategory2Name() {
        return this.category2Name;
    }

    public String getCategory3Id() {
        return this.category3Id;
    }

    public String getCategory3Name() {
        return this.category3Name;
    }

    public String getCooperationName() {
        return this.cooperationName;
    }

    public String getCooperationType() {
        return this.cooperationType;
    }

    public ArrayList<Attachment> getCscAttachList() {
        return this.cscAttachList;
    }

    public String getCscStatus() {
        return this.cscStatus;
    }

    public String getExtTime() {
        return this.extTime;
    }

    public ArrayList<Attachment> getOrderAttachList() {
        return this.orderAttachList;
    }

    public String getOrderBuyer() {
        return this.orderBuyer;
    }

    public String getOrderBuyerAddress() {
        return this.orderBuyerAddress;
    }

    public String getOrderBuyerMobile() {
        return this.orderBuyerMobile;
    }

    public String getOrderCarrier() {
        return this.orderCarrier;
    }

    public String getOrderDeliverTime() {
        return this.orderDeliverTime;
    }

    public String getOrderMoney() {
        return this.orderMoney;
    }

    public String getOrderPayType() {
        return this.orderPayType;
    }

    public String getOrderSn() {
        return this.orderSn;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public String getOrderTransportNo() {
        return this.orderTransportNo;
    }

    public ArrayList<Prompt> getPromptList() {
        return this.promptList;
    }

    public String getReplyType() {
        return this.replyType;
    }

    public String getStatusAndTime() {
        return this.statusAndTime;
    }

    public ArrayList<Attachment> getStepAttachList() {
        return this.stepAttachList;
    }

    public ArrayList<Step> getStepList() {
        return this.stepList;
    }

    public String getVendorId() {
        return this.vendorId;
    }

    public String getVisStatus() {
        return this.visStatus;
    }

    public String getWdDesc() {
        return this.wdDesc;
    }

    public String getWdNo() {
        return this.wdNo;
    }

    /**
     * Replaces the list reference rather than copying it; passing null clears it.
     */
    public void setPromptList(ArrayList<Prompt> paramArrayList) {
        this.promptList = paramArrayList;
    }

    public void setReplyType(String paramString) {
        this.replyType = paramString;
    }

    /**
     * String fields are wrapped in single quotes, so a null field prints as wdNo='null'; lists are
     * appended unquoted through their own toString, which for steps and attachments uses
     * Step.toString and Attachment.toString.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("WorkOrder{wdNo=\'" + this.wdNo);
        builder.append('\'');
        builder.append(", vendorId=\'" + this.vendorId);
        builder.append('\'');
        builder.append(", cscStatus=\'" + this.cscStatus);
        builder.append('\'');
        builder.append(", visStatus=\'" + this.visStatus);
        builder.append('\'');
        builder.append(", orderSn=\'" + this.orderSn);
        builder.append('\'');
        builder.append(", orderStatus=\'" + this.orderStatus);
        builder.append('\'');
        builder.append(", orderDeliverTime=\'" + this.orderDeliverTime);
        builder.append('\'');
        builder.append(", orderPayType=\'" + this.orderPayType);
        builder.append('\'');
        builder.append(", orderMoney=\'" + this.orderMoney);
        builder.append('\'');
        builder.append(", orderCarrier=\'" + this.orderCarrier);
        builder.append('\'');
        builder.append(", orderTransportNo=\'" + this.orderTransportNo);
        builder.append('\'');
        builder.append(", orderBuyer=\'" + this.orderBuyer);
        builder.append('\'');
        builder.append(", orderBuyerMobile=\'" + this.orderBuyerMobile);
        builder.append('\'');
        builder.append(", orderBuyerAddress=\'" + this.orderBuyerAddress);
        builder.append('\'');
        builder.append(", statusAndTime=\'" + this.statusAndTime);
        builder.append('\'');
        builder.append(", cooperationType=\'" + this.cooperationType);
        builder.append('\'');
        builder.append(", cooperationName=\'" + this.cooperationName);
        builder.append('\'');
        builder.append(", category1Id=\'" + this.category1Id);
        builder.append('\'');
        builder.append(", category1Name=\'" + this.category1Name);
        builder.append('\'');
        builder.append(", category2Id=\'" + this.category2Id);
        builder.append('\'');
        builder.append(", category2Name=\'" + this.category2Name);
        builder.append('\'');
        builder.append(", category3Id=\'" + this.category3Id);
        builder.append('\'');
        builder.append(", category3Name=\'" + this.category3Name);
        builder.append('\'');
        builder.append(", wdDesc=\'" + this.wdDesc);
        builder.append('\'');
        builder.append(", extTime=\'" + this.extTime);
        builder.append('\'');
        builder.append(", replyType=\'" + this.replyType);
        builder.append('\'');
        builder.append(", stepList=" + this.stepList);
        builder.append(", orderAttachList=" + this.orderAttachList);
        builder.append(", stepAttachList=" + this.stepAttachList);
        builder.append(", cscAttachList=" + this.cscAttachList);
        builder.append(", promptList=" + this.promptList);
        builder.append('}');
        return builder.toString();
    }
}
