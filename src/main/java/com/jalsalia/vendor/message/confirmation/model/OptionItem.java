/*
 * Holds an item's id, name and selection flag, set through either constructor or the setters. The
 * no-argument constructor leaves both Strings null and the flag false.
 */
package com.jalsalia.vendor.message.confirmation.model;

public class OptionItem {
	private String itemID;
	private String itemName;
	private boolean isSelected;

	public OptionItem() {
	}

	public OptionItem(String itemID, String itemName, boolean isSelected) {
		this.itemID = itemID;
		this.itemName = itemName;
		this.isSelected = isSelected;
	}

	/**
	 * Because it is named getIsSelected, JavaBeans introspection reports the property as
	 * isSelected rather than selected.
	 */
	public boolean getIsSelected() {
		return this.isSelected;
	}

	public String getItemID() {
		return this.itemID;
	}

	public String getItemName() {
		return this.itemName;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
}
