/*
 * Holds one expense-detail response: code and msg, plus Data, which splits the bill into three
 * parts. Base holds identity, status and vendor, Description holds amounts, brand, dept and text
 * fields, and a list of Record entries holds the processing history. RecordAdapter renders the
 * Record list, one row per entry, reading the checker name, action text, time and comment. Every
 * class only gets and sets fields, with no validation. Unset fields keep Java defaults: 0 for int,
 * 0.0f for float, false for boolean, and null for objects and lists.
 */
package com.jalsalia.vendor.penaltyBill.bean;

import java.util.List;

public class PenaltyBillDetailBean {

    /**
     * A missing code reads as 0, the same as a real 0.
     */
    private int code;
    /**
     * Null until set, so a caller must check getData() before reaching base, description or
     * record.
     */
    private Data data;
    private String msg;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class Data {

        private Base base;
        private Description description;
        /**
         * Named in the singular though it holds a list. It may be null, which RecordAdapter treats
         * as an empty list.
         */
        private List<Record> record;

        public Base getBase() {
            return base;
        }

        public Description getDescription() {
            return description;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it are seen by the bean and
         * by any adapter holding the same list.
         */
        public List<Record> getRecord() {
            return record;
        }

        public void setBase(Base base) {
            this.base = base;
        }

        public void setDescription(Description description) {
            this.description = description;
        }

        public void setRecord(List<Record> record) {
            this.record = record;
        }

        /**
         * Carries the fields a list row in PenaltyBillBean also has (createDate, expId,
         * nextChecker, status, statusVal and vendorName), plus the creator, the vendor code and
         * contact, and detailType.
         */
        public static class Base {

            private String createDate;
            private String createrName;
            /**
             * This is an int, whereas Description.expDetailType is a String; the two are separate
             * fields with separate types.
             */
            private int detailType;
            private String expId;
            private int nextChecker;
            /**
             * status and statusVal are set independently, and nothing ties the number to its text.
             */
            private int status;
            private String statusVal;
            private String vendorCode;
            private String vendorContact;
            private String vendorName;
            /**
             * A boolean that defaults to false, so an absent value reads as false. Its getter uses
             * the is-prefix, isBadComplain, unlike the get-prefix of the other fields.
             */
            private boolean badComplain;

            public boolean isBadComplain() {
                return badComplain;
            }

            public void setBadComplain(boolean badComplain) {
                this.badComplain = badComplain;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getCreaterName() {
                return createrName;
            }

            public int getDetailType() {
                return detailType;
            }

            public String getExpId() {
                return expId;
            }

            public int getNextChecker() {
                return nextChecker;
            }

            public int getStatus() {
                return status;
            }

            public String getStatusVal() {
                return statusVal;
            }

            public String getVendorCode() {
                return vendorCode;
            }

            public String getVendorContact() {
                return vendorContact;
            }

            public String getVendorName() {
                return vendorName;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setCreaterName(String createrName) {
                this.createrName = createrName;
            }

            public void setDetailType(int detailType) {
                this.detailType = detailType;
            }

            public void setExpId(String expId) {
                this.expId = expId;
            }

            public void setNextChecker(int nextChecker) {
                this.nextChecker = nextChecker;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStatusVal(String statusVal) {
                this.statusVal = statusVal;
            }

            public void setVendorCode(String vendorCode) {
                this.vendorCode = vendorCode;
            }

            public void setVendorContact(String vendorContact) {
                this.vendorContact = vendorContact;
            }

            public void setVendorName(String vendorName) {
                this.vendorName = vendorName;
            }
        }

        /**
         * Text and amount fields of the bill. Most are Strings, including onlineDate and
         * picUpload, which are stored as given with no parsing.
         */
        public static class Description {

            private String bak;
            private String brandName;
            private String busiAssistantName;
            /**
             * confirmAmount and expAmount are floats with about seven significant digits, so
             * 123456.78 stored here reads back as 123456.78125.
             */
            private float confirmAmount;
            private String cooperationTypeName;
            private String deductionMain;
            private String deductionType;
            private String dept;
            private float expAmount;
            /**
             * The currency name is stored apart from the amounts, and nothing here links it to
             * expAmount or confirmAmount.
             */
            private String expCurrencyName;
            private String expDesc;
            private String expDetailName;
            private String expDetailType;
            private String expInstruction;
            private String onlineDate;
            /**
             * A single String rather than a list, so any splitting into several values is left to
             * whoever reads it.
             */
            private String picUpload;
            private String po;
            private String scheduleId;
            private String warehouseid;

            public String getBak() {
                return bak;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getBusiAssistantName() {
                return busiAssistantName;
            }

            public float getConfirmAmount() {
                return confirmAmount;
            }

            public String getCooperationTypeName() {
                return cooperationTypeName;
            }

            public String getDeductionMain() {
                return deductionMain;
            }

            public String getDeductionType() {
                return deductionType;
            }

            public String getDept() {
                return dept;
            }

            public float getExpAmount() {
                return expAmount;
            }

            public String getExpCurrencyName() {
                return expCurrencyName;
            }

            public String getExpDesc() {
                return expDesc;
            }

            public String getExpDetailName() {
                return expDetailName;
            }

            public String getExpDetailType() {
                return expDetailType;
            }

            public String getExpInstruction() {
                return expInstruction;
            }

            public String getOnlineDate() {
                return onlineDate;
            }

            public String getPicUpload() {
                return picUpload;
            }

            public String getPo() {
                return po;
            }

            public String getScheduleId() {
                return scheduleId;
            }

            public String getWarehouseid() {
                return warehouseid;
            }

            public void setBak(String bak) {
                this.bak = bak;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public void setBusiAssistantName(String busiAssistantName) {
                this.busiAssistantName = busiAssistantName;
            }

            public void setConfirmAmount(float confirmAmount) {
                this.confirmAmount = confirmAmount;
            }

            public void setCooperationTypeName(String cooperationTypeName) {
                this.cooperationTypeName = cooperationTypeName;
            }

            public void setDeductionMain(String deductionMain) {
                this.deductionMain = deductionMain;
            }

            public void setDeductionType(String deductionType) {
                this.deductionType = deductionType;
            }

            public void setDept(String dept) {
                this.dept = dept;
            }

            public void setExpAmount(float expAmount) {
                this.expAmount = expAmount;
            }

            public void setExpCurrencyName(String expCurrencyName) {
                this.expCurrencyName = expCurrencyName;
            }

            public void setExpDesc(String expDesc) {
                this.expDesc = expDesc;
            }

            public void setExpDetailName(String expDetailName) {
                this.expDetailName = expDetailName;
            }

            public void setExpDetailType(String expDetailType) {
                this.expDetailType = expDetailType;
            }

            public void setExpInstruction(String expInstruction) {
                this.expInstruction = expInstruction;
            }

            public void setOnlineDate(String onlineDate) {
                this.onlineDate = onlineDate;
            }

            public void setPicUpload(String picUpload) {
                this.picUpload = picUpload;
            }

            public void setPo(String po) {
                this.po = po;
            }

            public void setScheduleId(String scheduleId) {
                this.scheduleId = scheduleId;
            }

            public void setWarehouseid(String warehouseid) {
                this.warehouseid = warehouseid;
            }
        }

        /**
         * One processing step. RecordAdapter shows checkerName and actionVal on one line,
         * checkTime on another, and checkComment after a localized prefix. It does not read action
         * or url.
         */
        public static class Record {

            /**
             * A numeric action code kept next to its text actionVal. The two are set
             * independently.
             */
            private int action;
            private String actionVal;
            /**
             * If this is null, RecordAdapter shows the text "null" after its prefix.
             */
            private String checkComment;
            private String checkTime;
            private String checkerName;
            /**
             * Kept as a plain String; no URL parsing or checking happens here.
             */
            private String url;

            public int getAction() {
                return action;
            }

            public String getActionVal() {
                return actionVal;
            }

            public String getCheckComment() {
                return checkComment;
            }

            public String getCheckTime() {
                return checkTime;
            }

            public String getCheckerName() {
                return checkerName;
            }

            public String getUrl() {
                return url;
            }

            public void setAction(int action) {
                this.action = action;
            }

            public void setActionVal(String actionVal) {
                this.actionVal = actionVal;
            }

            public void setCheckComment(String checkComment) {
                this.checkComment = checkComment;
            }

            public void setCheckTime(String checkTime) {
                this.checkTime = checkTime;
            }

            public void setCheckerName(String checkerName) {
                this.checkerName = checkerName;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
