/*
 * Holds the header of one subcontract as a mutable bean. It covers its code, type, status and
 * audit fields with their descriptions, the brand, the promotion and sales-area data, the sales
 * period, quantity and price totals, timestamps, and the ids and roles of the people involved.
 * Every field is reached through a plain getter and setter with no validation or derived values,
 * so coded fields and their description fields change only when each is set. toString renders all
 * fields in declaration order.
 */
package com.jalsalia.vendor.subcontract.model;

public class Subcontract {
    /**
     * id is a long that defaults to 0 on a new instance, and that default cannot be told apart
     * from an explicitly set 0.
     */
    private long id; //唯一标识
    private int scType; //分包类型
    private String scCode; //分包编码
    /**
     * status and statusDesc are independent. setStatus does not update statusDesc, so a caller
     * changing one must also set the other for them to agree.
     */
    private int status; //状态
    private String statusDesc; //状态描述
    /**
     * The same pairing rule holds for auditType with auditTypeDesc, and for sellArea with
     * sellAreaDesc below.
     */
    private int auditType; //审核类型
    private String auditTypeDesc; //审核类型描述
    /**
     * templateType is an int here, while SubcontractDetail keeps its template type as a String, so
     * moving the value between them needs an explicit conversion.
     */
    private int templateType;   //模板类型
    /**
     * brandId is text, unlike the numeric id and type fields, so leading zeros or non-digit codes
     * are kept exactly as given.
     */
    private String brandId;          //品牌ID
    private String sellingActionName; //大促名称
    private String sellingActionNo;   //大促编号
    private String sellArea;         //销售地
    private String sellAreaDesc;         //销售地名称
    /**
     * The bounds of the sales period are raw strings. Nothing parses them or checks that
     * sellTimeFrom comes before sellTimeTo.
     */
    private String sellTimeFrom;        //销售时间从
    private String sellTimeTo;          //销售时间到
    /**
     * qtyTotalNum and unitPriceTotal are stored totals rather than sums over any goods list in
     * this class, so they reflect only the last values set.
     */
    private long qtyTotalNum;           //分包商品数
    /**
     * The total is a double with no rounding, so a total set to 0.1 + 0.2 is kept as
     * 0.30000000000000004.
     */
    private double unitPriceTotal;     //单价合計
    private long createTime;    //创建时间
    private long updateTime;     //更新时间
    /**
     * createId and operatorId are separate strings, and nothing here requires them to match.
     */
    private String createId;  //创建人id
    /**
     * A single string serves for both kinds of source code named beside it.
     */
    private String sourceCode; //询价编码 / 订货编码

    private String purchaseType;    //采购性质
    private String departmentId;    //部门ID

    private String operatorId;   //申请人 ID
    private String operatorRole; //申请人角色
    private String buyerBy;     //采购员
    /**
     * dataAreaIdDivide is set independently of buyerBy, so changing the buyer leaves this value as
     * it was.
     */
    private String dataAreaIdDivide;    //采购员对应的材料部门代号


    public int getAuditType() {
        return auditType;
    }

    public String getAuditTypeDesc() {
        return auditTypeDesc;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBuyerBy() {
        return buyerBy;
    }

    public String getCreateId() {
        return createId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDataAreaIdDivide() {
        return dataAreaIdDivide;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public long getId() {
        return id;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getOperatorRole() {
        return operatorRole;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public long getQtyTotalNum() {
        return qtyTotalNum;
    }

    public String getScCode() {
        return scCode;
    }

    public int getScType() {
        return scType;
    }

    public String getSellArea() {
        return sellArea;
    }

    public String getSellAreaDesc() {
        return sellAreaDesc;
    }

    public String getSellTimeFrom() {
        return sellTimeFrom;
    }

    public String getSellTimeTo() {
        return sellTimeTo;
    }

    public String getSellingActionName() {
        return sellingActionName;
    }

    public String getSellingActionNo() {
        return sellingActionNo;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public int getTemplateType() {
        return templateType;
    }

    public double getUnitPriceTotal() {
        return unitPriceTotal;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAuditType(int auditType) {
        this.auditType = auditType;
    }

    public void setAuditTypeDesc(String auditTypeDesc) {
        this.auditTypeDesc = auditTypeDesc;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBuyerBy(String buyerBy) {
        this.buyerBy = buyerBy;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDataAreaIdDivide(String dataAreaIdDivide) {
        this.dataAreaIdDivide = dataAreaIdDivide;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setOperatorRole(String operatorRole) {
        this.operatorRole = operatorRole;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setQtyTotalNum(long qtyTotalNum) {
        this.qtyTotalNum = qtyTotalNum;
    }

    public void setScCode(String scCode) {
        this.scCode = scCode;
    }

    public void setScType(int scType) {
        this.scType = scType;
    }

    public void setSellArea(String sellArea) {
        this.sellArea = sellArea;
    }

    public void setSellAreaDesc(String sellAreaDesc) {
        this.sellAreaDesc = sellAreaDesc;
    }

    public void setSellTimeFrom(String sellTimeFrom) {
        this.sellTimeFrom = sellTimeFrom;
    }

    public void setSellTimeTo(String sellTimeTo) {
        this.sellTimeTo = sellTimeTo;
    }

    public void setSellingActionName(String sellingActionName) {
        this.sellingActionName = sellingActionName;
    }

    public void setSellingActionNo(String sellingActionNo) {
        this.sellingActionNo = sellingActionNo;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public void setUnitPriceTotal(double unitPriceTotal) {
        this.unitPriceTotal = unitPriceTotal;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    /**
     * Renders every field in declaration order. String fields are quoted with single quotes and
     * print as 'null' when unset. Numbers print bare, so an unset status shows status=0 and an
     * unset unitPriceTotal shows unitPriceTotal=0.0.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Subcontract{");
        sb.append("id=").append(id);
        sb.append(", scType=").append(scType);
        sb.append(", scCode='").append(scCode).append('\'');
        sb.append(", status=").append(status);
        sb.append(", statusDesc='").append(statusDesc).append('\'');
        sb.append(", auditType=").append(auditType);
        sb.append(", auditTypeDesc='").append(auditTypeDesc).append('\'');
        sb.append(", templateType=").append(templateType);
        sb.append(", brandId='").append(brandId).append('\'');
        sb.append(", sellingActionName='").append(sellingActionName).append('\'');
        sb.append(", sellingActionNo='").append(sellingActionNo).append('\'');
        sb.append(", sellArea='").append(sellArea).append('\'');
        sb.append(", sellAreaDesc='").append(sellAreaDesc).append('\'');
        sb.append(", sellTimeFrom='").append(sellTimeFrom).append('\'');
        sb.append(", sellTimeTo='").append(sellTimeTo).append('\'');
        sb.append(", qtyTotalNum=").append(qtyTotalNum);
        sb.append(", unitPriceTotal=").append(unitPriceTotal);
        sb.append(", createTime=").append(createTime);
        sb.append(", updateTime=").append(updateTime);
        sb.append(", createId='").append(createId).append('\'');
        sb.append(", sourceCode='").append(sourceCode).append('\'');
        sb.append(", purchaseType='").append(purchaseType).append('\'');
        sb.append(", departmentId='").append(departmentId).append('\'');
        sb.append(", operatorId='").append(operatorId).append('\'');
        sb.append(", operatorRole='").append(operatorRole).append('\'');
        sb.append(", buyerBy='").append(buyerBy).append('\'');
        sb.append(", dataAreaIdDivide='").append(dataAreaIdDivide).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
