/*
 * Describes one function entry: the permission ids it needs, a display name, an icon resource id
 * and the class to open, with no setters. Both constructors end in the array form, and toString
 * prints the array's contents rather than its reference.
 */
package com.jalsalia.vendor.home.item;

import java.util.Arrays;

public class FuncItemData {
    private String[] permissionIds;         // 此功能的权限id
    private String permissionName;          // 功能名称
    private int iconResid;                  // 图标
    private Class intentClass;              // 对应的intent类

    /**
     * Wraps the single id in a one-element array, so both constructors store the same shape.
     */
    public FuncItemData(String permissionId, String name, int icon, Class intentCls) {
        this(new String[]{permissionId}, name, icon, intentCls);
    }

    public FuncItemData(String[] permissionIds, String name, int icon, Class intentCls) {
        // Cloning keeps later changes to the caller's array out of this object; a null array
        // throws NullPointerException here.
        this.permissionIds = permissionIds.clone();
        this.permissionName = name;
        this.iconResid = icon;
        this.intentClass = intentCls;
    }

    public String[] getPermissionIds() {
        return permissionIds;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public int getIconResid() {
        return iconResid;
    }

    public Class getIntentClass() {
        return intentClass;
    }

    @Override
    public String toString() {
        return "FuncItemData{" +
                "permissionIds=" + Arrays.toString(permissionIds) +
                ", permissionName=" + permissionName +
                ", iconResid=" + iconResid +
                ", intentClass=" + intentClass +
                '}';
    }
}
