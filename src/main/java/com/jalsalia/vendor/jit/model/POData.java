/*
 * Carries one record of twenty-two string fields and lets Android components pass it between each
 * other as a Parcelable. An instance is filled in one of two ways: the no-argument constructor
 * followed by setters, or the Parcel constructor, which the CREATOR calls while a parcel is being
 * unpacked. writeToParcel and the Parcel constructor share a single layout. Both walk the same
 * twenty-two fields in the same order, so a string's position in the parcel, not any name, decides
 * which field it lands in. Counts, amounts and times are kept as unparsed text, so any arithmetic
 * or date handling happens in the callers.
 */
package com.jalsalia.vendor.jit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class POData implements Parcelable {
	/**
	 * First slot in the parcel layout. Every field below takes the next slot in declaration order,
	 * and the read and write sequences follow that same order.
	 */
	private String po;
	private String po_service_createTime;
	private String selling_action;
	private String warehouse_name;
	private String sale_num;
	private String pick_goods_amount;
	private String unpick_goods_amount;
	private String picking_goods_amount;
	private String delivering_goods_amount;
	
	
	
	/**
	 * Tenth slot in the parcel, directly after delivering_goods_amount. The blank lines above hold
	 * no fields, so they do not affect positions.
	 */
	private String b2c_warehouse_code;
	private String sell_time_from;
	private String sell_time_to;
	private String ebs_create_time;
	private String order_count;
	private String effective_order_count;
	private String cancel_order_count;
	private String last_pick_time;
	private String delivery_count;
	private String delivery_goods_amount;
	private String last_delivery_time;
	private String delivery_receive;
	private String oqc_num;
	/**
	 * Leaves every field null until a setter runs. An unset field is written to a parcel as null,
	 * comes back as null, and prints as null in toString.
	 */
	public POData(){
		
	}
	
	/**
	 * Rebuilds an instance by reading the strings back in exactly the order writeToParcel wrote
	 * them. A field that was null when written comes back null. A field added to the class needs a
	 * read here and a write there at the same position. Otherwise every later field shifts by one
	 * slot; for example, oqc_num would receive the value meant for the field after it.
	 */
	public POData(Parcel in) {
		po = in.readString();
		po_service_createTime = in.readString();;
		selling_action = in.readString();;
		warehouse_name = in.readString();
		sale_num = in.readString();;
		pick_goods_amount = in.readString();
		unpick_goods_amount = in.readString();;
		picking_goods_amount = in.readString();;
		delivering_goods_amount = in.readString();;
		b2c_warehouse_code = in.readString();;
		sell_time_from = in.readString();;
		sell_time_to = in.readString();;;
		ebs_create_time = in.readString();
		order_count = in.readString();
		effective_order_count = in.readString();;
		cancel_order_count = in.readString();
	    last_pick_time = in.readString();
	    delivery_count = in.readString();
		delivery_goods_amount = in.readString();
	    last_delivery_time = in.readString();
	    delivery_receive = in.readString();
	    oqc_num = in.readString();;
	}
	
	/**
	 * Android locates this field by name when unmarshalling. It must stay public, static and named
	 * CREATOR, or the object cannot be rebuilt from a parcel.
	 */
	public static final Creator<POData> CREATOR = new Creator<POData>() {
		@Override
		public POData createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor, so the read order defined there is what this
			// path uses.
			return new POData(source);
		}

		@Override
		public POData[] newArray(int size) {
			// Returns an array of the requested length whose slots are all null. This serves
			// parcels that hold a typed array of these objects.
			return new POData[size];
		}
	};
	
	
	
	
	public String getB2c_warehouse_code() {
		return b2c_warehouse_code;
	}



	public String getCancel_order_count() {
		return cancel_order_count;
	}



	public String getDelivering_goods_amount() {
		return delivering_goods_amount;
	}



	public String getDelivery_count() {
		return delivery_count;
	}



	public String getDelivery_goods_amount() {
		return delivery_goods_amount;
	}



	public String getDelivery_receive() {
		return delivery_receive;
	}



	public String getEbs_create_time() {
		return ebs_create_time;
	}



	public String getEffective_order_count() {
		return effective_order_count;
	}



	public String getLast_delivery_time() {
		return last_delivery_time;
	}



	public String getLast_pick_time() {
		return last_pick_time;
	}



	public String getOqc_num() {
		return oqc_num;
	}



	public String getOrder_count() {
		return order_count;
	}



	public String getPick_goods_amount() {
		return pick_goods_amount;
	}



	public String getPicking_goods_amount() {
		return picking_goods_amount;
	}



	public String getPo() {
		return po;
	}



	/**
	 * The accessor pair spells the property createtime in lower case, while the field is
	 * po_service_createTime. Code that finds this property through its getter or setter name sees
	 * the lower-case form.
	 */
	public String getPo_service_createtime() {
		return po_service_createTime;
	}



	public String getSale_num() {
		return sale_num;
	}



	public String getSell_time_from() {
		return sell_time_from;
	}



	public String getSell_time_to() {
		return sell_time_to;
	}



	public String getSelling_action() {
		return selling_action;
	}



	public String getUnpick_goods_amount() {
		return unpick_goods_amount;
	}



	public String getWarehouse_name() {
		return warehouse_name;
	}



	public void setB2c_warehouse_code(String b2c_warehouse_code) {
		this.b2c_warehouse_code = b2c_warehouse_code;
	}



	public void setCancel_order_count(String cancel_order_count) {
		this.cancel_order_count = cancel_order_count;
	}



	public void setDelivering_goods_amount(String delivering_goods_amount) {
		this.delivering_goods_amount = delivering_goods_amount;
	}



	public void setDelivery_count(String delivery_count) {
		this.delivery_count = delivery_count;
	}



	public void setDelivery_goods_amount(String delivery_goods_amount) {
		this.delivery_goods_amount = delivery_goods_amount;
	}



	public void setDelivery_receive(String delivery_receive) {
		this.delivery_receive = delivery_receive;
	}



	public void setEbs_create_time(String ebs_create_time) {
		this.ebs_create_time = ebs_create_time;
	}



	public void setEffective_order_count(String effective_order_count) {
		this.effective_order_count = effective_order_count;
	}



	public void setLast_delivery_time(String last_delivery_time) {
		this.last_delivery_time = last_delivery_time;
	}



	public void setLast_pick_time(String last_pick_time) {
		this.last_pick_time = last_pick_time;
	}



	public void setOqc_num(String oqc_num) {
		this.oqc_num = oqc_num;
	}



	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}



	public void setPick_goods_amount(String pick_goods_amount) {
		this.pick_goods_amount = pick_goods_amount;
	}



	public void setPicking_goods_amount(String picking_goods_amount) {
		this.picking_goods_amount = picking_goods_amount;
	}



	public void setPo(String po) {
		this.po = po;
	}



	/**
	 * Writes the field that the parcel carries in its second slot, directly after po.
	 */
	public void setPo_service_createtime(String po_service_createTime) {
		this.po_service_createTime = po_service_createTime;
	}



	public void setSale_num(String sale_num) {
		this.sale_num = sale_num;
	}



	public void setSell_time_from(String sell_time_from) {
		this.sell_time_from = sell_time_from;
	}



	public void setSell_time_to(String sell_time_to) {
		this.sell_time_to = sell_time_to;
	}



	public void setSelling_action(String selling_action) {
		this.selling_action = selling_action;
	}



	public void setUnpick_goods_amount(String unpick_goods_amount) {
		this.unpick_goods_amount = unpick_goods_amount;
	}



	public void setWarehouse_name(String warehouse_name) {
		this.warehouse_name = warehouse_name;
	}



	@Override
    public String toString() {
        // Prints every field as name='value' in parcel order. An unset field shows as 'null'
        // inside the quotes, while an empty string shows as ''. The label for
        // po_service_createTime follows the lower-case accessor spelling.
        return "POData{" +
                "po='" + po + '\'' +
                ", po_service_createtime='" + po_service_createTime + '\'' +
                ", selling_action='" + selling_action + '\'' +
                ", warehouse_name='" + warehouse_name + '\'' +
                ", sale_num='" + sale_num + '\'' +
                ", pick_goods_amount='" + pick_goods_amount + '\'' +
                ", unpick_goods_amount='" + unpick_goods_amount + '\'' +
                ", picking_goods_amount='" + picking_goods_amount + '\'' +
                ", delivering_goods_amount='" + delivering_goods_amount + '\'' +
                ", b2c_warehouse_code='" + b2c_warehouse_code + '\'' +
                ", sell_time_from='" + sell_time_from + '\'' +
                ", sell_time_to='" + sell_time_to + '\'' +
                ", ebs_create_time='" + ebs_create_time + '\'' +
                ", order_count='" + order_count + '\'' +
                ", effective_order_count='" + effective_order_count + '\'' +
                ", cancel_order_count='" + cancel_order_count + '\'' +
                ", last_pick_time='" + last_pick_time + '\'' +
                ", delivery_count='" + delivery_count + '\'' +
                ", delivery_goods_amount='" + delivery_goods_amount + '\'' +
                ", last_delivery_time='" + last_delivery_time + '\'' +
                ", delivery_receive='" + delivery_receive + '\'' +
                ", oqc_num='" + oqc_num + '\'' +
                '}';
    }



	@Override
	public int describeContents() {
		// Zero reports that the parcel holds no file descriptors. That is true here, because
		// writeToParcel writes nothing but strings.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must mirror the Parcel constructor field for field. For example, writing sale_num before
		// warehouse_name would make the reader put the sale_num text into warehouse_name and the
		// warehouse name into sale_num. The flags argument is not consulted, so every write is the
		// same whatever context the object is written in.
		dest.writeString(po);
		dest.writeString(po_service_createTime);
		dest.writeString(selling_action);
		dest.writeString(warehouse_name);
		dest.writeString(sale_num);
		dest.writeString(pick_goods_amount);
		dest.writeString(unpick_goods_amount);
		dest.writeString(picking_goods_amount);
		dest.writeString(delivering_goods_amount);
		dest.writeString(b2c_warehouse_code);
		dest.writeString(sell_time_from);
		dest.writeString(sell_time_to);
		dest.writeString(ebs_create_time);
		dest.writeString(order_count);
		dest.writeString(effective_order_count);
		dest.writeString(cancel_order_count);
		dest.writeString(last_pick_time);
		dest.writeString(delivery_count);
		dest.writeString(delivery_goods_amount);
		dest.writeString(last_delivery_time);
		dest.writeString(delivery_receive);
		// Twenty-second and last write. It pairs with the final read of oqc_num in the Parcel
		// constructor.
		dest.writeString(oqc_num);
	}
}
