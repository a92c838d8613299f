/*
 * Holds a page of product results: a status code and message, size, total and pageNum counters,
 * the list of Furniture entries, and a separate list of strings. Nothing here relates size or
 * total to the length of productList, and both lists stay null until set.
 */
package com.jalsalia.vendor.houseCustomization.model;

import java.util.List;

public class FurnitureRequestBean {
	private int code;
	private String msg;
	private int size;
	private int total;
	private int pageNum;
	private List<Furniture> productList;
	private List<String> data;
	
	public int getCode() {
		return code;
	}
	public List<String> getData() {
		return data;
	}
	public String getMsg() {
		return msg;
	}
	public int getPageNum() {
		return pageNum;
	}
	public List<Furniture> getProductList() {
		return productList;
	}
	public int getSize() {
		return size;
	}
	public int getTotal() {
		return total;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setData(List<String> data) {
		this.data = data;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public void setProductList(List<Furniture> productList) {
		this.productList = productList;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public void setTotal(int total) {
		this.total = total;
	}
}
