/*
 * Holds one page of remaining-stock rows for a vendor product: paging counters, a numeric code and
 * message, the product id, and a list of per-date Data rows. Each Data row pairs an adult value
 * with a child counterpart for price, remaining count, locked stock, single-room difference,
 * discount and price-row id, plus its own sku id, date, status and share flag. The class only
 * stores what its setters receive and derives nothing, keeping every price as a String, so parsing
 * and arithmetic fall to whoever reads it.
 */
package com.jalsalia.vendor.houseCustomization.model;

import java.util.List;

/**
 * @des 库存剩余model
 */

public class InventoryBean {

    /**
     * Kept beside msg with no meaning attached here; callers decide which values count as success.
     */
    private int code;
    private String msg;
    /**
     * The four paging counters are independent fields: pageCnt is never computed from rowCnt and
     * pageSize, so a reader who needs them consistent must check them itself.
     */
    private int pageCnt;
    private int pageNo;
    private int pageSize;
    private int rowCnt;
    private long vendorProductId;

    /**
     * Stays null until setData is called, and setData stores the reference it is given, so later
     * changes to that list show through getData.
     */
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getPageCnt() {
        return pageCnt;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getRowCnt() {
        return rowCnt;
    }

    public long getVendorProductId() {
        return vendorProductId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPageCnt(int pageCnt) {
        this.pageCnt = pageCnt;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRowCnt(int rowCnt) {
        this.rowCnt = rowCnt;
    }

    public void setVendorProductId(long vendorProductId) {
        this.vendorProductId = vendorProductId;
    }

    /**
     * One dated stock-and-price row; static, so it can be created without an InventoryBean
     * instance.
     */
    public static class Data {

        /**
         * Prices, discounts and single-room differences are all strings, so empty or non-numeric
         * text passes through unchanged; convert before comparing or adding.
         */
        private String basePrice;
        private String childBasePrice;
        private String childDiscount;

        /**
         * Reads the discount field declared further down; Java allows a member to be used before
         * its declaration, so the placement of these accessors has no effect.
         */
        public String getDiscount() {
            return discount;
        }

        public String getChildDiscount() {
            return childDiscount;
        }

        public void setChildDiscount(String childDiscount) {
            this.childDiscount = childDiscount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        private int childLeavings;      //儿童剩余数量
        private String childMarketPrice;        //儿童市场价
        private String childSingRoomDiff;       //儿童单房差

        /**
         * childSkuPriceId and skuPriceId are separate fields; setting one leaves the other
         * unchanged.
         */
        private long childSkuPriceId;
        private String discount;
        private int leavings;       //成人剩余数量
        /**
         * Locked counts are stored apart from leavings and nothing here subtracts one from the
         * other, so this class does not settle whether leavings already excludes locked stock.
         */
        private int lockedChildStock;
        private int lockedStock;
        private String marketPrice;     //成人市场价
        /**
         * shareFlag and status are plain ints with no constants or checks, so any value set is
         * returned as is.
         */
        private int shareFlag;
        private String singRoomDiff;        //单房差
        /**
         * The date is kept as text in whatever form the setter receives.
         */
        private String skuDate;
        private long skuPriceId;
        private int status;
        private String vendorBasePrice; //设置基础价
        private String vendorMarketPrice;   //商品市场价
        private long vendorSkuId;

        public String getChildMarketPrice() {
            return childMarketPrice;
        }

        public void setChildMarketPrice(String childMarketPrice) {
            this.childMarketPrice = childMarketPrice;
        }

        public String getVendorBasePrice() {
            return vendorBasePrice;
        }

        public void setVendorBasePrice(String vendorBasePrice) {
            this.vendorBasePrice = vendorBasePrice;
        }

        public String getVendorMarketPrice() {
            return vendorMarketPrice;
        }

        public void setVendorMarketPrice(String vendorMarketPrice) {
            this.vendorMarketPrice = vendorMarketPrice;
        }

        public String getChildSingRoomDiff() {
            return childSingRoomDiff;
        }

        public void setChildSingRoomDiff(String childSingRoomDiff) {
            this.childSingRoomDiff = childSingRoomDiff;
        }

        public String getSingRoomDiff() {
            return singRoomDiff;
        }

        public void setSingRoomDiff(String singRoomDiff) {
            this.singRoomDiff = singRoomDiff;
        }

        public String getBasePrice() {
            return basePrice;
        }

        public String getChildBasePrice() {
            return childBasePrice;
        }

        public int getChildLeavings() {
            return childLeavings;
        }

        public long getChildSkuPriceId() {
            return childSkuPriceId;
        }

        public int getLeavings() {
            return leavings;
        }

        public int getLockedChildStock() {
            return lockedChildStock;
        }

        public int getLockedStock() {
            return lockedStock;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public int getShareFlag() {
            return shareFlag;
        }

        public String getSkuDate() {
            return skuDate;
        }

        public long getSkuPriceId() {
            return skuPriceId;
        }

        public int getStatus() {
            return status;
        }

        public long getVendorSkuId() {
            return vendorSkuId;
        }

        public void setBasePrice(String basePrice) {
            this.basePrice = basePrice;
        }

        public void setChildBasePrice(String childBasePrice) {
            this.childBasePrice = childBasePrice;
        }

        public void setChildLeavings(int childLeavings) {
            this.childLeavings = childLeavings;
        }

        public void setChildSkuPriceId(long childSkuPriceId) {
            this.childSkuPriceId = childSkuPriceId;
        }

        public void setLeavings(int leavings) {
            this.leavings = leavings;
        }

        public void setLockedChildStock(int lockedChildStock) {
            this.lockedChildStock = lockedChildStock;
        }

        public void setLockedStock(int lockedStock) {
            this.lockedStock = lockedStock;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public void setShareFlag(int shareFlag) {
            this.shareFlag = shareFlag;
        }

        public void setSkuDate(String skuDate) {
            this.skuDate = skuDate;
        }

        public void setSkuPriceId(long skuPriceId) {
            this.skuPriceId = skuPriceId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setVendorSkuId(long vendorSkuId) {
            this.vendorSkuId = vendorSkuId;
        }
    }
}
