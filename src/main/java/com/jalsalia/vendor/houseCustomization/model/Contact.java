/*
 * Holds a person's contact, address and identity details as nine text fields with getters only;
 * nothing in the class sets them, so they stay null unless filled from outside by reflection.
 */
package com.jalsalia.vendor.houseCustomization.model;

public class Contact {

	//联系人
	private String contactName;
	//手机
	private String phone;
	//所在省市
	private String areaId;
	/**
	 * Stored apart from areaId; nothing here keeps the two consistent.
	 */
	private String area;
	//详细地址
	private String address;
	//电子邮箱
	private String email;
	//递送说明
	private String remark;
	//验证购票人手机号
	private String cardPasswdMobile;
	//购票人身份证
	private String idCard;
	
	
	public String getAddress() {
		return address;
	}
	public String getArea() {
		return area;
	}
	public String getAreaId() {
		return areaId;
	}
	public String getCardPasswdMobile() {
		return cardPasswdMobile;
	}
	public String getContactName() {
		return contactName;
	}
	public String getEmail() {
		return email;
	}
	public String getIdCard() {
		return idCard;
	}
	public String getPhone() {
		return phone;
	}
	public String getRemark() {
		return remark;
	}

	/**
	 * Lists all nine fields in declaration order, each in single quotes, so an unset field reads
	 * as 'null'.
	 */
	@Override
	public String toString() {
		return "Contact{" +
				"contactName='" + contactName + '\'' +
				", phone='" + phone + '\'' +
				", areaId='" + areaId + '\'' +
				", area='" + area + '\'' +
				", address='" + address + '\'' +
				", email='" + email + '\'' +
				", remark='" + remark + '\'' +
				", cardPasswdMobile='" + cardPasswdMobile + '\'' +
				", idCard='" + idCard + '\'' +
				'}';
	}
}
