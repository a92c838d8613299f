/*
 * Holds the result for one order as plain data: an outer PopDetailBean with a code, a msg and a
 * DataBean payload, and DataBean with the order's fields plus two lists of Good and
 * TransportOrderInfo items. Each field is written only through its setter and read only through
 * its getter, and no method computes, validates or converts anything. Apart from the two lists,
 * every DataBean field is a String, so amounts, times, ids and flags all come in and go out as
 * text, and callers parse them where numbers or dates are needed. Nothing is set at construction,
 * so each field stays null until its setter runs.
 */
package com.jalsalia.vendor.pop.bean;

import java.util.List;

/**
 * Outer envelope whose code and msg sit beside data without being tied to it, so data may be null
 * or filled whatever code holds, and callers must check each one themselves.
 */
public class PopDetailBean {
    /**
     * Stored as text, so compare it with equals: a value such as "0" is not the number 0, and ==
     * on two equal strings may be false.
     */
    private String code;
    /**
     * Null until setData is called; getData hands back this same DataBean object, so changes made
     * through it show in this bean.
     */
    private DataBean data;
    private String msg;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Setters take any value, null or empty included, and store it as given, so an empty string
     * and null stay distinct.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so it can be built as new PopDetailBean.DataBean() with no outer instance,
     * through the implicit public no-argument constructor, which is the only constructor it has.
     */
    public static class DataBean {
        /**
         * Time fields such as add_time, audit_time and create_time are strings with no format
         * fixed here; comparing two of them with compareTo orders by characters, so "9" sorts
         * after "10" unless both values share one fixed width.
         */
        private String add_time;
        private String address;
        private String aigo;
        private String area_id;
        private String audit_time;
        /**
         * Flag and stat fields are text rather than booleans, so a check must match the exact
         * string: "1", " 1" and "01" are three different values here.
         */
        private String b2c_get_pop_order_stat_flag;
        private String b2c_get_pop_order_stat_time;
        private String b2c_get_return_order_stat_flag;
        /**
         * Id fields such as b2c_order_sys_id, b2c_pop_order_info_id and edb_order_id are not
         * checked for presence, so any of them may be null even when the rest of the record is
         * filled.
         */
        private String b2c_order_sys_id;
        private String b2c_order_type;
        private String b2c_pop_order_info_id;
        private String b2c_put_pop_order_transport_info_flag;
        private String b2c_put_pop_order_transport_info_time;
        private String b2c_transport_code;
        private String b2c_warehouse_code;
        private String brand_name;
        private String buyer;
        private String buyer_id;
        /**
         * Money-like fields such as carriage, goods_money and money are strings. Adding them with
         * + joins text, so "12.50" + "3" gives "12.503"; they must be parsed, for example with new
         * BigDecimal, before any arithmetic.
         */
        private String carriage;
        private String carrier;
        private String carriers_code;
        private String change_time;
        private String city;
        private String country_id;
        private String county;
        private String create_time;
        private String delivery_time;
        private String ebs_warehouse_code;
        private String edb_create_time;
        private String edb_order_id;
        private String edb_pop_order_info_id;
        private String edb_pop_order_status_update_time;
        /**
         * ex_fav_money and ex_pay_money1 are stored apart from favourable_money and money, and no
         * code here links them or recomputes one from another.
         */
        private String ex_fav_money;
        private String ex_pay_money1;
        private String export_time;
        private String favourable_money;
        private String goods_money;
        /**
         * Because id is a string, a value such as "007" keeps its leading zeros, which a numeric
         * field would reduce to 7.
         */
        private String id;
        private String invoice;
        private String invoice_carrier;
        private String invoice_create_time;
        private String invoice_last_modified_time;
        private String invoice_transport_no;
        /**
         * is_delete, is_edit_transport and is_export are strings even though they are named like
         * booleans. Their getters are getIs_… rather than isDelete, so the bean property names
         * keep the is_ prefix.
         */
        private String is_delete;
        private String is_edit_transport;
        private String is_export;
        private String last_modified_time;
        /**
         * Keeping mobile, tel and postcode as strings preserves leading zeros and signs such as
         * "+"; an int field would turn "0123" into 123.
         */
        private String mobile;
        private String money;
        private String old_order_sn;
        /**
         * order_sn, old_order_sn and parent_order_sn are three independent strings, and nothing
         * checks that they differ or that a parent exists.
         */
        private String order_sn;
        private String order_type;
        private String parent_order_sn;
        private String pay_type;
        private String pos;
        private String postcode;
        private String remark;
        private String return_deal;
        private String return_fast_type;
        private String sale_type;
        /**
         * stat and state are separate fields with separate accessors, so setting one never changes
         * the other.
         */
        private String stat;
        private String state;
        private String store_sn;
        private String surplus;
        private String tax_payer_no;
        private String tel;
        private String tms_order_status;
        private String tms_saved_flag;
        private String tms_saved_time;
        /**
         * transport_day, transport_id, transport_no and transport_type are single strings kept
         * beside transport_list, and nothing keeps them consistent with that list's entries.
         */
        private String transport_day;
        private String transport_detail;
        private String transport_id;
        private String transport_no;
        private String transport_type;
        private String user_name;
        private String user_type;
        /**
         * vendor_code, vendor_id and vendor_name are independent strings; the class never derives
         * one from another.
         */
        private String vendor_code;
        private String vendor_id;
        private String vendor_name;
        private String vendor_remark;
        private String vipclub;
        private String warehouse_name;
        /**
         * Null, not an empty list, until setGoods_list runs, so a loop over it needs a null check
         * first. The list is held by reference, not copied.
         */
        private List<Good> goods_list;
        /**
         * Follows the same rule as goods_list: it is null until set and is shared with whoever
         * passed it in.
         */
        private List<TransportOrderInfo> transport_list;

        /**
         * Getter names are get plus the field name, so under the JavaBeans rule the property name
         * is that suffix with its first letter lowered when the second letter is not upper case.
         * For example, getAdd_time gives add_time and getB2c_order_type gives b2c_order_type,
         * which match the field names.
         */
        public String getAdd_time() {
            return add_time;
        }

        public String getAddress() {
            return address;
        }

        public String getAigo() {
            return aigo;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getAudit_time() {
            return audit_time;
        }

        public String getB2c_get_pop_order_stat_flag() {
            return b2c_get_pop_order_stat_flag;
        }

        public String getB2c_get_pop_order_stat_time() {
            return b2c_get_pop_order_stat_time;
        }

        public String getB2c_get_return_order_stat_flag() {
            return b2c_get_return_order_stat_flag;
        }

        public String getB2c_order_sys_id() {
            return b2c_order_sys_id;
        }

        public String getB2c_order_type() {
            return b2c_order_type;
        }

        public String getB2c_pop_order_info_id() {
            return b2c_pop_order_info_id;
        }

        public String getB2c_put_pop_order_transport_info_flag() {
            return b2c_put_pop_order_transport_info_flag;
        }

        public String getB2c_put_pop_order_transport_info_time() {
            return b2c_put_pop_order_transport_info_time;
        }

        public String getB2c_transport_code() {
            return b2c_transport_code;
        }

        public String getB2c_warehouse_code() {
            return b2c_warehouse_code;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getBuyer() {
            return buyer;
        }

        public String getBuyer_id() {
            return buyer_id;
        }

        public String getCarriage() {
            return carriage;
        }

        public String getCarrier() {
            return carrier;
        }

        public String getCarriers_code() {
            return carriers_code;
        }

        public String getChange_time() {
            return change_time;
        }

        public String getCity() {
            return city;
        }

        public String getCountry_id() {
            return country_id;
        }

        public String getCounty() {
            return county;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public String getEbs_warehouse_code() {
            return ebs_warehouse_code;
        }

        public String getEdb_create_time() {
            return edb_create_time;
        }

        public String getEdb_order_id() {
            return edb_order_id;
        }

        public String getEdb_pop_order_info_id() {
            return edb_pop_order_info_id;
        }

        public String getEdb_pop_order_status_update_time() {
            return edb_pop_order_status_update_time;
        }

        public String getEx_fav_money() {
            return ex_fav_money;
        }

        /**
         * The property here is ex_pay_money1, trailing digit included, so renaming either the
         * field or the getter changes the JavaBeans property name.
         */
        public String getEx_pay_money1() {
            return ex_pay_money1;
        }

        public String getExport_time() {
            return export_time;
        }

        public String getFavourable_money() {
            return favourable_money;
        }

        public String getGoods_money() {
            return goods_money;
        }

        public String getId() {
            return id;
        }

        public String getInvoice() {
            return invoice;
        }

        public String getInvoice_carrier() {
            return invoice_carrier;
        }

        public String getInvoice_create_time() {
            return invoice_create_time;
        }

        public String getInvoice_last_modified_time() {
            return invoice_last_modified_time;
        }

        public String getInvoice_transport_no() {
            return invoice_transport_no;
        }

        public String getIs_delete() {
            return is_delete;
        }

        public String getIs_edit_transport() {
            return is_edit_transport;
        }

        public String getIs_export() {
            return is_export;
        }

        public String getLast_modified_time() {
            return last_modified_time;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMoney() {
            return money;
        }

        public String getOld_order_sn() {
            return old_order_sn;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getParent_order_sn() {
            return parent_order_sn;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getPos() {
            return pos;
        }

        public String getPostcode() {
            return postcode;
        }

        public String getRemark() {
            return remark;
        }

        public String getReturn_deal() {
            return return_deal;
        }

        public String getReturn_fast_type() {
            return return_fast_type;
        }

        public String getSale_type() {
            return sale_type;
        }

        public String getStat() {
            return stat;
        }

        public String getState() {
            return state;
        }

        public String getStore_sn() {
            return store_sn;
        }

        public String getSurplus() {
            return surplus;
        }

        public String getTax_payer_no() {
            return tax_payer_no;
        }

        public String getTel() {
            return tel;
        }

        public String getTms_order_status() {
            return tms_order_status;
        }

        public String getTms_saved_flag() {
            return tms_saved_flag;
        }

        public String getTms_saved_time() {
            return tms_saved_time;
        }

        public String getTransport_day() {
            return transport_day;
        }

        public String getTransport_detail() {
            return transport_detail;
        }

        public String getTransport_id() {
            return transport_id;
        }

        public String getTransport_no() {
            return transport_no;
        }

        public String getTransport_type() {
            return transport_type;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getVendor_code() {
            return vendor_code;
        }

        public String getVendor_id() {
            return vendor_id;
        }

        public String getVendor_name() {
            return vendor_name;
        }

        public String getVendor_remark() {
            return vendor_remark;
        }

        public String getVipclub() {
            return vipclub;
        }

        public String getWarehouse_name() {
            return warehouse_name;
        }

        /**
         * Returns the stored list itself: adding or removing items through the result changes this
         * bean's list, and an unset field yields null.
         */
        public List<Good> getGoods_list() {
            return goods_list;
        }

        public List<TransportOrderInfo> getTransport_list() {
            return transport_list;
        }

        /**
         * Each setter replaces its field outright with no merging, so calling one with null wipes
         * the earlier value.
         */
        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAigo(String aigo) {
            this.aigo = aigo;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public void setAudit_time(String audit_time) {
            this.audit_time = audit_time;
        }

        public void setB2c_get_pop_order_stat_flag(String b2c_get_pop_order_stat_flag) {
            this.b2c_get_pop_order_stat_flag = b2c_get_pop_order_stat_flag;
        }

        public void setB2c_get_pop_order_stat_time(String b2c_get_pop_order_stat_time) {
            this.b2c_get_pop_order_stat_time = b2c_get_pop_order_stat_time;
        }

        public void setB2c_get_return_order_stat_flag(String b2c_get_return_order_stat_flag) {
            this.b2c_get_return_order_stat_flag = b2c_get_return_order_stat_flag;
        }

        public void setB2c_order_sys_id(String b2c_order_sys_id) {
            this.b2c_order_sys_id = b2c_order_sys_id;
        }

        public void setB2c_order_type(String b2c_order_type) {
            this.b2c_order_type = b2c_order_type;
        }

        public void setB2c_pop_order_info_id(String b2c_pop_order_info_id) {
            this.b2c_pop_order_info_id = b2c_pop_order_info_id;
        }

        public void setB2c_put_pop_order_transport_info_flag(String b2c_put_pop_order_transport_info_flag) {
            this.b2c_put_pop_order_transport_info_flag = b2c_put_pop_order_transport_info_flag;
        }

        public void setB2c_put_pop_order_transport_info_time(String b2c_put_pop_order_transport_info_time) {
            this.b2c_put_pop_order_transport_info_time = b2c_put_pop_order_transport_info_time;
        }

        public void setB2c_transport_code(String b2c_transport_code) {
            this.b2c_transport_code = b2c_transport_code;
        }

        public void setB2c_warehouse_code(String b2c_warehouse_code) {
            this.b2c_warehouse_code = b2c_warehouse_code;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public void setBuyer(String buyer) {
            this.buyer = buyer;
        }

        public void setBuyer_id(String buyer_id) {
            this.buyer_id = buyer_id;
        }

        public void setCarriage(String carriage) {
            this.carriage = carriage;
        }

        public void setCarrier(String carrier) {
            this.carrier = carrier;
        }

        public void setCarriers_code(String carriers_code) {
            this.carriers_code = carriers_code;
        }

        public void setChange_time(String change_time) {
            this.change_time = change_time;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry_id(String country_id) {
            this.country_id = country_id;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        public void setEbs_warehouse_code(String ebs_warehouse_code) {
            this.ebs_warehouse_code = ebs_warehouse_code;
        }

        public void setEdb_create_time(String edb_create_time) {
            this.edb_create_time = edb_create_time;
        }

        public void setEdb_order_id(String edb_order_id) {
            this.edb_order_id = edb_order_id;
        }

        public void setEdb_pop_order_info_id(String edb_pop_order_info_id) {
            this.edb_pop_order_info_id = edb_pop_order_info_id;
        }

        public void setEdb_pop_order_status_update_time(String edb_pop_order_status_update_time) {
            this.edb_pop_order_status_update_time = edb_pop_order_status_update_time;
        }

        public void setEx_fav_money(String ex_fav_money) {
            this.ex_fav_money = ex_fav_money;
        }

        public void setEx_pay_money1(String ex_pay_money1) {
            this.ex_pay_money1 = ex_pay_money1;
        }

        public void setExport_time(String export_time) {
            this.export_time = export_time;
        }

        public void setFavourable_money(String favourable_money) {
            this.favourable_money = favourable_money;
        }

        public void setGoods_money(String goods_money) {
            this.goods_money = goods_money;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInvoice(String invoice) {
            this.invoice = invoice;
        }

        public void setInvoice_carrier(String invoice_carrier) {
            this.invoice_carrier = invoice_carrier;
        }

        public void setInvoice_create_time(String invoice_create_time) {
            this.invoice_create_time = invoice_create_time;
        }

        public void setInvoice_last_modified_time(String invoice_last_modified_time) {
            this.invoice_last_modified_time = invoice_last_modified_time;
        }

        public void setInvoice_transport_no(String invoice_transport_no) {
            this.invoice_transport_no = invoice_transport_no;
        }

        public void setIs_delete(String is_delete) {
            this.is_delete = is_delete;
        }

        public void setIs_edit_transport(String is_edit_transport) {
            this.is_edit_transport = is_edit_transport;
        }

        public void setIs_export(String is_export) {
            this.is_export = is_export;
        }

        public void setLast_modified_time(String last_modified_time) {
            this.last_modified_time = last_modified_time;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setOld_order_sn(String old_order_sn) {
            this.old_order_sn = old_order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public void setParent_order_sn(String parent_order_sn) {
            this.parent_order_sn = parent_order_sn;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setReturn_deal(String return_deal) {
            this.return_deal = return_deal;
        }

        public void setReturn_fast_type(String return_fast_type) {
            this.return_fast_type = return_fast_type;
        }

        public void setSale_type(String sale_type) {
            this.sale_type = sale_type;
        }

        public void setStat(String stat) {
            this.stat = stat;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStore_sn(String store_sn) {
            this.store_sn = store_sn;
        }

        public void setSurplus(String surplus) {
            this.surplus = surplus;
        }

        public void setTax_payer_no(String tax_payer_no) {
            this.tax_payer_no = tax_payer_no;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setTms_order_status(String tms_order_status) {
            this.tms_order_status = tms_order_status;
        }

        public void setTms_saved_flag(String tms_saved_flag) {
            this.tms_saved_flag = tms_saved_flag;
        }

        public void setTms_saved_time(String tms_saved_time) {
            this.tms_saved_time = tms_saved_time;
        }

        public void setTransport_day(String transport_day) {
            this.transport_day = transport_day;
        }

        public void setTransport_detail(String transport_detail) {
            this.transport_detail = transport_detail;
        }

        public void setTransport_id(String transport_id) {
            this.transport_id = transport_id;
        }

        public void setTransport_no(String transport_no) {
            this.transport_no = transport_no;
        }

        public void setTransport_type(String transport_type) {
            this.transport_type = transport_type;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public void setVendor_code(String vendor_code) {
            this.vendor_code = vendor_code;
        }

        public void setVendor_id(String vendor_id) {
            this.vendor_id = vendor_id;
        }

        public void setVendor_name(String vendor_name) {
            this.vendor_name = vendor_name;
        }

        public void setVendor_remark(String vendor_remark) {
            this.vendor_remark = vendor_remark;
        }

        public void setVipclub(String vipclub) {
            this.vipclub = vipclub;
        }

        public void setWarehouse_name(String warehouse_name) {
            this.warehouse_name = warehouse_name;
        }

        /**
         * Keeps the caller's list object, so later edits the caller makes to that list show
         * through getGoods_list; passing null resets the field to null.
         */
        public void setGoods_list(List<Good> goods_list) {
            this.goods_list = goods_list;
        }

        /**
         * Shares its list the same way setGoods_list does. The two lists are independent, and
         * nothing relates their sizes or contents.
         */
        public void setTransport_list(List<TransportOrderInfo> transport_list) {
            this.transport_list = transport_list;
        }

    }
}
