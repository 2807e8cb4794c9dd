package com.vallavia.swearth.bean;

/**
 * One row of the item select dialog: its text and its position in the given array.
 */
public class ItemSelectBean {

    /**
     * Kept with the text so that a pick maps back to its array position even when two names
     * repeat.
     */
    private int itemIndex;
    private String itemName;

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
