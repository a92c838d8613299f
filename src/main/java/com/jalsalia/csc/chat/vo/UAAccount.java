/*
 * Chat staff account returned at login, read-only once parsed. It has getters but no setters, so
 * Gson fills the fields by reflection, and the JSON keys must match the underscore names.
 */
package com.jalsalia.csc.chat.vo;

/**
 * 客服账号，登录接口返回的JSON.
 */
public class UAAccount {

	private String ua_id;
	private String ua_account_num;
	private String ua_name;
	private String ua_token;
	private String ua_vd_num;// 商家id
	private boolean loginResult;
	private String loginMsg;

	public String getUa_id() {
		return ua_id;
	}

	public String getUa_account_num() {
		return ua_account_num;
	}

	public String getUa_name() {
		return ua_name;
	}

	public String getUa_token() {
		return ua_token;
	}

	public String getUa_vd_num() {
		return ua_vd_num;
	}

	public boolean isLoginResult() {
		return loginResult;
	}

	public String getLoginMsg() {
		return loginMsg;
	}

	@Override
	public String toString() {
		// Omits ua_token, ua_vd_num and loginMsg from log output.
		return "UAAccount [ua_id=" + ua_id + ", ua_account_num=" + ua_account_num + ", ua_name=" + ua_name
				+ ", loginResult=" + loginResult + "]";
	}
}
