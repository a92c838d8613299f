/*
 * Holds a nested, mutable reply structure. The outer bean keeps a code string, a msg string and
 * one Data object; Data keeps a total string and a list of ListBean records; each ListBean is a
 * flat set of String properties. No method computes anything: every getter returns its field and
 * every setter overwrites it. Data therefore flows one way, from a caller or mapper filling the
 * tree top-down to readers walking from getData() to getList() to each record. There is no
 * required call order, no validation and no synchronization, so unset fields read as null and a
 * shared instance needs outside coordination.
 */
package com.jalsalia.vendor.pop.bean;

import java.util.List;

public class ReturnInfoBean {

    /**
     * Kept as a String with no parsing or range check, so comparing it against an expected value
     * is the caller's job, and an unset code reads as null.
     */
    private String code;
    /**
     * Null until setData is called, and Data does not create its list either, so readers going
     * through getData().getList() must check for null at each step.
     */
    private Data data;
    /**
     * Stored exactly as given; nothing in this class ties its content to the value of code.
     */
    private String msg;

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored Data reference itself, so changes a caller makes through it show up in
     * this bean too.
     */
    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Stores the reference as passed, including null, which replaces any earlier payload.
     */
    public void setData(Data data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Declared static, so a Data can be created without an outer ReturnInfoBean and attached later
     * through setData.
     */
    public static class Data {

        /**
         * A String, not a number, so callers must parse it. Nothing here checks it against
         * list.size(), so the two can disagree, for example a total of "120" beside a list of 20
         * entries.
         */
        private String total;
        /**
         * No default list is created, so an empty list and an unset one differ: the first gives
         * size 0, the second gives null.
         */
        private List<ListBean> list;

        /**
         * Hands back the same list object the setter stored, not a copy, so adding or removing
         * entries through it changes this Data.
         */
        public List<ListBean> getList() {
            return list;
        }

        public String getTotal() {
            return total;
        }

        /**
         * Keeps the caller's list reference, so later edits the caller makes to that list remain
         * visible here.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * Also static, so records can be built standalone. Under JavaBeans naming rules,
         * getB2c_create_time exposes the property b2c_create_time, so renaming a getter or setter
         * changes the name any property-based tool sees.
         */
        public static class ListBean {

            /**
             * Every field below is a String whatever it holds, so times, flags and counts stay
             * unparsed and must be converted by the reader; each starts as null.
             */
            private String b2c_create_time;
            private String b2c_get_return_order_stat_flag;
            private String b2c_get_return_order_stat_time;
            private String b2c_pop_return_id;
            private String b2c_return_class;
            private String b2c_return_method;
            private String b2c_return_type;
            private String b2c_warehouse_code;
            private String back_sn;
            private String carrier;
            private String carriers_code;
            private String create_by;
            private String create_time;
            /**
             * cs_audit_opinion lacks the csc_ prefix of the three fields after it. All four are
             * stored independently, each with its own accessor pair matching its exact spelling.
             */
            private String cs_audit_opinion;
            private String csc_audit_flag;
            private String csc_audit_stat;
            private String csc_audit_time;
            private String customer_phone_num;
            /**
             * Separate from b2c_pop_return_id, vendor_id and the other identifiers; the class
             * neither links nor cross-checks any of them.
             */
            private String id;
            /**
             * Held as text rather than boolean, so the reader decides which strings count as set;
             * no value is interpreted here.
             */
            private String is_delete;
            private String is_special_return;
            /**
             * Stored as text with no fixed format, so sorting records by this value compares
             * characters, not instants, unless the reader parses it first.
             */
            private String last_modified_time;
            private String note;
            private String order_sn;
            private String postal_code;
            private String problem_order_sn;
            private String put_to_b2c_flag;
            private String put_to_b2c_time;
            /**
             * put_to_b2c_time and put_to_b2c_times differ by one letter but are independent
             * fields, each with its own getter and setter, so an edit meant for one can land on
             * the other unnoticed.
             */
            private String put_to_b2c_times;
            /**
             * The flag and its matching time field are not linked: setting put_to_csc_flag does
             * not update put_to_csc_time, so callers must set both.
             */
            private String put_to_csc_flag;
            private String put_to_csc_time;
            private String remark;
            private String return_reason;
            private String ship_to_addr;
            private String ship_to_city;
            private String ship_to_country;
            private String ship_to_name;
            private String ship_to_state;
            private String ship_to_tel;
            /**
             * The class keeps no list of allowed values, so any string, including an empty one, is
             * stored as is.
             */
            private String stat;
            private String tms_put_pop_return_flag;
            private String tms_put_pop_return_time;
            private String transport_no;
            private String transport_source;
            private String vendor_audit_flag;
            private String vendor_audit_opinion;
            private String vendor_audit_stat;
            private String vendor_audit_time;
            private String vendor_code;
            private String vendor_id;
            private String vendor_need_audit;

            /**
             * Getters in this block are one-line returns with no fallback, so a field never set
             * comes back as null rather than an empty string.
             */
            public String getB2c_create_time() {
                return b2c_create_time;
            }

            public String getB2c_get_return_order_stat_flag() {
                return b2c_get_return_order_stat_flag;
            }

            public String getB2c_get_return_order_stat_time() {
                return b2c_get_return_order_stat_time;
            }

            public String getB2c_pop_return_id() {
                return b2c_pop_return_id;
            }

            public String getB2c_return_class() {
                return b2c_return_class;
            }

            public String getB2c_return_method() {
                return b2c_return_method;
            }

            public String getB2c_return_type() {
                return b2c_return_type;
            }

            public String getB2c_warehouse_code() {
                return b2c_warehouse_code;
            }

            public String getBack_sn() {
                return back_sn;
            }

            public String getCarrier() {
                return carrier;
            }

            public String getCarriers_code() {
                return carriers_code;
            }

            public String getCreate_by() {
                return create_by;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getCs_audit_opinion() {
                return cs_audit_opinion;
            }

            public String getCsc_audit_flag() {
                return csc_audit_flag;
            }

            public String getCsc_audit_stat() {
                return csc_audit_stat;
            }

            public String getCsc_audit_time() {
                return csc_audit_time;
            }

            public String getCustomer_phone_num() {
                return customer_phone_num;
            }

            public String getId() {
                return id;
            }

            public String getIs_delete() {
                return is_delete;
            }

            public String getIs_special_return() {
                return is_special_return;
            }

            public String getLast_modified_time() {
                return last_modified_time;
            }

            public String getNote() {
                return note;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getPostal_code() {
                return postal_code;
            }

            public String getProblem_order_sn() {
                return problem_order_sn;
            }

            public String getPut_to_b2c_flag() {
                return put_to_b2c_flag;
            }

            public String getPut_to_b2c_time() {
                return put_to_b2c_time;
            }

            public String getPut_to_b2c_times() {
                return put_to_b2c_times;
            }

            public String getPut_to_csc_flag() {
                return put_to_csc_flag;
            }

            public String getPut_to_csc_time() {
                return put_to_csc_time;
            }

            public String getRemark() {
                return remark;
            }

            public String getReturn_reason() {
                return return_reason;
            }

            public String getShip_to_addr() {
                return ship_to_addr;
            }

            public String getShip_to_city() {
                return ship_to_city;
            }

            public String getShip_to_country() {
                return ship_to_country;
            }

            public String getShip_to_name() {
                return ship_to_name;
            }

            public String getShip_to_state() {
                return ship_to_state;
            }

            public String getShip_to_tel() {
                return ship_to_tel;
            }

            public String getStat() {
                return stat;
            }

            public String getTms_put_pop_return_flag() {
                return tms_put_pop_return_flag;
            }

            public String getTms_put_pop_return_time() {
                return tms_put_pop_return_time;
            }

            public String getTransport_no() {
                return transport_no;
            }

            public String getTransport_source() {
                return transport_source;
            }

            public String getVendor_audit_flag() {
                return vendor_audit_flag;
            }

            public String getVendor_audit_opinion() {
                return vendor_audit_opinion;
            }

            public String getVendor_audit_stat() {
                return vendor_audit_stat;
            }

            public String getVendor_audit_time() {
                return vendor_audit_time;
            }

            public String getVendor_code() {
                return vendor_code;
            }

            public String getVendor_id() {
                return vendor_id;
            }

            public String getVendor_need_audit() {
                return vendor_need_audit;
            }

            /**
             * Setters overwrite without comparing to the old value or checking format, so the last
             * call wins and passing null clears the field.
             */
            public void setB2c_create_time(String b2c_create_time) {
                this.b2c_create_time = b2c_create_time;
            }

            public void setB2c_get_return_order_stat_flag(String b2c_get_return_order_stat_flag) {
                this.b2c_get_return_order_stat_flag = b2c_get_return_order_stat_flag;
            }

            public void setB2c_get_return_order_stat_time(String b2c_get_return_order_stat_time) {
                this.b2c_get_return_order_stat_time = b2c_get_return_order_stat_time;
            }

            public void setB2c_pop_return_id(String b2c_pop_return_id) {
                this.b2c_pop_return_id = b2c_pop_return_id;
            }

            public void setB2c_return_class(String b2c_return_class) {
                this.b2c_return_class = b2c_return_class;
            }

            public void setB2c_return_method(String b2c_return_method) {
                this.b2c_return_method = b2c_return_method;
            }

            public void setB2c_return_type(String b2c_return_type) {
                this.b2c_return_type = b2c_return_type;
            }

            public void setB2c_warehouse_code(String b2c_warehouse_code) {
                this.b2c_warehouse_code = b2c_warehouse_code;
            }

            public void setBack_sn(String back_sn) {
                this.back_sn = back_sn;
            }

            public void setCarrier(String carrier) {
                this.carrier = carrier;
            }

            public void setCarriers_code(String carriers_code) {
                this.carriers_code = carriers_code;
            }

            public void setCreate_by(String create_by) {
                this.create_by = create_by;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setCs_audit_opinion(String cs_audit_opinion) {
                this.cs_audit_opinion = cs_audit_opinion;
            }

            public void setCsc_audit_flag(String csc_audit_flag) {
                this.csc_audit_flag = csc_audit_flag;
            }

            public void setCsc_audit_stat(String csc_audit_stat) {
                this.csc_audit_stat = csc_audit_stat;
            }

            public void setCsc_audit_time(String csc_audit_time) {
                this.csc_audit_time = csc_audit_time;
            }

            public void setCustomer_phone_num(String customer_phone_num) {
                this.customer_phone_num = customer_phone_num;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_delete(String is_delete) {
                this.is_delete = is_delete;
            }

            public void setIs_special_return(String is_special_return) {
                this.is_special_return = is_special_return;
            }

            public void setLast_modified_time(String last_modified_time) {
                this.last_modified_time = last_modified_time;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public void setPostal_code(String postal_code) {
                this.postal_code = postal_code;
            }

            public void setProblem_order_sn(String problem_order_sn) {
                this.problem_order_sn = problem_order_sn;
            }

            public void setPut_to_b2c_flag(String put_to_b2c_flag) {
                this.put_to_b2c_flag = put_to_b2c_flag;
            }

            public void setPut_to_b2c_time(String put_to_b2c_time) {
                this.put_to_b2c_time = put_to_b2c_time;
            }

            public void setPut_to_b2c_times(String put_to_b2c_times) {
                this.put_to_b2c_times = put_to_b2c_times;
            }

            public void setPut_to_csc_flag(String put_to_csc_flag) {
                this.put_to_csc_flag = put_to_csc_flag;
            }

            public void setPut_to_csc_time(String put_to_csc_time) {
                this.put_to_csc_time = put_to_csc_time;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setReturn_reason(String return_reason) {
                this.return_reason = return_reason;
            }

            public void setShip_to_addr(String ship_to_addr) {
                this.ship_to_addr = ship_to_addr;
            }

            public void setShip_to_city(String ship_to_city) {
                this.ship_to_city = ship_to_city;
            }

            public void setShip_to_country(String ship_to_country) {
                this.ship_to_country = ship_to_country;
            }

            public void setShip_to_name(String ship_to_name) {
                this.ship_to_name = ship_to_name;
            }

            public void setShip_to_state(String ship_to_state) {
                this.ship_to_state = ship_to_state;
            }

            public void setShip_to_tel(String ship_to_tel) {
                this.ship_to_tel = ship_to_tel;
            }

            public void setStat(String stat) {
                this.stat = stat;
            }

            public void setTms_put_pop_return_flag(String tms_put_pop_return_flag) {
                this.tms_put_pop_return_flag = tms_put_pop_return_flag;
            }

            public void setTms_put_pop_return_time(String tms_put_pop_return_time) {
                this.tms_put_pop_return_time = tms_put_pop_return_time;
            }

            public void setTransport_no(String transport_no) {
                this.transport_no = transport_no;
            }

            public void setTransport_source(String transport_source) {
                this.transport_source = transport_source;
            }

            public void setVendor_audit_flag(String vendor_audit_flag) {
                this.vendor_audit_flag = vendor_audit_flag;
            }

            public void setVendor_audit_opinion(String vendor_audit_opinion) {
                this.vendor_audit_opinion = vendor_audit_opinion;
            }

            public void setVendor_audit_stat(String vendor_audit_stat) {
                this.vendor_audit_stat = vendor_audit_stat;
            }

            public void setVendor_audit_time(String vendor_audit_time) {
                this.vendor_audit_time = vendor_audit_time;
            }

            public void setVendor_code(String vendor_code) {
                this.vendor_code = vendor_code;
            }

            public void setVendor_id(String vendor_id) {
                this.vendor_id = vendor_id;
            }

            /**
             * Last accessor pair. A new field needs both a getter and a setter in this same naming
             * form, because with only one of them a property-based tool sees it as read-only or
             * write-only.
             */
            public void setVendor_need_audit(String vendor_need_audit) {
                this.vendor_need_audit = vendor_need_audit;
            }
        }
    }
}
