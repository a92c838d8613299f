/*
 * Holds one filter entry: an id, a display name, a selected flag that the filter views read and
 * write as the committed choice, and an index that defaults to -1.
 */
package com.jalsalia.vendor.views.statusFilter;

public class FilterItem {
    public String id;
    public String name;
    public boolean selected;
    public int index = -1;

    public FilterItem() {
        this("", "", false);
    }

    public FilterItem(String first, String last) {
        this(first, last, false);
    }

    public FilterItem(String first, String last, boolean selected) {
        this(first, last, selected, -1);
    }

    public FilterItem(String id, String name, boolean selected, int index) {
        this.id = id;
        this.name = name;
        this.selected = selected;
        this.index = index;
    }
}
