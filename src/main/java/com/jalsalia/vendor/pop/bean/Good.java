/*
 * Holds thirty string fields with matching getters and setters and no other behaviour. Every
 * value, including quantities, prices, ids and flags, is kept as text, so any parsing or
 * comparison happens in the caller. It implements Serializable, so an instance can be passed
 * through Java serialization.
 */
package com.jalsalia.vendor.pop.bean;

import java.io.Serializable;

public class Good implements Serializable{

	/**
	 * Kept as text; a caller that needs a count must parse it, and Integer.parseInt("2") gives 2
	 * while Integer.parseInt(null) throws NumberFormatException.
	 */
	private String amount;
	private String brand_id;
	private String brand_name;
	/**
	 * create_time and last_modified_time are unparsed strings, so sorting by them with
	 * String.compareTo only matches time order if their text format happens to sort that way.
	 */
	private String create_time;
	private String customized_info;
	/**
	 * The ebs_put_pop_order_goods flag and time are separate Strings; setting one never updates
	 * the other.
	 */
	private String ebs_put_pop_order_goods_flag;
	private String ebs_put_pop_order_goods_time;
	private String edb_pop_order_info_id;
	private String fetch_address;
	private String good_name;
	private String good_no;
	private String good_sn;
	private String goods_pic;
	private String goods_remark;
	/**
	 * id, order_id, vendor_id and the other ids are text compared with equals, so "007" and "7"
	 * count as different values.
	 */
	private String id;
	/**
	 * is_delete, is_gift and is_vip are Strings too, so a check must use equals on the expected
	 * text; == compares references and can be false for equal content.
	 */
	private String is_delete;
	private String is_gift;
	private String is_vip;
	private String last_modified_time;
	private String order_id;
	private String order_sn;
	private String po;
	/**
	 * Text like amount; new BigDecimal(price) keeps the exact decimal digits, for example "19.90"
	 * stays at scale 2, whereas Double.parseDouble drops that scale.
	 */
	private String price;
	private String size;
	private String stat;
	private String unit;
	private String vendor_code;
	private String vendor_id;
	private String vendor_name;
	private String warehouse;
	/**
	 * Getter and setter names copy the underscore spelling of each field, e.g. getBrand_id for
	 * brand_id, so bean introspection sees a property named brand_id rather than brandId.
	 */
	public String getAmount() {
		return amount;
	}
	public String getBrand_id() {
		return brand_id;
	}
	public String getBrand_name() {
		return brand_name;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getCustomized_info() {
		return customized_info;
	}
	public String getEbs_put_pop_order_goods_flag() {
		return ebs_put_pop_order_goods_flag;
	}
	public String getEbs_put_pop_order_goods_time() {
		return ebs_put_pop_order_goods_time;
	}
	public String getEdb_pop_order_info_id() {
		return edb_pop_order_info_id;
	}
	public String getFetch_address() {
		return fetch_address;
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
	public String getGoods_pic() {
		return goods_pic;
	}
	public String getGoods_remark() {
		return goods_remark;
	}
	public String getId() {
		return id;
	}
	public String getIs_delete() {
		return is_delete;
	}
	public String getIs_gift() {
		return is_gift;
	}
	public String getIs_vip() {
		return is_vip;
	}
	public String getLast_modified_time() {
		return last_modified_time;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public String getPo() {
		return po;
	}
	public String getPrice() {
		return price;
	}
	public String getSize() {
		return size;
	}
	public String getStat() {
		return stat;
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
	public String getWarehouse() {
		return warehouse;
	}
	/**
	 * Setters store the given reference as is, including null, with no trimming or validation.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setCustomized_info(String customized_info) {
		this.customized_info = customized_info;
	}
	public void setEbs_put_pop_order_goods_flag(String ebs_put_pop_order_goods_flag) {
		this.ebs_put_pop_order_goods_flag = ebs_put_pop_order_goods_flag;
	}
	public void setEbs_put_pop_order_goods_time(String ebs_put_pop_order_goods_time) {
		this.ebs_put_pop_order_goods_time = ebs_put_pop_order_goods_time;
	}
	public void setEdb_pop_order_info_id(String edb_pop_order_info_id) {
		this.edb_pop_order_info_id = edb_pop_order_info_id;
	}
	public void setFetch_address(String fetch_address) {
		this.fetch_address = fetch_address;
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
	public void setGoods_pic(String goods_pic) {
		this.goods_pic = goods_pic;
	}
	public void setGoods_remark(String goods_remark) {
		this.goods_remark = goods_remark;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}
	public void setIs_gift(String is_gift) {
		this.is_gift = is_gift;
	}
	public void setIs_vip(String is_vip) {
		this.is_vip = is_vip;
	}
	public void setLast_modified_time(String last_modified_time) {
		this.last_modified_time = last_modified_time;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public void setPo(String po) {
		this.po = po;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public void setStat(String stat) {
		this.stat = stat;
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
	public void setWarehouse(String warehouse) {
		this.warehouse = warehouse;
	}
	
	
}
