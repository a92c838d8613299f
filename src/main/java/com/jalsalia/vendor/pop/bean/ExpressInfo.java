/*
 * Holds a code, a message and a Data payload, where Data pairs a list of Express records with an
 * int total. Each getter returns its field unchanged and each setter replaces it, so the nesting
 * from ExpressInfo to Data to Express is the only structure. Express keeps carrier details mostly
 * as strings, with two timestamp fields typed as Object.
 */
package com.jalsalia.vendor.pop.bean;

import java.io.Serializable;
import java.util.List;

public class ExpressInfo {

	private String code;
	private String msg;
	
	/**
	 * Null until setData is called, so callers reaching into getData().getList() need a null check
	 * at both levels.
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
	 * Static nested, so a Data can be created and filled without an ExpressInfo instance.
	 */
	public static class Data{
		private List<Express> list;
		/**
		 * Set independently of list; nothing keeps it equal to list.size(), and it reads 0 until
		 * set, so a Data holding three Express entries still reports 0 unless setTotal is called.
		 */
		private int total;
		public List<Express> getList() {
			return list;
		}
		public int getTotal() {
			return total;
		}
		public void setList(List<Express> list) {
			this.list = list;
		}
		public void setTotal(int total) {
			this.total = total;
		}
		
		/**
		 * Implements Serializable while the enclosing Data and ExpressInfo do not, so single
		 * Express records can go through Java serialization on their own.
		 */
		public static class Express implements Serializable{
			private String address;
			private String carriersCode;
			/**
			 * Flag-like values such as this one and isDelete, isSync and isSystemConnect are
			 * Strings, so compare them with equals rather than ==, which compares references.
			 */
			private String carriersIsvalid;
			private String carriersName;
			private String carriersShortname;
			private String carriersStatus;
			private String contact;
			/**
			 * Typed Object, so it accepts any value; callers must check the runtime type before
			 * casting, as a wrong cast fails with ClassCastException.
			 */
			private Object createTime;
			private String id;
			private String isDelete;
			private String isSync;
			private String isSystemConnect;
			private String lastModifiedTime;
			private String payTerm;
			private String remark;
			private String tel;
			/**
			 * Same Object typing as createTime, while lastModifiedTime is a String, so the two
			 * kinds of timestamp need different handling by callers.
			 */
			private Object tmsCarriersCreateTime;
			private String tmsCarriersId;
			private String type;
			private String url;
			
			public String getAddress() {
				return address;
			}
			public String getCarriersCode() {
				return carriersCode;
			}
			public String getCarriersIsvalid() {
				return carriersIsvalid;
			}
			public String getCarriersName() {
				return carriersName;
			}
			public String getCarriersShortname() {
				return carriersShortname;
			}
			public String getCarriersStatus() {
				return carriersStatus;
			}
			public String getContact() {
				return contact;
			}
			public Object getCreateTime() {
				return createTime;
			}
			public String getId() {
				return id;
			}
			public String getIsDelete() {
				return isDelete;
			}
			public String getIsSync() {
				return isSync;
			}
			public String getIsSystemConnect() {
				return isSystemConnect;
			}
			public String getLastModifiedTime() {
				return lastModifiedTime;
			}
			public String getPayTerm() {
				return payTerm;
			}
			public String getRemark() {
				return remark;
			}
			public String getTel() {
				return tel;
			}
			public Object getTmsCarriersCreateTime() {
				return tmsCarriersCreateTime;
			}
			public String getTmsCarriersId() {
				return tmsCarriersId;
			}
			public String getType() {
				return type;
			}
			public String getUrl() {
				return url;
			}
			public void setAddress(String address) {
				this.address = address;
			}
			public void setCarriersCode(String carriersCode) {
				this.carriersCode = carriersCode;
			}
			public void setCarriersIsvalid(String carriersIsvalid) {
				this.carriersIsvalid = carriersIsvalid;
			}
			public void setCarriersName(String carriersName) {
				this.carriersName = carriersName;
			}
			public void setCarriersShortname(String carriersShortname) {
				this.carriersShortname = carriersShortname;
			}
			public void setCarriersStatus(String carriersStatus) {
				this.carriersStatus = carriersStatus;
			}
			public void setContact(String contact) {
				this.contact = contact;
			}
			public void setCreateTime(Object createTime) {
				this.createTime = createTime;
			}
			public void setId(String id) {
				this.id = id;
			}
			public void setIsDelete(String isDelete) {
				this.isDelete = isDelete;
			}
			public void setIsSync(String isSync) {
				this.isSync = isSync;
			}
			public void setIsSystemConnect(String isSystemConnect) {
				this.isSystemConnect = isSystemConnect;
			}
			public void setLastModifiedTime(String lastModifiedTime) {
				this.lastModifiedTime = lastModifiedTime;
			}
			public void setPayTerm(String payTerm) {
				this.payTerm = payTerm;
			}
			public void setRemark(String remark) {
				this.remark = remark;
			}
			public void setTel(String tel) {
				this.tel = tel;
			}
			public void setTmsCarriersCreateTime(Object tmsCarriersCreateTime) {
				this.tmsCarriersCreateTime = tmsCarriersCreateTime;
			}
			public void setTmsCarriersId(String tmsCarriersId) {
				this.tmsCarriersId = tmsCarriersId;
			}
			public void setType(String type) {
				this.type = type;
			}
			public void setUrl(String url) {
				this.url = url;
			}
		}
	}
}
