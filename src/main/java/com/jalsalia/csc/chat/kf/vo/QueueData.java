/*
 * Holds one waiting visitor from the queue list; GetQueueTask parses the list from JSON and hands
 * it to QueueCallBack.checkQueue. It implements Parcelable so entries can be put in an Intent or
 * Bundle, writing and reading its twelve string fields in one fixed order. The Parcel constructor
 * and writeToParcel must stay in step: adding, removing or reordering a field in one without the
 * other shifts every later field.
 */
package com.jalsalia.csc.chat.kf.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 队列数据,包含队列中等待访客的信息
 */
public class QueueData implements Parcelable{
	/**
	 * All fields are strings, including status and time values, with no parsing or validation.
	 */
	private String cl_brand_store_sn;
	private String cl_chatid;
	private String cl_class;
	private String cl_class_name;
	private String cl_inqueue_time;
	private String cl_loginname;
	private String cl_name;
	private String cl_product;
	private String cl_senderid;
	private String cl_status;
	private String cl_vendor_num;
	private String cl_wait_time;
	public String getCl_brand_store_sn() {
		return cl_brand_store_sn;
	}
	public String getCl_chatid() {
		return cl_chatid;
	}
	public String getCl_class() {
		return cl_class;
	}
	public String getCl_class_name() {
		return cl_class_name;
	}
	public String getCl_inqueue_time() {
		return cl_inqueue_time;
	}
	public String getCl_loginname() {
		return cl_loginname;
	}
	public String getCl_name() {
		return cl_name;
	}
	public String getCl_product() {
		return cl_product;
	}
	public String getCl_senderid() {
		return cl_senderid;
	}
	public String getCl_status() {
		return cl_status;
	}
	public String getCl_vendor_num() {
		return cl_vendor_num;
	}
	public String getCl_wait_time() {
		return cl_wait_time;
	}
	public void setCl_brand_store_sn(String cl_brand_store_sn) {
		this.cl_brand_store_sn = cl_brand_store_sn;
	}
	public void setCl_chatid(String cl_chatid) {
		this.cl_chatid = cl_chatid;
	}
	public void setCl_class(String cl_class) {
		this.cl_class = cl_class;
	}
	public void setCl_class_name(String cl_class_name) {
		this.cl_class_name = cl_class_name;
	}
	public void setCl_inqueue_time(String cl_inqueue_time) {
		this.cl_inqueue_time = cl_inqueue_time;
	}
	public void setCl_loginname(String cl_loginname) {
		this.cl_loginname = cl_loginname;
	}
	public void setCl_name(String cl_name) {
		this.cl_name = cl_name;
	}
	public void setCl_product(String cl_product) {
		this.cl_product = cl_product;
	}
	public void setCl_senderid(String cl_senderid) {
		this.cl_senderid = cl_senderid;
	}
	public void setCl_status(String cl_status) {
		this.cl_status = cl_status;
	}
	public void setCl_vendor_num(String cl_vendor_num) {
		this.cl_vendor_num = cl_vendor_num;
	}
	public void setCl_wait_time(String cl_wait_time) {
		this.cl_wait_time = cl_wait_time;
	}
	/**
	 * No-argument constructor for building an empty entry and filling it through the setters.
	 */
	public QueueData() {
	}
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; a Parcel carries no field
	 * names, so order is the only link between the two.
	 */
	protected QueueData(Parcel in) {
		this.cl_brand_store_sn = in.readString();
		this.cl_chatid = in.readString();
		this.cl_class = in.readString();
		this.cl_class_name = in.readString();
		this.cl_inqueue_time = in.readString();
		this.cl_loginname = in.readString();
		this.cl_name = in.readString();
		this.cl_product = in.readString();
		this.cl_senderid = in.readString();
		this.cl_status = in.readString();
		this.cl_vendor_num = in.readString();
		this.cl_wait_time = in.readString();
	}
	/**
	 * Android looks up this static CREATOR field to rebuild QueueData objects and arrays from a
	 * Parcel; without it, unparcelling fails.
	 */
	public static final Creator<QueueData> CREATOR = new Creator<QueueData>() {
		@Override
		public QueueData createFromParcel(Parcel source) {
			return new QueueData(source);
		}
		@Override
		public QueueData[] newArray(int size) {
			return new QueueData[size];
		}
	};
	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null fields are written as null strings and read back as null.
		dest.writeString(this.cl_brand_store_sn);
		dest.writeString(this.cl_chatid);
		dest.writeString(this.cl_class);
		dest.writeString(this.cl_class_name);
		dest.writeString(this.cl_inqueue_time);
		dest.writeString(this.cl_loginname);
		dest.writeString(this.cl_name);
		dest.writeString(this.cl_product);
		dest.writeString(this.cl_senderid);
		dest.writeString(this.cl_status);
		dest.writeString(this.cl_vendor_num);
		dest.writeString(this.cl_wait_time);
	}
	
}
