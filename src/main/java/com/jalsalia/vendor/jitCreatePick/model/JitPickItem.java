/*
 * Plain mutable holder for one warehouse row: the same code, name, and normal and damage counts as
 * JitPick.DataBean.ListBean, plus three boolean flags. It is not Parcelable and has no logic
 * beyond getters and setters.
 */
package com.jalsalia.vendor.jitCreatePick.model;

public class JitPickItem {


    private String warehouseName;
    private String warehouseCode;

    private int normal_total;
    private int damage_total;

    /**
     * Both check flags start false and the damage-enable flag starts true, so a new item reports
     * nothing checked and damage enabled until a setter changes that.
     */
    private boolean isCheckNormal = false;
    private boolean isCheckDamage = false;
    private boolean isDamageEnable = true;

    public int getNormal_total() {
        return normal_total;
    }

    public void setNormal_total(int normal_total) {
        this.normal_total = normal_total;
    }

    public int getDamage_total() {
        return damage_total;
    }

    public void setDamage_total(int damage_total) {
        this.damage_total = damage_total;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public boolean isCheckNormal() {
        return isCheckNormal;
    }

    public void setCheckNormal(boolean checkNormal) {
        isCheckNormal = checkNormal;
    }

    public boolean isCheckDamage() {
        return isCheckDamage;
    }

    public void setCheckDamage(boolean checkDamage) {
        isCheckDamage = checkDamage;
    }

    public boolean isDamageEnable() {
        return isDamageEnable;
    }

    public void setDamageEnable(boolean damageEnable) {
        isDamageEnable = damageEnable;
    }
}
