/*
 * Holds one line of a delivery as seventeen String fields with matching getters and setters, plus
 * a toString that prints them all. The class has no behavior of its own: it declares no
 * constructor, so the default one leaves every field null until a setter fills it. Unlike
 * DeliveryData it does not implement Parcelable, so it cannot be put in a Parcel as it stands.
 */
package com.jalsalia.vendor.jit.model;

public class DeliveryItem {

    /**
     * Every field is a String, even where it holds a count or time; nothing here parses or checks
     * the values.
     */
    private String id;
    private String delivery_no;
    private String pick_no;
    private String b2c_warehouse_code;
    private String po;
    private String vendor_code;
    private String vendor_id;
    private String good_sn;
    /**
     * Kept as text, so arithmetic on it needs a parse by the caller, and that parse can fail on
     * blank or non-numeric input.
     */
    private String amount;
    private String good_name;
    private String vendor_box_no;
    private String vendor_type;
    private String vip_box_no;
    /**
     * The raw time string as it was set; no formatting is applied here.
     */
    private String create_time;
    private String wms_get_wave_flag;
    private String is_delete;
    private String pick_type;

    /**
     * Getters return the stored reference, null if it was never set; setters store their argument
     * as given, null included.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDelivery_no() {
        return delivery_no;
    }

    public void setDelivery_no(String delivery_no) {
        this.delivery_no = delivery_no;
    }

    public String getPick_no() {
        return pick_no;
    }

    public void setPick_no(String pick_no) {
        this.pick_no = pick_no;
    }

    public String getB2c_warehouse_code() {
        return b2c_warehouse_code;
    }

    public void setB2c_warehouse_code(String b2c_warehouse_code) {
        this.b2c_warehouse_code = b2c_warehouse_code;
    }

    public String getPo() {
        return po;
    }

    public void setPo(String po) {
        this.po = po;
    }

    public String getVendor_code() {
        return vendor_code;
    }

    public void setVendor_code(String vendor_code) {
        this.vendor_code = vendor_code;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getGood_sn() {
        return good_sn;
    }

    public void setGood_sn(String good_sn) {
        this.good_sn = good_sn;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getVendor_box_no() {
        return vendor_box_no;
    }

    public void setVendor_box_no(String vendor_box_no) {
        this.vendor_box_no = vendor_box_no;
    }

    public String getVendor_type() {
        return vendor_type;
    }

    public void setVendor_type(String vendor_type) {
        this.vendor_type = vendor_type;
    }

    public String getVip_box_no() {
        return vip_box_no;
    }

    public void setVip_box_no(String vip_box_no) {
        this.vip_box_no = vip_box_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getWms_get_wave_flag() {
        return wms_get_wave_flag;
    }

    public void setWms_get_wave_flag(String wms_get_wave_flag) {
        this.wms_get_wave_flag = wms_get_wave_flag;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getPick_type() {
        return pick_type;
    }

    public void setPick_type(String pick_type) {
        this.pick_type = pick_type;
    }

    @Override
    public String toString() {
        return "DeliveryItem{" +
                "id='" + id + '\'' +
                ", delivery_no='" + delivery_no + '\'' +
                ", pick_no='" + pick_no + '\'' +
                ", b2c_warehouse_code='" + b2c_warehouse_code + '\'' +
                ", po='" + po + '\'' +
                ", vendor_code='" + vendor_code + '\'' +
                ", vendor_id='" + vendor_id + '\'' +
                ", good_sn='" + good_sn + '\'' +
                ", amount='" + amount + '\'' +
                ", good_name='" + good_name + '\'' +
                ", vendor_box_no='" + vendor_box_no + '\'' +
                ", vendor_type='" + vendor_type + '\'' +
                ", vip_box_no='" + vip_box_no + '\'' +
                ", create_time='" + create_time + '\'' +
                ", wms_get_wave_flag='" + wms_get_wave_flag + '\'' +
                ", is_delete='" + is_delete + '\'' +
                ", pick_type='" + pick_type + '\'' +
                '}';
    }
}
