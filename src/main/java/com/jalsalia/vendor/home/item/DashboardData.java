/*
 * Plain mutable holder for one dashboard entry: a count, a label, an icon resource id and a route
 * string. Each has its own getter and setter, with no checks and no defaults beyond Java's zero
 * and null.
 */
package com.jalsalia.vendor.home.item;

public class DashboardData {
    private int     count;
    private String  label;
    private int     iconRes;

    private String route;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }
}
