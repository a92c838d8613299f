/*
 * Carries one entry of FurnitureRequestBean's productList: titles, several image lists, prices as
 * text, sale counters, flags and ids, with a getter and setter for every field. It implements
 * Serializable, so Java serialization writes all fields, and the List fields then succeed only
 * when the runtime list objects are themselves serializable. Setters store the given references as
 * they are and getters return them, so a list shared with a caller can change under this object.
 */
package com.jalsalia.vendor.houseCustomization.model;

import java.io.Serializable;
import java.util.List;

public class Furniture implements Serializable{
	
    private String title;
    private String subTitle;
    /**
     * Image lists are stored as plain strings; each may be null rather than empty, since no field
     * is initialized.
     */
    private List<String> highLightImg;
    private List<String> hotImg;
    private List<String> bigImg;
    /**
     * Prices are Strings, so no arithmetic, rounding or comparison happens in this class; callers
     * that compute with them must parse them first.
     */
    private String oriPrice;
    private String vendorOriPrice;
    private String salePrice;
    private String vendorSalePrice;
    private String vipPointPrice;
    /**
     * saleFrom and saleTo are independent ints; nothing here checks that saleFrom does not exceed
     * saleTo.
     */
    private int saleFrom;
    private int saleTo;
    /**
     * hotFlag, isSoldout and recommendFlag are ints rather than booleans, so any int value is
     * accepted; unset they read 0.
     */
    private int hotFlag;
    private String tags;
    /**
     * minSaleNum is stored as given; a value of 0 or below is not rejected here.
     */
    private int minSaleNum;
    private String recommendReason;
    private List<String> listImg;
    private List<String> pcResourceImg;
    private int productType;
    /**
     * productId is a long and reads 0 when the source gives no value.
     */
    private long productId;
    private int isSoldout;
    private String destination;
    private int recommendFlag;
    private String routeType;
    private String departure;
    
	public List<String> getBigImg() {
		return bigImg;
	}
	public String getDeparture() {
		return departure;
	}
	public String getDestination() {
		return destination;
	}
	public List<String> getHighLightImg() {
		return highLightImg;
	}
	public int getHotFlag() {
		return hotFlag;
	}
	public List<String> getHotImg() {
		return hotImg;
	}
	public int getIsSoldout() {
		return isSoldout;
	}
	public List<String> getListImg() {
		return listImg;
	}
	public int getMinSaleNum() {
		return minSaleNum;
	}
	public String getOriPrice() {
		return oriPrice;
	}
	public List<String> getPcResourceImg() {
		return pcResourceImg;
	}
	public long getProductId() {
		return productId;
	}
	public int getProductType() {
		return productType;
	}
	public int getRecommendFlag() {
		return recommendFlag;
	}
	public String getRecommendReason() {
		return recommendReason;
	}
	public String getRouteType() {
		return routeType;
	}
	public int getSaleFrom() {
		return saleFrom;
	}
	public String getSalePrice() {
		return salePrice;
	}
	public int getSaleTo() {
		return saleTo;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public String getTags() {
		return tags;
	}
	public String getTitle() {
		return title;
	}
	public String getVendorOriPrice() {
		return vendorOriPrice;
	}
	public String getVendorSalePrice() {
		return vendorSalePrice;
	}
	public String getVipPointPrice() {
		return vipPointPrice;
	}
	/**
	 * Setters assign without copying or validation; passing null clears the field.
	 */
	public void setBigImg(List<String> bigImg) {
		this.bigImg = bigImg;
	}
	public void setDeparture(String departure) {
		this.departure = departure;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	public void setHighLightImg(List<String> highLightImg) {
		this.highLightImg = highLightImg;
	}
	public void setHotFlag(int hotFlag) {
		this.hotFlag = hotFlag;
	}
	public void setHotImg(List<String> hotImg) {
		this.hotImg = hotImg;
	}
	public void setIsSoldout(int isSoldout) {
		this.isSoldout = isSoldout;
	}
	public void setListImg(List<String> listImg) {
		this.listImg = listImg;
	}
	public void setMinSaleNum(int minSaleNum) {
		this.minSaleNum = minSaleNum;
	}
	public void setOriPrice(String oriPrice) {
		this.oriPrice = oriPrice;
	}
	public void setPcResourceImg(List<String> pcResourceImg) {
		this.pcResourceImg = pcResourceImg;
	}
	public void setProductId(long productId) {
		this.productId = productId;
	}
	public void setProductType(int productType) {
		this.productType = productType;
	}
	public void setRecommendFlag(int recommendFlag) {
		this.recommendFlag = recommendFlag;
	}
	public void setRecommendReason(String recommendReason) {
		this.recommendReason = recommendReason;
	}
	public void setRouteType(String routeType) {
		this.routeType = routeType;
	}
	public void setSaleFrom(int saleFrom) {
		this.saleFrom = saleFrom;
	}
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
	public void setSaleTo(int saleTo) {
		this.saleTo = saleTo;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setVendorOriPrice(String vendorOriPrice) {
		this.vendorOriPrice = vendorOriPrice;
	}
	public void setVendorSalePrice(String vendorSalePrice) {
		this.vendorSalePrice = vendorSalePrice;
	}
	public void setVipPointPrice(String vipPointPrice) {
		this.vipPointPrice = vipPointPrice;
	}
}
