/*
 * Response envelope with string code, message and type plus an untyped data payload. Callers must
 * cast or convert data to the type they expect.
 */
package com.jalsalia.vendor.net.model;

public class ResultData{

	private String code;
	private String message;
	private String type;
	private Object data;

	public String getCode() {
		return code;
	}

	public void setData(Object data){
		this.data = data;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Object getData() {
		return data;
	}

}
