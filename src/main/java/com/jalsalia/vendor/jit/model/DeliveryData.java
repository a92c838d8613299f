/*
 * Carries one delivery record as forty String fields with plain getters and setters, and can
 * travel through an Android Parcel. writeToParcel writes every field in one fixed order, and the
 * Parcel constructor reads them back in the same order; CREATOR is how the platform calls that
 * constructor. The field order in the Parcel differs from the order in which the fields are
 * declared, so the Parcel order must be kept in step on both sides. toString lists every field by
 * name for logging.
 */
package com.jalsalia.vendor.jit.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Any field left unset stays null. Parcel.writeString and readString carry null values, so an
 * empty record survives a round trip.
 */
public class DeliveryData implements Parcelable {

    /**
     * Declared first but written to the Parcel 37th, after is_3pl. Only the order in writeToParcel
     * and the Parcel constructor counts for serialization.
     */
    private String actual_delivery_time;
    /**
     * Every field is a String, including times, flags, counts and phone numbers. No accessor
     * parses, trims or checks a value, so callers must convert or validate them themselves.
     */
    private String id;
    private String delivery_warehouse;
    private String b2c_warehouse_code;
    private String delivery_no;
    private String transport_no;
    private String vip_delivery_no;

    /**
     * One String field even if it holds several entries; nothing in this class splits it.
     */
    private String po;

    private String vendor_code;
    private String vendor_id;
    private String vendor_name;
    private String carriers_code;
    private String carrier;
    private String carriers_shortname;
    private String driver;
    private String driver_phone;
    private String tel;
    private String car;
    private String create_time;
    private String out_time;
    private String estimate_arrive_time;
    private String estimate_receive_time;
    private String arrive_time;
    private String receive_time;
    private String create_by;
    /**
     * The flag fields are kept as the raw strings they were set to; this class gives no meaning to
     * any value.
     */
    private String is_delete;
    private String out_flag;
    private String arrive_flag;
    private String receive_flag;
    private String delivery_time;
    private String wms_flag;
    private String wms_flag_time;
    private String wms_last_wave;
    private String wms_all_wave;
    private String delivery_method;
    private String store_sn;
    private String is_3pl;

    /**
     * No-argument constructor, so a record can be built empty and filled through the setters;
     * every field starts as null.
     */
    public DeliveryData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.delivery_warehouse);
        dest.writeString(this.b2c_warehouse_code);
        dest.writeString(this.delivery_no);
        dest.writeString(this.transport_no);
        dest.writeString(this.vip_delivery_no);
        dest.writeString(this.po);
        dest.writeString(this.vendor_code);
        dest.writeString(this.vendor_id);
        dest.writeString(this.vendor_name);
        dest.writeString(this.carriers_code);
        dest.writeString(this.carrier);
        dest.writeString(this.carriers_shortname);
        dest.writeString(this.driver);
        dest.writeString(this.driver_phone);
        dest.writeString(this.tel);
        dest.writeString(this.car);
        dest.writeString(this.create_time);
        dest.writeString(this.out_time);
        dest.writeString(this.estimate_arrive_time);
        dest.writeString(this.estimate_receive_time);
        dest.writeString(this.arrive_time);
        dest.writeString(this.receive_time);
        dest.writeString(this.create_by);
        dest.writeString(this.is_delete);
        dest.writeString(this.out_flag);
        dest.writeString(this.arrive_flag);
        dest.writeString(this.receive_flag);
        dest.writeString(this.delivery_time);
        dest.writeString(this.wms_flag);
        dest.writeString(this.wms_flag_time);
        dest.writeString(this.wms_last_wave);
        dest.writeString(this.wms_all_wave);
        dest.writeString(this.delivery_method);
        dest.writeString(this.store_sn);
        dest.writeString(this.is_3pl);
        dest.writeString(this.actual_delivery_time);
        // These three fields are declared further down, next to their accessors, but they are
        // written last and must also be read last.
        dest.writeString(this.delivery_flag);
        dest.writeString(this.stat);
        dest.writeString(this.b2cWarehouseName);
    }

    /**
     * Reads the forty strings in exactly the order writeToParcel wrote them. Example: the first
     * readString fills id and the 37th fills actual_delivery_time, matching their write positions.
     * Protected, so outside code rebuilds a record through CREATOR rather than by calling this
     * directly.
     */
    protected DeliveryData(Parcel in) {
        this.id = in.readString();
        this.delivery_warehouse = in.readString();
        this.b2c_warehouse_code = in.readString();
        this.delivery_no = in.readString();
        this.transport_no = in.readString();
        this.vip_delivery_no = in.readString();
        this.po = in.readString();
        this.vendor_code = in.readString();
        this.vendor_id = in.readString();
        this.vendor_name = in.readString();
        this.carriers_code = in.readString();
        this.carrier = in.readString();
        this.carriers_shortname = in.readString();
        this.driver = in.readString();
        this.driver_phone = in.readString();
        this.tel = in.readString();
        this.car = in.readString();
        this.create_time = in.readString();
        this.out_time = in.readString();
        this.estimate_arrive_time = in.readString();
        this.estimate_receive_time = in.readString();
        this.arrive_time = in.readString();
        this.receive_time = in.readString();
        this.create_by = in.readString();
        this.is_delete = in.readString();
        this.out_flag = in.readString();
        this.arrive_flag = in.readString();
        this.receive_flag = in.readString();
        this.delivery_time = in.readString();
        this.wms_flag = in.readString();
        this.wms_flag_time = in.readString();
        this.wms_last_wave = in.readString();
        this.wms_all_wave = in.readString();
        this.delivery_method = in.readString();
        this.store_sn = in.readString();
        this.is_3pl = in.readString();
        this.actual_delivery_time = in.readString();
        this.delivery_flag = in.readString();
        this.stat = in.readString();
        this.b2cWarehouseName = in.readString();
    }

    /**
     * Must be a public static field named CREATOR so the platform can recreate DeliveryData from a
     * Parcel or an array of them.
     */
    public static final Creator<DeliveryData> CREATOR = new Creator<DeliveryData>() {
        @Override
        public DeliveryData createFromParcel(Parcel source) {
            // Hands the whole Parcel to the protected constructor, which uses up the forty strings
            // in order.
            return new DeliveryData(source);
        }

        @Override
        public DeliveryData[] newArray(int size) {
            // Returns an array of the given size with every slot null; the platform fills it.
            return new DeliveryData[size];
        }
    };

    /**
     * Every getter returns the stored reference unchanged, which is null until it is set or read
     * from a Parcel.
     */
    public String getActual_delivery_time() {
        return actual_delivery_time;
    }

    /**
     * Every setter stores the given value as it is, null included, without any check.
     */
    public void setActual_delivery_time(String actual_delivery_time) {
        this.actual_delivery_time = actual_delivery_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDelivery_warehouse() {
        return delivery_warehouse;
    }

    public void setDelivery_warehouse(String delivery_warehouse) {
        this.delivery_warehouse = delivery_warehouse;
    }

    public String getB2c_warehouse_code() {
        return b2c_warehouse_code;
    }

    public void setB2c_warehouse_code(String b2c_warehouse_code) {
        this.b2c_warehouse_code = b2c_warehouse_code;
    }

    public String getDelivery_no() {
        return delivery_no;
    }

    public void setDelivery_no(String delivery_no) {
        this.delivery_no = delivery_no;
    }

    public String getTransport_no() {
        return transport_no;
    }

    public void setTransport_no(String transport_no) {
        this.transport_no = transport_no;
    }

    public String getVip_delivery_no() {
        return vip_delivery_no;
    }

    public void setVip_delivery_no(String vip_delivery_no) {
        this.vip_delivery_no = vip_delivery_no;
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

    public String getVendor_name() {
        return vendor_name;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    public String getCarriers_code() {
        return carriers_code;
    }

    public void setCarriers_code(String carriers_code) {
        this.carriers_code = carriers_code;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getCarriers_shortname() {
        return carriers_shortname;
    }

    public void setCarriers_shortname(String carriers_shortname) {
        this.carriers_shortname = carriers_shortname;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public String getEstimate_arrive_time() {
        return estimate_arrive_time;
    }

    public void setEstimate_arrive_time(String estimate_arrive_time) {
        this.estimate_arrive_time = estimate_arrive_time;
    }

    public String getEstimate_receive_time() {
        return estimate_receive_time;
    }

    public void setEstimate_receive_time(String estimate_receive_time) {
        this.estimate_receive_time = estimate_receive_time;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getOut_flag() {
        return out_flag;
    }

    public void setOut_flag(String out_flag) {
        this.out_flag = out_flag;
    }

    public String getArrive_flag() {
        return arrive_flag;
    }

    public void setArrive_flag(String arrive_flag) {
        this.arrive_flag = arrive_flag;
    }

    public String getReceive_flag() {
        return receive_flag;
    }

    public void setReceive_flag(String receive_flag) {
        this.receive_flag = receive_flag;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getWms_flag() {
        return wms_flag;
    }

    public void setWms_flag(String wms_flag) {
        this.wms_flag = wms_flag;
    }

    public String getWms_flag_time() {
        return wms_flag_time;
    }

    public void setWms_flag_time(String wms_flag_time) {
        this.wms_flag_time = wms_flag_time;
    }

    public String getWms_last_wave() {
        return wms_last_wave;
    }

    public void setWms_last_wave(String wms_last_wave) {
        this.wms_last_wave = wms_last_wave;
    }

    public String getWms_all_wave() {
        return wms_all_wave;
    }

    public void setWms_all_wave(String wms_all_wave) {
        this.wms_all_wave = wms_all_wave;
    }

    public String getDelivery_method() {
        return delivery_method;
    }

    public void setDelivery_method(String delivery_method) {
        this.delivery_method = delivery_method;
    }

    public String getStore_sn() {
        return store_sn;
    }

    public void setStore_sn(String store_sn) {
        this.store_sn = store_sn;
    }

    public String getIs_3pl() {
        return is_3pl;
    }

    public void setIs_3pl(String is_3pl) {
        this.is_3pl = is_3pl;
    }

    /**
     * delivery_flag, stat and b2cWarehouseName are declared below their accessors; Java lets a
     * method use a field declared later in the class.
     */
    public String getDelivery_flag() {
        return delivery_flag;
    }

    public void setDelivery_flag(String delivery_flag) {
        this.delivery_flag = delivery_flag;
    }

    /**
     * Written and read 38th in the Parcel.
     */
    private String delivery_flag;

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    /**
     * Written and read 39th in the Parcel.
     */
    private String stat;

    public String getB2cWarehouseName() {
        return b2cWarehouseName;
    }

    public void setB2cWarehouseName(String b2cWarehouseName) {
        this.b2cWarehouseName = b2cWarehouseName;
    }

    /**
     * Written and read last, 40th, in the Parcel.
     */
    private String b2cWarehouseName;

    @Override
    public String toString() {
        return "DeliveryData{" +
                "actual_delivery_time='" + actual_delivery_time + '\'' +
                ", id='" + id + '\'' +
                ", delivery_warehouse='" + delivery_warehouse + '\'' +
                ", b2c_warehouse_code='" + b2c_warehouse_code + '\'' +
                ", delivery_no='" + delivery_no + '\'' +
                ", transport_no='" + transport_no + '\'' +
                ", vip_delivery_no='" + vip_delivery_no + '\'' +
                ", po='" + po + '\'' +
                ", vendor_code='" + vendor_code + '\'' +
                ", vendor_id='" + vendor_id + '\'' +
                ", vendor_name='" + vendor_name + '\'' +
                ", carriers_code='" + carriers_code + '\'' +
                ", carrier='" + carrier + '\'' +
                ", carriers_shortname='" + carriers_shortname + '\'' +
                ", driver='" + driver + '\'' +
                ", driver_phone='" + driver_phone + '\'' +
                ", tel='" + tel + '\'' +
                ", car='" + car + '\'' +
                ", create_time='" + create_time + '\'' +
                ", out_time='" + out_time + '\'' +
                ", estimate_arrive_time='" + estimate_arrive_time + '\'' +
                ", estimate_receive_time='" + estimate_receive_time + '\'' +
                ", arrive_time='" + arrive_time + '\'' +
                ", receive_time='" + receive_time + '\'' +
                ", create_by='" + create_by + '\'' +
                ", is_delete='" + is_delete + '\'' +
                ", out_flag='" + out_flag + '\'' +
                ", arrive_flag='" + arrive_flag + '\'' +
                ", receive_flag='" + receive_flag + '\'' +
                ", delivery_time='" + delivery_time + '\'' +
                ", wms_flag='" + wms_flag + '\'' +
                ", wms_flag_time='" + wms_flag_time + '\'' +
                ", wms_last_wave='" + wms_last_wave + '\'' +
                ", wms_all_wave='" + wms_all_wave + '\'' +
                ", delivery_method='" + delivery_method + '\'' +
                ", store_sn='" + store_sn + '\'' +
                ", is_3pl='" + is_3pl + '\'' +
                ", delivery_flag='" + delivery_flag + '\'' +
                ", stat='" + stat + '\'' +
                ", b2cWarehouseName='" + b2cWarehouseName + '\'' +
                '}';
    }
}
