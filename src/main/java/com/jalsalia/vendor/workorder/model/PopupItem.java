package com.jalsalia.vendor.workorder.model;

/**
 * One entry of a filter popup: its label and whether it is the checked one.
 */
public class PopupItem {

    private String text;

    private boolean checked;

    public PopupItem(String text, boolean checked) {
        this.text = text;
        this.checked = checked;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
