/*
 * Carries one brand-and-vendor record with its sale window and a set of per-state order counts,
 * and lets Android pass it between components as a Parcelable. Values enter in one of two ways:
 * through the no-argument constructor plus setters, or through CREATOR, which rebuilds an instance
 * from a Parcel by calling the protected constructor. writeToParcel and that constructor share one
 * fixed field order of 17 ints and 5 strings, so any field added, removed or moved must change in
 * both the same way. No method checks or derives values, and every getter returns what was last
 * set or read.
 */
package com.jalsalia.vendor.somonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mutable and unsynchronized: each setter overwrites one field with no locking, so an instance
 * shared across threads needs outside coordination.
 */
public class OrderInfo implements Parcelable {
    private int brand_id; //品牌id
    private String brand_name; // 品牌名称
    private int vendor_id; //分销商id
    private String vendor_name; // 分销商名称
    /**
     * The sale window is kept as raw strings, and nothing here parses or compares them, so their
     * format is whatever the source supplied.
     */
    private String brand_sale_start_time; //开售时间
    private String brand_sale_end_time; // 闭店时间

    private int department_id; // 活动档期id
    private String department_name; //	活动档期名称
    /**
     * A bare int with no range check; what each value means is decided by the code that sets it.
     */
    private int sale_type; //售卖类型

    /**
     * The thirteen counts below start at 0 on a new instance and are never summed or
     * cross-checked, so a count can be negative or larger than sold_order_num if the source sends
     * that.
     */
    private int sold_order_num; // 已售单量
    private int unship_24h_order_num; // 超24小时未出库的订单量
    private int unship_near_24h_order_num;	//距离超24小时未出库的订单量
    private int notrack_48h_order_num; //超48小时无物流单量
    private int notrack_near_48h_order_num; //距离超48小时无物流单量
    private int track_detained_order_num; //物流长时间滞留单量
    private int track_refresh_order_num; //物流长时间未刷新单量
    private int problem_order_num; //物流问题待处理订单
    private int nosign_7d_order_num; //超7天未签收订单
    private int signed_return_order_num; //已签收拒收，退货中订单
    private int return_5d_order_num; //退货单超5天未被寄回订单
    private int return_7d_order_num; //退货签收后超7天未入库订单
    private int return_uncheck_24h_order_num; //超24小时未质检订单

    /**
     * Leaves every int at 0 and every string null until setters run; toString on such an instance
     * prints 'null' for each name and time.
     */
    public OrderInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A Parcel carries no field tags, so reading
     * an int where a string was written would misread that value and every one after it. It is
     * protected, so only CREATOR and subclasses build instances from a Parcel.
     */
    protected OrderInfo(Parcel in) {
        brand_id = in.readInt();
        // readString gives back null when a null string was written, so name and time fields can
        // arrive null.
        brand_name = in.readString();
        vendor_id = in.readInt();
        vendor_name = in.readString();
        brand_sale_start_time = in.readString();
        brand_sale_end_time = in.readString();
        department_id = in.readInt();
        department_name = in.readString();
        sale_type = in.readInt();
        // From here on every value is an order count, in the same sequence as the field
        // declarations.
        sold_order_num = in.readInt();
        unship_24h_order_num = in.readInt();
        unship_near_24h_order_num = in.readInt();
        notrack_48h_order_num = in.readInt();
        notrack_near_48h_order_num = in.readInt();
        track_detained_order_num = in.readInt();
        track_refresh_order_num = in.readInt();
        problem_order_num = in.readInt();
        nosign_7d_order_num = in.readInt();
        signed_return_order_num = in.readInt();
        return_5d_order_num = in.readInt();
        return_7d_order_num = in.readInt();
        return_uncheck_24h_order_num = in.readInt();
    }


    /**
     * Android's Parcel machinery looks up this public static field by the name CREATOR to rebuild
     * instances, so renaming it or making it non-static breaks unparceling.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the Parcel framework then
            // fills when reading arrays of this type.
            return new OrderInfo[size];
        }
    };

    /**
     * Getters return stored values unchanged with no defaulting, so unset strings come back null
     * and unset counts come back 0.
     */
    public int getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getBrand_sale_end_time() {
        return brand_sale_end_time;
    }

    public String getBrand_sale_start_time() {
        return brand_sale_start_time;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public int getNosign_7d_order_num() {
        return nosign_7d_order_num;
    }

    public int getNotrack_48h_order_num() {
        return notrack_48h_order_num;
    }

    public int getNotrack_near_48h_order_num() {
        return notrack_near_48h_order_num;
    }

    public int getProblem_order_num() {
        return problem_order_num;
    }

    public int getReturn_5d_order_num() {
        return return_5d_order_num;
    }

    public int getReturn_7d_order_num() {
        return return_7d_order_num;
    }

    public int getReturn_uncheck_24h_order_num() {
        return return_uncheck_24h_order_num;
    }

    public int getSale_type() {
        return sale_type;
    }

    public int getSigned_return_order_num() {
        return signed_return_order_num;
    }

    public int getSold_order_num() {
        return sold_order_num;
    }

    public int getTrack_detained_order_num() {
        return track_detained_order_num;
    }

    public int getTrack_refresh_order_num() {
        return track_refresh_order_num;
    }

    public int getUnship_24h_order_num() {
        return unship_24h_order_num;
    }

    public int getUnship_near_24h_order_num() {
        return unship_near_24h_order_num;
    }

    public int getVendor_id() {
        return vendor_id;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    /**
     * Setters assign without validation and accept null for strings and any int, including
     * negatives.
     */
    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setBrand_sale_end_time(String brand_sale_end_time) {
        this.brand_sale_end_time = brand_sale_end_time;
    }

    public void setBrand_sale_start_time(String brand_sale_start_time) {
        this.brand_sale_start_time = brand_sale_start_time;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public void setNosign_7d_order_num(int nosign_7d_order_num) {
        this.nosign_7d_order_num = nosign_7d_order_num;
    }

    public void setNotrack_48h_order_num(int notrack_48h_order_num) {
        this.notrack_48h_order_num = notrack_48h_order_num;
    }

    public void setNotrack_near_48h_order_num(int notrack_near_48h_order_num) {
        this.notrack_near_48h_order_num = notrack_near_48h_order_num;
    }

    public void setProblem_order_num(int problem_order_num) {
        this.problem_order_num = problem_order_num;
    }

    public void setReturn_5d_order_num(int return_5d_order_num) {
        this.return_5d_order_num = return_5d_order_num;
    }

    public void setReturn_7d_order_num(int return_7d_order_num) {
        this.return_7d_order_num = return_7d_order_num;
    }

    public void setReturn_uncheck_24h_order_num(int return_uncheck_24h_order_num) {
        this.return_uncheck_24h_order_num = return_uncheck_24h_order_num;
    }

    public void setSale_type(int sale_type) {
        this.sale_type = sale_type;
    }

    public void setSigned_return_order_num(int signed_return_order_num) {
        this.signed_return_order_num = signed_return_order_num;
    }

    public void setSold_order_num(int sold_order_num) {
        this.sold_order_num = sold_order_num;
    }

    public void setTrack_detained_order_num(int track_detained_order_num) {
        this.track_detained_order_num = track_detained_order_num;
    }

    public void setTrack_refresh_order_num(int track_refresh_order_num) {
        this.track_refresh_order_num = track_refresh_order_num;
    }

    public void setUnship_24h_order_num(int unship_24h_order_num) {
        this.unship_24h_order_num = unship_24h_order_num;
    }

    public void setUnship_near_24h_order_num(int unship_near_24h_order_num) {
        this.unship_near_24h_order_num = unship_near_24h_order_num;
    }

    public void setVendor_id(int vendor_id) {
        this.vendor_id = vendor_id;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order and wraps strings in quotes, so an empty name
        // shows as '' and a null one as 'null'.
        return "OrderInfo{" +
                "brand_id=" + brand_id +
                ", brand_name='" + brand_name + '\'' +
                ", vendor_id=" + vendor_id +
                ", vendor_name='" + vendor_name + '\'' +
                ", brand_sale_start_time='" + brand_sale_start_time + '\'' +
                ", brand_sale_end_time='" + brand_sale_end_time + '\'' +
                ", department_id=" + department_id +
                ", department_name='" + department_name + '\'' +
                ", sale_type=" + sale_type +
                ", sold_order_num=" + sold_order_num +
                ", unship_24h_order_num=" + unship_24h_order_num +
                ", unship_near_24h_order_num=" + unship_near_24h_order_num +
                ", notrack_48h_order_num=" + notrack_48h_order_num +
                ", notrack_near_48h_order_num=" + notrack_near_48h_order_num +
                ", track_detained_order_num=" + track_detained_order_num +
                ", track_refresh_order_num=" + track_refresh_order_num +
                ", problem_order_num=" + problem_order_num +
                ", nosign_7d_order_num=" + nosign_7d_order_num +
                ", signed_return_order_num=" + signed_return_order_num +
                ", return_5d_order_num=" + return_5d_order_num +
                ", return_7d_order_num=" + return_7d_order_num +
                ", return_uncheck_24h_order_num=" + return_uncheck_24h_order_num +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, which is the only thing this flag
        // reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor. The flags argument is
        // ignored, so the output is the same in every context.
        dest.writeInt(brand_id);
        // writeString accepts null, so unset names and times travel as null instead of failing.
        dest.writeString(brand_name);
        dest.writeInt(vendor_id);
        dest.writeString(vendor_name);
        dest.writeString(brand_sale_start_time);
        dest.writeString(brand_sale_end_time);
        dest.writeInt(department_id);
        dest.writeString(department_name);
        dest.writeInt(sale_type);
        dest.writeInt(sold_order_num);
        dest.writeInt(unship_24h_order_num);
        dest.writeInt(unship_near_24h_order_num);
        dest.writeInt(notrack_48h_order_num);
        dest.writeInt(notrack_near_48h_order_num);
        dest.writeInt(track_detained_order_num);
        dest.writeInt(track_refresh_order_num);
        dest.writeInt(problem_order_num);
        dest.writeInt(nosign_7d_order_num);
        dest.writeInt(signed_return_order_num);
        dest.writeInt(return_5d_order_num);
        dest.writeInt(return_7d_order_num);
        // The last value written must also be the last one read. A new field goes after this line
        // and after the matching read in the constructor.
        dest.writeInt(return_uncheck_24h_order_num);
    }



}
