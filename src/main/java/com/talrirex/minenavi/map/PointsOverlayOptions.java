package com.talrirex.minenavi.map;

import android.graphics.Color;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder-style settings for a points overlay; the defaults are 16 for text size, collision
 * checking on, red text and outline, zoom 0 to 15, clickable and visible, with tag 0.
 */
class PointsOverlayOptions {
	
	protected int textSizeLevel = 16;
	protected boolean checkCollision = true;
	protected int textColor = Color.RED;
	protected int textOutlineColor = Color.RED;
    /**
     * The defaults here differ from the PointsOverlay constructor without zoom arguments, which
     * passes an unlimited range rather than 0 to 15.
     */
    protected float minZoom = 0.0f;
	protected float maxZoom = 15.0f;
    protected boolean clickable = true;
    protected boolean isVisible = true;
	protected int tag = 0;
	
	protected List<PointsOverlayItem> items = new ArrayList<PointsOverlayItem>();

	public PointsOverlayOptions() {}

    /**
     * Constructor
     * @param textSizeLevel Text size.
     * @param checkCollision Text and icon of this overlay will be hided if it is collided with other overlays.
     * @param textColor Text color.
     * @param textOutlineColor Text outline color.
     */
    public PointsOverlayOptions(int textSizeLevel, boolean checkCollision, int textColor, int textOutlineColor) {
        this.textSizeLevel = textSizeLevel;
        this.checkCollision = checkCollision;
        this.textColor = textColor;
        this.textOutlineColor = textOutlineColor;
    }

    /**
     * Constructor
     * @param textSizeLevel Text size.
     * @param checkCollision Text and icon of this overlay will be hided if it is collided with other overlays.
     * @param textColor Text color.
     * @param textOutlineColor Text outline color.
     * @param minZoom The mininum zoom level that overlays can be displayed.
     * @param maxZoom The maximum zoom level that overlays can be displayed.
     */
    public PointsOverlayOptions(int textSizeLevel, boolean checkCollision,
                                int textColor, int textOutlineColor,
                                float minZoom, float maxZoom) {
        this.textSizeLevel = textSizeLevel;
        this.checkCollision = checkCollision;
        this.textColor = textColor;
        this.textOutlineColor = textOutlineColor;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    /**
     * Set text size level.
     * @param textSizeLevel Text size.
     */
    public PointsOverlayOptions textSizeLevel(int textSizeLevel) {
        this.textSizeLevel = textSizeLevel;
        return this;
    }

    /**
     * @return Text size.
     */
    public int getTextSizeLevel() {
        return this.textSizeLevel;
    }

    /**
     * Set whether should we check the collision.
     * @param checkCollision Text and icon of this overlay will be hided if it is collided with other overlays.
     */
    public PointsOverlayOptions checkCollision(boolean checkCollision) {
        this.checkCollision = checkCollision;
        return this;
    }

    /**
     * @return Whether check the collision.
     */
    public boolean isCheckCollision() {
        return this.checkCollision;
    }

    /**
     * Set text color.
     * @param textColor Text color.
     */
    public PointsOverlayOptions textColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * @return Text color.
     */
    public int getTextColor() {
        return this.textColor;
    }

    /**
     * Set text outline color.
     * @param textOutlineColor Text outline color.
     */
    public PointsOverlayOptions textOutlineColor(int textOutlineColor) {
        this.textOutlineColor = textOutlineColor;
        return this;
    }

    /**
     * @return Text outline color,
     */
    public int getTextOutlineColor() {
        return this.textOutlineColor;
    }

    /**
     * Set the mininum zoom level that overlays can be displayed.
     * @param minZoom The mininum zoom level that overlays can be displayed.
     */
    public PointsOverlayOptions minZoom(float minZoom) {
        this.minZoom = minZoom;
        return this;
    }

    /**
     * @return Minimum zoom level.
     */
    public float getMinZoom() {
        return this.minZoom;
    }

    /**
     * Set the maximum zoom level that overlays can be displayed.
     * @param maxZoom The maximum zoom level that overlays can be displayed.
     */
    public PointsOverlayOptions maxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
        return this;
    }

    /**
     * @return Maximum zoom level.
     */
    public float getMaxZoom() {
        return this.maxZoom;
    }

    /**
     * Set the tag of the overlay.
     * @param tag The tag of the overlay.
     */
    public PointsOverlayOptions tag(int tag) {
        this.tag = tag;
        return this;
    }

    /**
     * @return The tag of the overlay.
     */
    public int getTag() {
        return this.tag;
    }

    /**
     * Set whether the overlay is displayed or not.
     * @param isVisible Whether the overlay is displayed or not.
     */
    public PointsOverlayOptions visible(boolean isVisible) {
        this.isVisible = isVisible;
        return this;
    }

    /**
     * @return Whether the overlay is displayed or not.
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Set whether you can click the overlay.
     * @param clickable Whether the overlay is clickable or not.
     */
    public PointsOverlayOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /**
     * @return Whether the overlay is clickable or not.
     */
    public boolean isClickable() {
        return clickable;
    }

    /**
     * Add a PointsOverlayItem to the overlay.
     * @param item The item to add.
     */
    public void add(PointsOverlayItem item) {
        // Compares the options object itself with the item, so this guard does not stop duplicate
        // items from being added twice.
        if (this.equals(item)) {
            return;
        }

        // items may be null only if a subclass or same-package code set it so; it is recreated
        // lazily.
        if (items == null) {
            items = new ArrayList<PointsOverlayItem>();
        }
        items.add(item);
    }

    /**
     * Add all the PointsOverlayItems to the overlay.
     * @param items Items to add.
     */
    public void addAll(List<PointsOverlayItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<PointsOverlayItem>();
        }

        // A null list throws NullPointerException; the items are appended, not replaced.
        this.items.addAll(items);
    }

    /**
     * @return Items of the overlay.
     */
    public List<PointsOverlayItem> getItems() {
        // Returns the live list, so changes by the caller go straight into these options.
        return items;
    }

    /**
     * Class for the PointsOverlay Item. An PointsOverlayItem contains 3 parts: location, text, and icon resource id.
     */
    public static class PointsOverlayItem {
        protected LatLng latLng;
        protected int iconId;
        protected String text;

        public PointsOverlayItem() {}

        /**
         * Constructor
         * @param latLng Location of the item.
         * @param iconId Android Drawable icon res id.
         * @param text Text of the item.
         */
        public PointsOverlayItem(LatLng latLng, int iconId, String text) {
            this.latLng = latLng;
            this.iconId = iconId;
            this.text = text;
        }

        /**
         * Set the location of the item.
         * @param latLng Location of the item.
         */
        public PointsOverlayItem latLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        /**
         * @return Location of the item.
         */
        public LatLng getLatLng() {
            return this.latLng;
        }

        /**
         * Set the icon res id of the icon.
         * @param iconId Android Drawable icon res id.
         */
        public PointsOverlayItem iconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        /**
         * @return Android Drawable icon res id.
         */
        public int getIconId() {
            return this.iconId;
        }

        /**
         * Set the text of the item.
         * @param text Text of the item.
         */
        public PointsOverlayItem text(String text) {
            this.text = text;
            return this;
        }

        /**
         * @return Text of the item.
         */
        public String getText() {
            return this.text;
        }
    }
}
