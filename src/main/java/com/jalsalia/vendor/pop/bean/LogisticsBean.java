/*
 * Holds a code, a message and a Data payload whose list of Logistics records comes with a total.
 * Each level only stores and returns its fields, so the path to a single record is
 * getData().getList() and then an index. None of these classes implements Serializable, and the
 * total here is a String rather than an int.
 */
package com.jalsalia.vendor.pop.bean;

import java.util.List;

public class LogisticsBean {

	private String code;
	private String msg;
	/**
	 * Null until setData is called, so both getData() and getData().getList() need null checks
	 * before iterating.
	 */
	private Data data;
	
	public String getCode() {
		return code;
	}
	public Data getData() {
		return data;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setData(Data data) {
		this.data = data;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	/**
	 * Static nested, so it can be built and filled without a LogisticsBean instance.
	 */
	public static class Data{
		private List<Logistics> list;
		/**
		 * Stored as text and not derived from list; a caller wanting a number parses it, e.g.
		 * Integer.parseInt("12") is 12, and it may disagree with list.size() since nothing links
		 * the two.
		 */
		private String total;
		public List<Logistics> getList() {
			return list;
		}
		public String getTotal() {
			return total;
		}
		public void setList(List<Logistics> list) {
			this.list = list;
		}
		public void setTotal(String total) {
			this.total = total;
		}
		
		/**
		 * A flat record of string fields that keeps no rules between them, so order_sn, tms_id and
		 * transport_no can be set in any order or left null.
		 */
		public static class Logistics{
			private String alipay_cust_no;
			private String carriers_code;
			private String carriers_name;
			private String carriers_shortname;
			private String carriers_type;
			private String create_time;
			/**
			 * pay_type and ext_pay_type are separate Strings; setting one leaves the other
			 * unchanged.
			 */
			private String ext_pay_type;
			private String id;
			private String is_delete;
			private String last_modified_time;
			private String op_user;
			private String order_sn;
			private String pay_type;
			/**
			 * Sits beside create_time and last_modified_time as an independent text value with no
			 * parsing or ordering checks.
			 */
			private String tms_create_time;
			private String tms_id;
			private String transport_code;
			/**
			 * Stored as a single String; any structure inside it is left for the caller to parse.
			 */
			private String transport_detail;
			private String transport_no;
			private String warehouse;
			/**
			 * Getters use the underscore spelling of the fields, e.g. getAlipay_cust_no, so bean
			 * introspection exposes a property named alipay_cust_no.
			 */
			public String getAlipay_cust_no() {
				return alipay_cust_no;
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
			public String getCarriers_type() {
				return carriers_type;
			}
			public String getCreate_time() {
				return create_time;
			}
			public String getExt_pay_type() {
				return ext_pay_type;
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
			public String getOp_user() {
				return op_user;
			}
			public String getOrder_sn() {
				return order_sn;
			}
			public String getPay_type() {
				return pay_type;
			}
			public String getTms_create_time() {
				return tms_create_time;
			}
			public String getTms_id() {
				return tms_id;
			}
			public String getTransport_code() {
				return transport_code;
			}
			public String getTransport_detail() {
				return transport_detail;
			}
			public String getTransport_no() {
				return transport_no;
			}
			public String getWarehouse() {
				return warehouse;
			}
			public void setAlipay_cust_no(String alipay_cust_no) {
				this.alipay_cust_no = alipay_cust_no;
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
			public void setCarriers_type(String carriers_type) {
				this.carriers_type = carriers_type;
			}
			public void setCreate_time(String create_time) {
				this.create_time = create_time;
			}
			public void setExt_pay_type(String ext_pay_type) {
				this.ext_pay_type = ext_pay_type;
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
			public void setOp_user(String op_user) {
				this.op_user = op_user;
			}
			public void setOrder_sn(String order_sn) {
				this.order_sn = order_sn;
			}
			public void setPay_type(String pay_type) {
				this.pay_type = pay_type;
			}
			public void setTms_create_time(String tms_create_time) {
				this.tms_create_time = tms_create_time;
			}
			public void setTms_id(String tms_id) {
				this.tms_id = tms_id;
			}
			public void setTransport_code(String transport_code) {
				this.transport_code = transport_code;
			}
			public void setTransport_detail(String transport_detail) {
				this.transport_detail = transport_detail;
			}
			public void setTransport_no(String transport_no) {
				this.transport_no = transport_no;
			}
			public void setWarehouse(String warehouse) {
				this.warehouse = warehouse;
			}
			
			
		}
	}
}
