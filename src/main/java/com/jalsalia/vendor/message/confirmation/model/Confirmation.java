/*
 * Holds one confirmation record as a plain bean: a numeric contract id plus six text fields for
 * status, online start and end times, activity type, creation time and protocol number. Each field
 * has its own getter and setter. No method checks or converts values, so the time fields keep
 * whatever text was set. Being Serializable with no transient fields, every field is written out
 * when an instance is serialized.
 */
package com.jalsalia.vendor.message.confirmation.model;

import java.io.Serializable;

/**
 * 确认书对象
 */
public class Confirmation implements Serializable {

    /**
     * "contractId": 12153,
     * "status": "跟踪执行中",
     * "onlineStarttime": "2016-01-01 00:00:00",
     * "onlineEndtime": "2016-01-01 23:59:59",
     * "activityAlltype": null,
     * "createTime": "2017-04-05 09:31:27",
     * "protNo": "test-11"
     */
    private long contractId;
    /**
     * Unlike the String fields, which stay null until set, contractId is a primitive and reads 0
     * until setContractId is called.
     */
    private String status;
    private String onlineStarttime;
    private String onlineEndtime;
    private String activityAlltype;
    private String createTime;
    private String protNo;

    public String getActivityAlltype() {
        return activityAlltype;
    }

    public long getContractId() {
        return contractId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOnlineEndtime() {
        return onlineEndtime;
    }

    public String getOnlineStarttime() {
        return onlineStarttime;
    }

    public String getProtNo() {
        return protNo;
    }

    public String getStatus() {
        return status;
    }

    public void setActivityAlltype(String activityAlltype) {
        this.activityAlltype = activityAlltype;
    }

    public void setContractId(long contractId) {
        this.contractId = contractId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOnlineEndtime(String onlineEndtime) {
        this.onlineEndtime = onlineEndtime;
    }

    public void setOnlineStarttime(String onlineStarttime) {
        this.onlineStarttime = onlineStarttime;
    }

    public void setProtNo(String protNo) {
        this.protNo = protNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
