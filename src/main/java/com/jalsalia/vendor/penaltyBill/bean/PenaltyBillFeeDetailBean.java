/*
 * Holds one fee-detail response for an expense: code and msg, plus Data. Data carries four item
 * lists (JIT rows, mistake orders, price differences and work orders) and a single total. Each
 * list has its own element class, so the kind of a row follows from the list it sits in. Like the
 * other beans, these classes only store and return fields, and unset fields stay 0, 0.0 or null.
 */
package com.jalsalia.vendor.penaltyBill.bean;

import java.util.List;

public class PenaltyBillFeeDetailBean {

    private int code;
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

        /**
         * Any of the four lists is null if never set, so a caller iterating them needs a null
         * check for each one.
         */
        private List<Jit> jitList;
        private List<MistakeOrder> mistakeOrderList;
        private List<PriceDiff> priceDiffList;
        /**
         * One int covering all four lists and not computed from them. Nothing here keeps it equal
         * to the sum of their sizes; for example, lists of 2, 0, 3 and 1 items need not come with
         * a total of 6.
         */
        private int total;
        private List<WorkOrder> workOrderList;

        public List<Jit> getJitList() {
            return jitList;
        }

        public List<MistakeOrder> getMistakeOrderList() {
            return mistakeOrderList;
        }

        public List<PriceDiff> getPriceDiffList() {
            return priceDiffList;
        }

        public int getTotal() {
            return total;
        }

        public List<WorkOrder> getWorkOrderList() {
            return workOrderList;
        }

        public void setJitList(List<Jit> jitList) {
            this.jitList = jitList;
        }

        public void setMistakeOrderList(List<MistakeOrder> mistakeOrderList) {
            this.mistakeOrderList = mistakeOrderList;
        }

        public void setPriceDiffList(List<PriceDiff> priceDiffList) {
            this.priceDiffList = priceDiffList;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setWorkOrderList(List<WorkOrder> workOrderList) {
            this.workOrderList = workOrderList;
        }

        public static class Jit {

            /**
             * A double, unlike the float amounts in the other beans, so it holds about 15 to 16
             * significant digits instead of about seven.
             */
            private double expAmount;
            /**
             * The order is keyed by orderSn here but by orderId in MistakeOrder; the two classes
             * use separately named fields.
             */
            private String orderSn;
            private String outOfStockReason;
            private String sku;

            public double getExpAmount() {
                return expAmount;
            }

            public String getOrderSn() {
                return orderSn;
            }

            public String getOutOfStockReason() {
                return outOfStockReason;
            }

            public String getSku() {
                return sku;
            }

            public void setExpAmount(double expAmount) {
                this.expAmount = expAmount;
            }

            public void setOrderSn(String orderSn) {
                this.orderSn = orderSn;
            }

            public void setOutOfStockReason(String outOfStockReason) {
                this.outOfStockReason = outOfStockReason;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }
        }

        public static class MistakeOrder {

            /**
             * Holds only Strings and no amount, so entries in this list carry nothing numeric.
             */
            private String barcode;
            private String orderId;
            private String smallType;

            public String getBarcode() {
                return barcode;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getSmallType() {
                return smallType;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setSmallType(String smallType) {
                this.smallType = smallType;
            }
        }

        public static class PriceDiff {

            private String barcode;
            private String po;
            /**
             * realityPrice and systemDescribePrice are stored side by side, and nothing here
             * computes their difference. A reader who wants it subtracts them; for example, 12.5
             * and 10.0 give 2.5.
             */
            private double realityPrice;
            private String registerWarehouse;
            private double systemDescribePrice;

            public String getBarcode() {
                return barcode;
            }

            public String getPo() {
                return po;
            }

            public double getRealityPrice() {
                return realityPrice;
            }

            public String getRegisterWarehouse() {
                return registerWarehouse;
            }

            public double getSystemDescribePrice() {
                return systemDescribePrice;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public void setPo(String po) {
                this.po = po;
            }

            public void setRealityPrice(double realityPrice) {
                this.realityPrice = realityPrice;
            }

            public void setRegisterWarehouse(String registerWarehouse) {
                this.registerWarehouse = registerWarehouse;
            }

            public void setSystemDescribePrice(double systemDescribePrice) {
                this.systemDescribePrice = systemDescribePrice;
            }
        }

        public static class WorkOrder {

            private String bak;
            /**
             * A count held as a String, so it must be parsed before any arithmetic and may hold
             * non-numeric text.
             */
            private String timeoutCount;
            private String workOrderNumber;

            public String getBak() {
                return bak;
            }

            public String getTimeoutCount() {
                return timeoutCount;
            }

            public String getWorkOrderNumber() {
                return workOrderNumber;
            }

            public void setBak(String bak) {
                this.bak = bak;
            }

            public void setTimeoutCount(String timeoutCount) {
                this.timeoutCount = timeoutCount;
            }

            public void setWorkOrderNumber(String workOrderNumber) {
                this.workOrderNumber = workOrderNumber;
            }
        }
    }
}
