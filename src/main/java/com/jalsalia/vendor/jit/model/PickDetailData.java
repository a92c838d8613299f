/*
 * Plain holder for one record of fourteen string fields, each with a getter and setter, plus a
 * toString that prints all of them. Unlike the other models it implements neither Parcelable nor
 * any other interface, so it cannot be placed in an Intent or Bundle as a Parcelable. Quantities
 * such as pick_num and the two delivery counts are text that callers must parse before doing any
 * arithmetic.
 */
package com.jalsalia.vendor.jit.model;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with every field null
 * and is filled through setters.
 */
public class PickDetailData {
	private String pick_no;
	private String pick_type;
	private String b2c_warehouse_code;
	private String po;
	private String export_time;
	private String store_sn;
	private String good_sn;
	private String good_name;
	private String good_no;
	private String size;
	/**
	 * Stored as text. Parsing it throws NumberFormatException if it is null-free but not numeric,
	 * and it is null if never set.
	 */
	private String pick_num;
	//已打印出库的数量
	private String deliveryNumData;
	//未打印出库的数量
	private String noDeliveryNumData;
	//唯品是否免费提供打码打包服务 0的话不免费，需要打印箱唛
	private String pick_is_vip;
	public String getB2c_warehouse_code() {
		return b2c_warehouse_code;
	}
	public String getDeliveryNumData() {
		return deliveryNumData;
	}
	public String getExport_time() {
		return export_time;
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
	public String getNoDeliveryNumData() {
		return noDeliveryNumData;
	}
	/**
	 * Returns the raw string. Any comparison against the 0 code described on the field is left to
	 * callers, and the value is null when never set.
	 */
	public String getPick_is_vip() {
		return pick_is_vip;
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
	public String getSize() {
		return size;
	}
	public String getStore_sn() {
		return store_sn;
	}
	public void setB2c_warehouse_code(String b2c_warehouse_code) {
		this.b2c_warehouse_code = b2c_warehouse_code;
	}
	public void setDeliveryNumData(String deliveryNumData) {
		this.deliveryNumData = deliveryNumData;
	}
	public void setExport_time(String export_time) {
		this.export_time = export_time;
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
	public void setNoDeliveryNumData(String noDeliveryNumData) {
		this.noDeliveryNumData = noDeliveryNumData;
	}
	public void setPick_is_vip(String pick_is_vip) {
		this.pick_is_vip = pick_is_vip;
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
	public void setSize(String size) {
		this.size = size;
	}
	public void setStore_sn(String store_sn) {
		this.store_sn = store_sn;
	}
	@Override
	public String toString() {
		// Wraps each value in single quotes, so an empty string prints as '' and an unset field
		// prints as 'null'.
		return "PickDetailData{pick_no='" + pick_no + "', pick_type='"
				+ pick_type + "', b2c_warehouse_code='" + b2c_warehouse_code
				+ "', po='" + po + "', export_time='" + export_time
				+ "', store_sn='" + store_sn + "', good_sn='" + good_sn
				+ "', good_name='" + good_name + "', good_no='" + good_no
				+ "', size='" + size + "', pick_num='" + pick_num
				+ "', deliveryNumData='" + deliveryNumData
				+ "', noDeliveryNumData='" + noDeliveryNumData
				+ "', pick_is_vip='" + pick_is_vip + "'}";
	}

}
