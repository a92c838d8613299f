/*
 * Holds one amount line: two ids, a price kept as text, a purchase count and a price type with its
 * name. The class writes none of its fields and has only getters, so a value other than 0 or null
 * has to be set from outside by reflection.
 */
package com.jalsalia.vendor.houseCustomization.model;

public class AmountDetailModel {
	
	//优惠券
	private long priceId;
	//尺码和颜色
	private long sizeId;
	//原价或者卡密价格
	private String price;
	private int buyNum;
	//优惠券优惠金额类型，只有优惠券有用
	private int priceType;
	private String priceTypeName;
	
	public int getBuyNum() {
		return buyNum;
	}
	public String getPrice() {
		return price;
	}
	public long getPriceId() {
		return priceId;
	}
	public int getPriceType() {
		return priceType;
	}
	public String getPriceTypeName() {
		return priceTypeName;
	}
	public long getSizeId() {
		return sizeId;
	}

	/**
	 * Prints every field; the two String fields are wrapped in single quotes and read 'null' when
	 * unset.
	 */
	@Override
	public String toString() {
		return "AmountDetailModel{" +
				"priceId=" + priceId +
				", sizeId=" + sizeId +
				", price='" + price + '\'' +
				", buyNum=" + buyNum +
				", priceType=" + priceType +
				", priceTypeName='" + priceTypeName + '\'' +
				'}';
	}
}
