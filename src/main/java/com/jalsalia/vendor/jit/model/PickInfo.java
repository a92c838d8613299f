/*
 * Carries one record of thirty-five string fields and makes it Parcelable so Android components
 * can pass it inside a Bundle or Intent. The only declared constructor takes a Parcel and is the
 * one the CREATOR calls during unmarshalling. writeToParcel produces the matching positional
 * layout of all thirty-five strings, with id first and b2cWarehouseName last. Status codes and
 * quantities, such as is_export, out_flag, pick_mode and the delivery counts, stay as raw strings,
 * and callers interpret them.
 */
package com.jalsalia.vendor.jit.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Has no no-argument constructor, so code creates instances only by supplying a Parcel. Setters
 * then change individual fields.
 */
public class PickInfo implements Parcelable {
	private String id;
	private String pick_no;
	private String type;
	private String pick_type ;
	private String b2c_warehouse_code;
	private String po;
	private String create_time;
	private String pick_num;//捡货数量
	private String export_num;//出库数量
	/**
	 * Holds the code described on getIs_export as a string. Callers must compare it with equals
	 * against "0" or "1", not with ==, and it may be null.
	 */
	private String is_export;
	private String export_time;
	private String vendor_code;
	private String vendor_id;
	private String create_by;
	private String put_to_wms_flag;
	private String put_to_wms_time;
	private String delivery_no;
	// 出库流水表标识是否已做出库,0 未做出库Q
	private String out_flag;
	private String out_time;
	// 表示可打印出库单的数量
	private String delivery_num_rest;

	// 新价 已打印出库单的数量
	private String delivery_num;
	// 新建打印
	private String delivery_num_new;

	// 出库单明细表对应pick流水表的出库是否做完的标示
	private String delivery_flag_ok;
	private String store_sn;
	private String num;
	//1、合格品
	//2、唯品好货
	//3、口岸货 
	//4、免费装箱 
	private String pick_mode;
	
	private String auto_add_goods;
	private String ebs_warehouse_code;
	private String brand_name;
	private String vendor_name;
	private String sell_time_from;
    private String sell_time_to;
    private String ebs_create_time;
    private String selling_action;
    /**
     * The last field and the last slot in the parcel layout. A new field written after it in
     * writeToParcel and read after it in the constructor leaves every earlier position unchanged.
     */
    private String b2cWarehouseName;
	/**
	 * Reads the thirty-five strings in exactly the order writeToParcel writes them, and null
	 * values come back as null. If one read were dropped, say type, then pick_type would receive
	 * the type string and every later field would be filled from the slot meant for its
	 * predecessor.
	 */
	protected PickInfo(Parcel in) {
		this.id = in.readString();
		this.pick_no = in.readString();
		this.type = in.readString();
		this.pick_type = in.readString();
		this.b2c_warehouse_code = in.readString();
		this.po = in.readString();
		this.create_time = in.readString();
		this.pick_num = in.readString();
		this.export_num = in.readString();
		this.is_export = in.readString();
		this.export_time = in.readString();
		this.vendor_code = in.readString();
		this.vendor_id = in.readString();
		this.create_by = in.readString();
		this.put_to_wms_flag = in.readString();
		this.put_to_wms_time = in.readString();
		this.delivery_no = in.readString();
		this.out_flag = in.readString();
		this.out_time = in.readString();
		this.delivery_num_rest = in.readString();
		this.delivery_num = in.readString();
		this.delivery_num_new = in.readString();
		this.delivery_flag_ok = in.readString();
		this.store_sn = in.readString();
		this.num = in.readString();
		this.pick_mode = in.readString();
		this.auto_add_goods = in.readString();
		this.ebs_warehouse_code = in.readString();
		this.brand_name = in.readString();
		this.vendor_name = in.readString();
		this.sell_time_from = in.readString();
		this.sell_time_to = in.readString();
		this.ebs_create_time = in.readString();
		this.selling_action = in.readString();
		this.b2cWarehouseName = in.readString();
	}

	/**
	 * Must stay public, static and named CREATOR, because Android finds it by that name when
	 * rebuilding a PickInfo from a parcel.
	 */
	public static final Creator<PickInfo> CREATOR = new Creator<PickInfo>() {
		@Override
		public PickInfo createFromParcel(Parcel in) {
			// The only path in the shown code that builds an instance, since it reaches the
			// protected constructor from inside the class.
			return new PickInfo(in);
		}

		@Override
		public PickInfo[] newArray(int size) {
			// Returns an array of nulls of the requested size, used when a parcel holds a typed
			// PickInfo array.
			return new PickInfo[size];
		}
	};

	public String getAuto_add_goods() {
		return auto_add_goods;
	}

	public String getB2cWarehouseName() {
		return b2cWarehouseName;
	}

	public String getB2c_warehouse_code() {
		return b2c_warehouse_code;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getCreate_by() {
		return create_by;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getDelivery_flag_ok() {
		return delivery_flag_ok;
	}

	public String getDelivery_no() {
		return delivery_no;
	}

	public String getDelivery_num() {
		return delivery_num;
	}

	public String getDelivery_num_new() {
		return delivery_num_new;
	}

	/**
	 * Returns the count of delivery slips that can still be printed, as text. Whether it equals
	 * any difference of the other delivery counts is not checked anywhere in this class.
	 */
	public String getDelivery_num_rest() {
		return delivery_num_rest;
	}

	public String getEbs_create_time() {
		return ebs_create_time;
	}

	public String getEbs_warehouse_code() {
		return ebs_warehouse_code;
	}

	public String getExport_num() {
		return export_num;
	}

	public String getExport_time() {
		return export_time;
	}

	public String getId() {
		return id;
	}
	
	/**
	 * 是否已出库，0 未出库，1已出库
	 */

	public String getIs_export() {
		return is_export;
	}

	public String getNum() {
		return num;
	}

	public String getOut_flag() {
		return out_flag;
	}

	public String getOut_time() {
		return out_time;
	}

	/**
	 * Returns the mode code as text, normally one of the four codes listed on the field. Nothing
	 * here restricts it to those values, and it is null if never set.
	 */
	public String getPick_mode() {
		return pick_mode;
	}

	public String getPick_no() {
		return pick_no;
	}

	public String getPick_num() {
		return pick_num;
	}

	public String getPick_type() {
		return pick_type;
	}

	public String getPo() {
		return po;
	}

	public String getPut_to_wms_flag() {
		return put_to_wms_flag;
	}

	public String getPut_to_wms_time() {
		return put_to_wms_time;
	}

	public String getSell_time_from() {
		return sell_time_from;
	}

	public String getSell_time_to() {
		return sell_time_to;
	}

	public String getSelling_action() {
		return selling_action;
	}

	public String getStore_sn() {
		return store_sn;
	}

	public String getType() {
		return type;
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

	public void setAuto_add_goods(String auto_add_goods) {
		this.auto_add_goods = auto_add_goods;
	}

	public void setB2cWarehouseName(String b2cWarehouseName) {
		this.b2cWarehouseName = b2cWarehouseName;
	}

	public void setB2c_warehouse_code(String b2c_warehouse_code) {
		this.b2c_warehouse_code = b2c_warehouse_code;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public void setCreate_by(String create_by) {
		this.create_by = create_by;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setDelivery_flag_ok(String delivery_flag_ok) {
		this.delivery_flag_ok = delivery_flag_ok;
	}

	public void setDelivery_no(String delivery_no) {
		this.delivery_no = delivery_no;
	}

	public void setDelivery_num(String delivery_num) {
		this.delivery_num = delivery_num;
	}

	public void setDelivery_num_new(String delivery_num_new) {
		this.delivery_num_new = delivery_num_new;
	}

	public void setDelivery_num_rest(String delivery_num_rest) {
		this.delivery_num_rest = delivery_num_rest;
	}

	public void setEbs_create_time(String ebs_create_time) {
		this.ebs_create_time = ebs_create_time;
	}

	public void setEbs_warehouse_code(String ebs_warehouse_code) {
		this.ebs_warehouse_code = ebs_warehouse_code;
	}

	public void setExport_num(String export_num) {
		this.export_num = export_num;
	}

	public void setExport_time(String export_time) {
		this.export_time = export_time;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Accepts any string, including null. Values other than the 0/1 codes described on the getter
	 * are stored unchanged.
	 */
	public void setIs_export(String is_export) {
		this.is_export = is_export;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setOut_flag(String out_flag) {
		this.out_flag = out_flag;
	}

	public void setOut_time(String out_time) {
		this.out_time = out_time;
	}

	public void setPick_mode(String pick_mode) {
		this.pick_mode = pick_mode;
	}

	public void setPick_no(String pick_no) {
		this.pick_no = pick_no;
	}

	public void setPick_num(String pick_num) {
		this.pick_num = pick_num;
	}

	public void setPick_type(String pick_type) {
		this.pick_type = pick_type;
	}

	public void setPo(String po) {
		this.po = po;
	}

	public void setPut_to_wms_flag(String put_to_wms_flag) {
		this.put_to_wms_flag = put_to_wms_flag;
	}

	public void setPut_to_wms_time(String put_to_wms_time) {
		this.put_to_wms_time = put_to_wms_time;
	}

	public void setSell_time_from(String sell_time_from) {
		this.sell_time_from = sell_time_from;
	}

	public void setSell_time_to(String sell_time_to) {
		this.sell_time_to = sell_time_to;
	}

	public void setSelling_action(String selling_action) {
		this.selling_action = selling_action;
	}

	public void setStore_sn(String store_sn) {
		this.store_sn = store_sn;
	}

	public void setType(String type) {
		this.type = type;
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

	@Override
	public String toString() {
		// Prints name=value pairs without quotes, unlike the other models. As a result, po set to
		// an empty string prints as po=, while an unset po prints as po=null.
		return "PickInfo [id=" + id + ", pick_no=" + pick_no + ", type="
				+ type + ", pick_type=" + pick_type + ", b2c_warehouse_code="
				+ b2c_warehouse_code + ", po=" + po + ", create_time="
				+ create_time + ", pick_num=" + pick_num + ", export_num="
				+ export_num + ", is_export=" + is_export + ", export_time="
				+ export_time + ", vendor_code=" + vendor_code
				+ ", vendor_id=" + vendor_id + ", create_by=" + create_by
				+ ", put_to_wms_flag=" + put_to_wms_flag + ", put_to_wms_time="
				+ put_to_wms_time + ", delivery_no=" + delivery_no
				+ ", out_flag=" + out_flag + ", out_time=" + out_time
				+ ", delivery_num_rest=" + delivery_num_rest + ", delivery_num="
				+ delivery_num + ", delivery_num_new=" + delivery_num_new
				+ ", delivery_flag_ok=" + delivery_flag_ok + ", store_sn="
				+ store_sn + ", num=" + num + ", pick_mode=" + pick_mode
				+ ", auto_add_goods=" + auto_add_goods + ", ebs_warehouse_code="
				+ ebs_warehouse_code + ", brand_name=" + brand_name
				+ ", vendor_name=" + vendor_name + ", sell_time_from="
				+ sell_time_from + ", sell_time_to=" + sell_time_to
				+ ", ebs_create_time=" + ebs_create_time + ", selling_action="
				+ selling_action + ", b2cWarehouseName=" + b2cWarehouseName
				+ "]";
	}

	@Override
	public int describeContents() {
		// Zero tells Android the parcel carries no file descriptors, which matches the string-only
		// writes below.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes all thirty-five fields in the order the Parcel constructor reads them. The flags
		// argument is ignored, so the output is identical whether or not the object is a return
		// value.
		dest.writeString(id);
		dest.writeString(pick_no);
		dest.writeString(type);
		dest.writeString(pick_type);
		dest.writeString(b2c_warehouse_code);
		dest.writeString(po);
		dest.writeString(create_time);
		dest.writeString(pick_num);
		dest.writeString(export_num);
		dest.writeString(is_export);
		dest.writeString(export_time);
		dest.writeString(vendor_code);
		dest.writeString(vendor_id);
		dest.writeString(create_by);
		dest.writeString(put_to_wms_flag);
		dest.writeString(put_to_wms_time);
		dest.writeString(delivery_no);
		dest.writeString(out_flag);
		dest.writeString(out_time);
		dest.writeString(delivery_num_rest);
		dest.writeString(delivery_num);
		dest.writeString(delivery_num_new);
		dest.writeString(delivery_flag_ok);
		dest.writeString(store_sn);
		dest.writeString(num);
		dest.writeString(pick_mode);
		dest.writeString(auto_add_goods);
		dest.writeString(ebs_warehouse_code);
		dest.writeString(brand_name);
		dest.writeString(vendor_name);
		dest.writeString(sell_time_from);
		dest.writeString(sell_time_to);
		dest.writeString(ebs_create_time);
		dest.writeString(selling_action);
		// Final write. It must stay paired with the final read of b2cWarehouseName, or the last
		// field reads back from the wrong slot.
		dest.writeString(b2cWarehouseName);
	}

}
