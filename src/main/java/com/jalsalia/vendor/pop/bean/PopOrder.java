/*
 * Holds one order in typed form: add time as a long, carriage and goods money as floats, order
 * number and stat as text, and a list of GoodsBean entries, each pairing an int amount with a po
 * string. Accessors read and write the fields directly, with no checks and no copies.
 */
package com.jalsalia.vendor.pop.bean;

import java.util.List;

public class PopOrder {

    private long addTime;
    /**
     * Primitive floats default to 0 and can't be null, so an unset value reads the same as a real
     * zero. A float keeps about seven significant digits, so 0.1f is stored as roughly
     * 0.100000001.
     */
    private float carriage;
    private float goodsMoney;
    private String orderSn;
    private String stat;
    private List<GoodsBean> goods;

    public long getAddTime() {
        return addTime;
    }

    public float getCarriage() {
        return carriage;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public float getGoodsMoney() {
        return goodsMoney;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getStat() {
        return stat;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setCarriage(float carriage) {
        this.carriage = carriage;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public void setGoodsMoney(float goodsMoney) {
        this.goodsMoney = goodsMoney;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public static class GoodsBean {
        /**
         * As an int, amount defaults to 0 and tops out at 2147483647; adding past that wraps to a
         * negative number.
         */
        private int amount;
        private String po;

        public int getAmount() {
            return amount;
        }

        public String getPo() {
            return po;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setPo(String po) {
            this.po = po;
        }
    }
}
