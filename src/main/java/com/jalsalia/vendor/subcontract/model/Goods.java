/*
 * Holds one goods line as a mutable bean: text attributes, an int row id, an int deletion flag,
 * double prices and rates, long ids and quantities, and long timestamps. Each field is read and
 * written only through its own getter and setter. No method computes, validates or links one field
 * to another, so totals, taxed prices and descriptions stay whatever the caller last set. toString
 * renders every field in declaration order for logging and debugging.
 */
package com.jalsalia.vendor.subcontract.model;

public class Goods {
    /**
     * Text fields start as null until set. Setters accept null and empty strings without checks,
     * and toString then shows them as 'null' or ''.
     */
    private String brandSn;     //品牌SN
    private String brandName;   //品牌名称
    private String itemSn;      //款号
    private String itemNo;      //货号
    private String itemDesc;      //商品描述
    private String size;          //尺码
    private String color;         //颜色
    /**
     * sellArea and sellAreaDesc are set separately, so changing the area does not refresh its
     * description.
     */
    private String sellArea;     //销售地
    private String sellAreaDesc;     //销售地名称
    private String remark;        //备注
    private String antiTheftClasp; //防盗扣
    private String sex;           //性别
    private String uomCode;       //單位

    /**
     * scId is an int while id below is a long, so the two identifiers have different ranges and
     * are not interchangeable.
     */
    private int scId; // 行項目ID
    /**
     * Kept as an int flag rather than a boolean. Any int value is accepted, and a new instance
     * reads 0.
     */
    private int isDeleted;      //当前货品是否已删除

    /**
     * Prices and rates are doubles with no rounding, so arithmetic on them can carry binary
     * fractions; for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double discountRatio; //折扣率
    private double tagPrice;            //吊牌价
    private double taxRate; //税率
    private double trueSalePrice;         //实际售价
    private double poUnitPrice; //单价
    private double marketPrice; //市场价
    /**
     * unitPriceTotal is not derived here from poUnitPrice and poQty. A caller must set it, and
     * must set it again whenever either of those changes, for them to agree.
     */
    private double unitPriceTotal; //单价小计
    private double priceWithTax; //含增值税价
    private long id; //当前商品的 id
    /**
     * Quantities are longs that default to 0. Negative values are not rejected.
     */
    private long poQty; //数量
    private long packingQty; //装箱量

    /**
     * Timestamps are plain longs. Their unit and epoch come from whoever sets them, since this
     * class neither stamps nor converts them.
     */
    private long createTime;    //创建时间
    private long updateTime;    //更新时间

    public String getAntiTheftClasp() {
        return antiTheftClasp;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandSn() {
        return brandSn;
    }

    public String getColor() {
        return color;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getDiscountRatio() {
        return discountRatio;
    }

    public long getId() {
        return id;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public String getItemNo() {
        return itemNo;
    }

    public String getItemSn() {
        return itemSn;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public long getPackingQty() {
        return packingQty;
    }

    public long getPoQty() {
        return poQty;
    }

    public double getPoUnitPrice() {
        return poUnitPrice;
    }

    public double getPriceWithTax() {
        return priceWithTax;
    }

    public String getRemark() {
        return remark;
    }

    public int getScId() {
        return scId;
    }

    public String getSellArea() {
        return sellArea;
    }

    public String getSellAreaDesc() {
        return sellAreaDesc;
    }

    public String getSex() {
        return sex;
    }

    public String getSize() {
        return size;
    }

    public double getTagPrice() {
        return tagPrice;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public double getTrueSalePrice() {
        return trueSalePrice;
    }

    public double getUnitPriceTotal() {
        return unitPriceTotal;
    }

    public String getUomCode() {
        return uomCode;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAntiTheftClasp(String antiTheftClasp) {
        this.antiTheftClasp = antiTheftClasp;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandSn(String brandSn) {
        this.brandSn = brandSn;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDiscountRatio(double discountRatio) {
        this.discountRatio = discountRatio;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public void setItemSn(String itemSn) {
        this.itemSn = itemSn;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setPackingQty(long packingQty) {
        this.packingQty = packingQty;
    }

    public void setPoQty(long poQty) {
        this.poQty = poQty;
    }

    public void setPoUnitPrice(double poUnitPrice) {
        this.poUnitPrice = poUnitPrice;
    }

    public void setPriceWithTax(double priceWithTax) {
        this.priceWithTax = priceWithTax;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScId(int scId) {
        this.scId = scId;
    }

    public void setSellArea(String sellArea) {
        this.sellArea = sellArea;
    }

    public void setSellAreaDesc(String sellAreaDesc) {
        this.sellAreaDesc = sellAreaDesc;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTagPrice(double tagPrice) {
        this.tagPrice = tagPrice;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public void setTrueSalePrice(double trueSalePrice) {
        this.trueSalePrice = trueSalePrice;
    }

    public void setUnitPriceTotal(double unitPriceTotal) {
        this.unitPriceTotal = unitPriceTotal;
    }

    public void setUomCode(String uomCode) {
        this.uomCode = uomCode;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    /**
     * Builds a single-line dump in declaration order. Text fields are wrapped in single quotes.
     * Numbers are printed bare through the standard double and long conversions, so a tagPrice of
     * 199 appears as tagPrice=199.0 and one of 10000000.0 appears as tagPrice=1.0E7.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Goods{");
        sb.append("brandSn='").append(brandSn).append('\'');
        sb.append(", brandName='").append(brandName).append('\'');
        sb.append(", itemSn='").append(itemSn).append('\'');
        sb.append(", itemNo='").append(itemNo).append('\'');
        sb.append(", itemDesc='").append(itemDesc).append('\'');
        sb.append(", size='").append(size).append('\'');
        sb.append(", color='").append(color).append('\'');
        sb.append(", sellArea='").append(sellArea).append('\'');
        sb.append(", sellAreaDesc='").append(sellAreaDesc).append('\'');
        sb.append(", remark='").append(remark).append('\'');
        sb.append(", antiTheftClasp='").append(antiTheftClasp).append('\'');
        sb.append(", sex='").append(sex).append('\'');
        sb.append(", uomCode='").append(uomCode).append('\'');
        sb.append(", scId=").append(scId);
        sb.append(", isDeleted=").append(isDeleted);
        sb.append(", discountRatio=").append(discountRatio);
        sb.append(", tagPrice=").append(tagPrice);
        sb.append(", taxRate=").append(taxRate);
        sb.append(", trueSalePrice=").append(trueSalePrice);
        sb.append(", poUnitPrice=").append(poUnitPrice);
        sb.append(", marketPrice=").append(marketPrice);
        sb.append(", unitPriceTotal=").append(unitPriceTotal);
        sb.append(", priceWithTax=").append(priceWithTax);
        sb.append(", id=").append(id);
        sb.append(", poQty=").append(poQty);
        sb.append(", packingQty=").append(packingQty);
        sb.append(", createTime=").append(createTime);
        sb.append(", updateTime=").append(updateTime);
        sb.append('}');
        return sb.toString();
    }
}
