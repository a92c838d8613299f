/*
 * Holds one expense-list response: a result code and message, plus a DataBean carrying the list of
 * bills and a total. The classes only get and set fields, with no checks or logic, so every field
 * keeps its Java default (0, 0.0f or null) until it is set. The nested static classes follow the
 * nesting of the response, so a caller reaches a bill through getData().getList().
 */
package com.jalsalia.vendor.penaltyBill.bean;

import java.util.List;

public class PenaltyBillBean {

    /**
     * This is a primitive int, so a missing code reads as 0 and cannot be told apart from a real
     * 0.
     */
    private int code;
    /**
     * Null until set, so a caller chaining getData().getList() needs a null check at each step.
     */
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private List<PenaltyBill> list;
        /**
         * Stored separately from list and never derived from it, so nothing here keeps it equal to
         * list.size().
         */
        private int total;

        public List<PenaltyBill> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public void setList(List<PenaltyBill> list) {
            this.list = list;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * One bill row. Its brand, assistant, amounts, dept, detail name and type, instruction, po
         * and scheduleId match fields of PenaltyBillDetailBean.Data.Description by name and type.
         * Its createDate, expId, nextChecker, status, statusVal and vendorName match fields of
         * Base.
         */
        public static class PenaltyBill {

            private String brandName;
            private String busiAssistantName;
            /**
             * A float carries about seven significant digits, so 123456.78 is stored as
             * 123456.78125. Values of that size or larger are approximate.
             */
            private float confirmAmount;
            private String createDate;
            private String dept;
            private float expAmount;
            private String expDetailName;
            private String expDetailType;
            /**
             * Kept as a String, the same type as Base.expId in the detail bean.
             */
            private String expId;
            private String expInstruction;
            /**
             * An absent value reads as 0.
             */
            private int nextChecker;
            private String po;
            private String scheduleId;
            /**
             * status holds the numeric code and statusVal its text. The two are set independently,
             * and nothing here keeps them in step.
             */
            private int status;
            private String statusVal;
            private String vendorName;

            public String getBrandName() {
                return brandName;
            }

            public String getBusiAssistantName() {
                return busiAssistantName;
            }

            public float getConfirmAmount() {
                return confirmAmount;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getDept() {
                return dept;
            }

            public float getExpAmount() {
                return expAmount;
            }

            public String getExpDetailName() {
                return expDetailName;
            }

            public String getExpDetailType() {
                return expDetailType;
            }

            public String getExpId() {
                return expId;
            }

            public String getExpInstruction() {
                return expInstruction;
            }

            public int getNextChecker() {
                return nextChecker;
            }

            public String getPo() {
                return po;
            }

            public String getScheduleId() {
                return scheduleId;
            }

            public int getStatus() {
                return status;
            }

            public String getStatusVal() {
                return statusVal;
            }

            public String getVendorName() {
                return vendorName;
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

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setDept(String dept) {
                this.dept = dept;
            }

            public void setExpAmount(float expAmount) {
                this.expAmount = expAmount;
            }

            public void setExpDetailName(String expDetailName) {
                this.expDetailName = expDetailName;
            }

            public void setExpDetailType(String expDetailType) {
                this.expDetailType = expDetailType;
            }

            public void setExpId(String expId) {
                this.expId = expId;
            }

            public void setExpInstruction(String expInstruction) {
                this.expInstruction = expInstruction;
            }

            public void setNextChecker(int nextChecker) {
                this.nextChecker = nextChecker;
            }

            public void setPo(String po) {
                this.po = po;
            }

            public void setScheduleId(String scheduleId) {
                this.scheduleId = scheduleId;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStatusVal(String statusVal) {
                this.statusVal = statusVal;
            }

            public void setVendorName(String vendorName) {
                this.vendorName = vendorName;
            }
        }
    }
}
