/*
 * Carries one flat record of String properties, each with a plain getter and setter and no other
 * logic. Data moves only by a caller or mapper filling fields through the setters and readers
 * pulling them back out. Nothing is derived, validated or cross-checked: amount, price, carriage
 * and the time fields stay unparsed text, and an unset field reads as null. Accessor names keep
 * the snake_case field names; under JavaBeans rules getB2c_transport_code exposes the property
 * b2c_transport_code, so renaming an accessor changes the key a property-based tool uses.
 */
package com.jalsalia.vendor.pop.bean;

public class TransportOrderInfo {

    /**
     * Every field is a String and starts as null, and the class has only the default constructor,
     * so a new instance has every property unset.
     */
    private String add_time;
    private String address;
    /**
     * Text, not a number, so summing amounts or comparing prices needs parsing first; compared as
     * strings, "9" sorts after "10".
     */
    private String amount;
    /**
     * Each flag here has a matching time field, as do b2c_put_pop_order_transport_info_flag and
     * tms_saved_flag. Setting a flag does not stamp its time, so callers must update both.
     */
    private String b2c_get_pop_order_stat_flag;
    private String b2c_get_pop_order_stat_time;
    private String b2c_put_pop_order_transport_info_flag;
    private String b2c_put_pop_order_transport_info_time;
    private String b2c_transport_code;
    private String b2c_warehouse_code;
    private String brand_name;
    private String buyer;
    private String buyer_id;
    private String carriage;
    /**
     * carriers_code, carriers_name and carriers_shortname are stored independently; nothing keeps
     * them consistent with one another.
     */
    private String carriers_code;
    private String carriers_name;
    private String carriers_shortname;
    private String city;
    /**
     * The time fields are free text, so comparing two of them orders by characters, not by
     * instant, unless the reader parses them first.
     */
    private String create_time;
    private String delivery_time;
    private String edb_pop_order_info_id;
    private String freight_forwarder_code;
    private String good_name;
    private String good_no;
    private String good_sn;
    /**
     * Independent of transport_id, edb_pop_order_info_id, buyer_id and vendor_id; nothing here
     * relates one identifier to another.
     */
    private String id;
    private String is_delete;
    private String is_edit_transport;
    private String last_modified_time;
    private String order_sn;
    private String package_sn;
    private String package_type;
    private String pay_type;
    private String po;
    private String price;
    private String sale_type;
    /**
     * No format is enforced, and unit is a separate field that is never combined with this one
     * here.
     */
    private String size;
    /**
     * stat and state differ by one letter but are separate fields with their own accessor pairs,
     * so setting one leaves the other unchanged.
     */
    private String stat;
    private String state;
    private String tms_order_status;
    /**
     * Flags are stored as text with no fixed true or false form, so the reader must decide which
     * values count as set.
     */
    private String tms_saved_flag;
    private String tms_saved_time;
    private String transport_day;
    /**
     * Stored whole as one string; any structure inside it is neither parsed nor checked here.
     */
    private String transport_detail;
    private String transport_id;
    private String transport_no;
    private String transport_type;
    private String unit;
    private String vendor_code;
    private String vendor_id;
    private String vendor_name;
    private String warehouse_code;
    private String warehouse_name;

    /**
     * Getters return the field directly, so an unset property comes back as null rather than an
     * empty string.
     */
    public String getAdd_time() {
        return add_time;
    }

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getB2c_get_pop_order_stat_flag() {
        return b2c_get_pop_order_stat_flag;
    }

    public String getB2c_get_pop_order_stat_time() {
        return b2c_get_pop_order_stat_time;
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

    public String getCarriers_code() {
        return carriers_code;
    }

    public String getCarriers_name() {
        return carriers_name;
    }

    public String getCarriers_shortname() {
        return carriers_shortname;
    }

    public String getCity() {
        return city;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public String getEdb_pop_order_info_id() {
        return edb_pop_order_info_id;
    }

    public String getFreight_forwarder_code() {
        return freight_forwarder_code;
    }

    public String getGood_name() {
        return good_name;
    }

    public String getGood_no() {
        return good_no;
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

    public String getIs_edit_transport() {
        return is_edit_transport;
    }

    public String getLast_modified_time() {
        return last_modified_time;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getPackage_sn() {
        return package_sn;
    }

    public String getPackage_type() {
        return package_type;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPo() {
        return po;
    }

    public String getPrice() {
        return price;
    }

    public String getSale_type() {
        return sale_type;
    }

    public String getSize() {
        return size;
    }

    public String getStat() {
        return stat;
    }

    public String getState() {
        return state;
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

    public String getUnit() {
        return unit;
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

    public String getWarehouse_code() {
        return warehouse_code;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    /**
     * Setters assign without checks, so null clears a field and the last call wins. The instance
     * has no synchronization, so concurrent writers need outside coordination.
     */
    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setB2c_get_pop_order_stat_flag(String b2c_get_pop_order_stat_flag) {
        this.b2c_get_pop_order_stat_flag = b2c_get_pop_order_stat_flag;
    }

    public void setB2c_get_pop_order_stat_time(String b2c_get_pop_order_stat_time) {
        this.b2c_get_pop_order_stat_time = b2c_get_pop_order_stat_time;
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

    public void setCarriers_code(String carriers_code) {
        this.carriers_code = carriers_code;
    }

    public void setCarriers_name(String carriers_name) {
        this.carriers_name = carriers_name;
    }

    public void setCarriers_shortname(String carriers_shortname) {
        this.carriers_shortname = carriers_shortname;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public void setEdb_pop_order_info_id(String edb_pop_order_info_id) {
        this.edb_pop_order_info_id = edb_pop_order_info_id;
    }

    public void setFreight_forwarder_code(String freight_forwarder_code) {
        this.freight_forwarder_code = freight_forwarder_code;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public void setGood_no(String good_no) {
        this.good_no = good_no;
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

    public void setIs_edit_transport(String is_edit_transport) {
        this.is_edit_transport = is_edit_transport;
    }

    public void setLast_modified_time(String last_modified_time) {
        this.last_modified_time = last_modified_time;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setPackage_sn(String package_sn) {
        this.package_sn = package_sn;
    }

    public void setPackage_type(String package_type) {
        this.package_type = package_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPo(String po) {
        this.po = po;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSale_type(String sale_type) {
        this.sale_type = sale_type;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public void setState(String state) {
        this.state = state;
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

    public void setUnit(String unit) {
        this.unit = unit;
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

    public void setWarehouse_code(String warehouse_code) {
        this.warehouse_code = warehouse_code;
    }

    /**
     * Final accessor pair. A new field needs both a getter and a setter in this naming form to be
     * read and written as a property.
     */
    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }
}
