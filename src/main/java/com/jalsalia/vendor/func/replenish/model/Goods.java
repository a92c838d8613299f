/*
 * Holds one goods line as plain mutable fields, each with a getter and setter, plus a toString for
 * logging. Nothing here checks, converts or derives values; whatever a setter receives is returned
 * unchanged.
 */
package com.jalsalia.vendor.func.replenish.model;

public class Goods {

    /**
     * Only the default constructor exists, so every String starts as null and every number as 0
     * until its setter runs.
     */
    private String id;
    private String supply_id;
    private String po_no;
    private String goods_name;
    private String goods_no;
    private String goods_barcodes;
    private String goods_standard;
    /**
     * Primitive counts cannot be null, so an unset or absent value reads as 0 and cannot be told
     * apart from a real zero.
     */
    private int suggested_num;
    private int actual_num;
    /**
     * Stored as a double, so a decimal amount such as 0.1 is held only approximately, and sums of
     * such values can pick up small rounding errors.
     */
    private double product_value;
    private String create_time;
    private String update_time;
    public int getActual_num() {
        return actual_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getGoods_barcodes() {
        return goods_barcodes;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_no() {
        return goods_no;
    }

    public String getGoods_standard() {
        return goods_standard;
    }

    public String getId() {
        return id;
    }

    public String getPo_no() {
        return po_no;
    }



    public double getProduct_value() {
        return product_value;
    }

    public int getSuggested_num() {
        return suggested_num;
    }

    public String getSupply_id() {
        return supply_id;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setActual_num(int actual_num) {
        this.actual_num = actual_num;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setGoods_barcodes(String goods_barcodes) {
        this.goods_barcodes = goods_barcodes;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_no(String goods_no) {
        this.goods_no = goods_no;
    }

    public void setGoods_standard(String goods_standard) {
        this.goods_standard = goods_standard;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPo_no(String po_no) {
        this.po_no = po_no;
    }



    public void setProduct_value(double product_value) {
        this.product_value = product_value;
    }

    public void setSuggested_num(int suggested_num) {
        this.suggested_num = suggested_num;
    }

    public void setSupply_id(String supply_id) {
        this.supply_id = supply_id;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
    /**
     * String fields are wrapped in single quotes and numbers printed bare; a null string shows as
     * the text null inside the quotes, for example goods_name='null', and product_value prints in
     * double form, such as 12.0 for twelve.
     */
    @Override
    public String toString() {
        return "Goods{" +
                "id='" + id + '\'' +
                ", supply_id='" + supply_id + '\'' +
                ", po_no='" + po_no + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_no='" + goods_no + '\'' +
                ", goods_barcodes='" + goods_barcodes + '\'' +
                ", goods_standard='" + goods_standard + '\'' +
                ", suggested_num=" + suggested_num +
                ", actual_num=" + actual_num +
                ", product_value=" + product_value +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                '}';
    }
}
