/*
 * Pairs a display string with a checked flag, both changed only through setters; the flag starts
 * false and the text starts null.
 */
package com.jalsalia.vendor.func.replenish.model;

public class PopupData {

    private String text;
    private boolean isChecked;

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "PopupData{" +
                "text='" + text + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
