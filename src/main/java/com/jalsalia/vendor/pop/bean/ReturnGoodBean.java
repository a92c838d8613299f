/*
 * Carries a result made of a code, a msg and a data payload. The payload holds a total string and
 * a list of ReturnGood records, each a flat set of string fields for one returned item and its
 * order. The classes nest three deep, ReturnGoodBean to ReturnGoodInfo to ReturnGood, and all of
 * them are static, so each can be created on its own. Every accessor reads or writes its field
 * directly, with no checks, conversion or copying.
 */
package com.jalsalia.vendor.pop.bean;

import java.util.List;

/**
 * Envelope whose code, msg and data are set independently; nothing here makes data depend on code,
 * so callers check both.
 */
public class ReturnGoodBean {

    private String code;
    /**
     * Null until setData runs; getData returns this same object, so edits through it change this
     * bean.
     */
    private ReturnGoodInfo data;
    private String msg;

    public String getCode() {
        return code;
    }

    public ReturnGoodInfo getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ReturnGoodInfo data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class ReturnGoodInfo {
        /**
         * Kept as text and never derived from list, and nothing keeps the two in step, so a total
         * of "5" can sit beside a list of two items or a null list.
         */
        private String total;
        /**
         * Null, not empty, until setList runs, and held by reference, so the caller's later
         * changes to the passed list show here.
         */
        private List<ReturnGood> list;

        public List<ReturnGood> getList() {
            return list;
        }

        public String getTotal() {
            return total;
        }

        public void setList(List<ReturnGood> list) {
            this.list = list;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * Every field is a String, including counts, amounts, ids and flags, so a null or empty
         * value passes through unchanged and any numeric use needs parsing first.
         */
        public static class ReturnGood {
            private String amount;
            private String b2c_pop_return_id;
            private String back_sn;
            private String create_time;
            private String good_name;
            private String good_sn;
            private String id;
            private String is_delete;
            private String last_modified_time;
            private String order_sn;
            private String po;
            /**
             * quantity and amount are strings, so "2" + "3" yields "23"; parse them, for example
             * with Integer.parseInt or new BigDecimal, before doing arithmetic.
             */
            private String quantity;
            private String unit;
            private String vendor_code;
            private String vendor_id;
            private String vendor_receive_flag;

            public String getAmount() {
                return amount;
            }

            public String getB2c_pop_return_id() {
                return b2c_pop_return_id;
            }

            public String getBack_sn() {
                return back_sn;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getGood_name() {
                return good_name;
            }

            public String getGood_sn() {
                return good_sn;
            }

            public String getId() {
                return id;
            }

            public String getIs_delete() {
                return is_delete;
            }

            public String getLast_modified_time() {
                return last_modified_time;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getPo() {
                return po;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getUnit() {
                return unit;
            }

            public String getVendor_code() {
                return vendor_code;
            }

            public String getVendor_id() {
                return vendor_id;
            }

            public String getVendor_receive_flag() {
                return vendor_receive_flag;
            }

            /**
             * Setters store the given value as is, null included, and replace any earlier value
             * without merging.
             */
            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setB2c_pop_return_id(String b2c_pop_return_id) {
                this.b2c_pop_return_id = b2c_pop_return_id;
            }

            public void setBack_sn(String back_sn) {
                this.back_sn = back_sn;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setGood_name(String good_name) {
                this.good_name = good_name;
            }

            public void setGood_sn(String good_sn) {
                this.good_sn = good_sn;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_delete(String is_delete) {
                this.is_delete = is_delete;
            }

            public void setLast_modified_time(String last_modified_time) {
                this.last_modified_time = last_modified_time;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public void setPo(String po) {
                this.po = po;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public void setVendor_code(String vendor_code) {
                this.vendor_code = vendor_code;
            }

            public void setVendor_id(String vendor_id) {
                this.vendor_id = vendor_id;
            }

            public void setVendor_receive_flag(String vendor_receive_flag) {
                this.vendor_receive_flag = vendor_receive_flag;
            }
        }
    }
}
