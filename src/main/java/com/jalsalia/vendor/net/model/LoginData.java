/*
 * Holds the fields of a login result: vendor and user identity, permissions, a token, a long time
 * and a permissionApp string map. Only vendorCode, permissions, type, vendorId, token, userName
 * and vendorType have both a getter and a setter. time, permissionApp, businessDept, vendorName,
 * groupIds, shopId, userId and businessAssistant can be set but are read back only through
 * toString.
 */
package com.jalsalia.vendor.net.model;

import java.util.HashMap;

public class LoginData {
    private String vendorCode;
    private String businessDept;
    private String vendorName;
    private String permissions;
    private String type;
    private String vendorId;

    /**
     * The setter stores the caller's map reference, so later changes to that map show here.
     */
    private HashMap<String,String> permissionApp;

    /**
     * Primitive long, so it reads 0 until set, while unset String fields stay null.
     */
    private long time;
    private String groupIds;
    private String token;
    private String shopId;
    private String userId;
    private String userName;
    private String vendorType;
    private String businessAssistant;

    public String getVendorCode() {
        return vendorCode;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public void setPermissionApp(HashMap<String,String> permissionApp) {
        this.permissionApp = permissionApp;
    }

    public String getPermissions() {
        return permissions;
    }

    public void setBusinessDept(String businessDept) {
        this.businessDept = businessDept;
    }

    public String getType() {
        return type;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public String getToken() {
        return token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorType() {
        return vendorType;
    }

    public void setGroupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVendorType(String vendorType) {
        this.vendorType = vendorType;
    }

    public void setBusinessAssistant(String businessAssistant) {
        this.businessAssistant = businessAssistant;
    }

    @Override
    public String toString() {
        // Prints every field, token and permissionApp included, and null fields appear as null.
        return "LoginData [vendorCode=" + vendorCode + ", businessDept=" + businessDept + ", vendorName=" + vendorName +
                ", permissions=" + permissions +  ", type=" + type +
                ", vendorId=" + vendorId + ", permissionApp=" + permissionApp +  ", time=" + time +
                ", groupIds=" + groupIds + ", token=" + token + ", shopId=" + shopId + ", userId=" + userId
                + ", userName=" + userName + ", vendorType=" + vendorType + ", businessAssistant=" + businessAssistant + "]";
    }
}
