/*
 * Holds settings for a marker layer in protected fields: icons by name, zoom range, icon rotation,
 * text colors, collision, preferred direction, and a list of MarkerItems. These settings match
 * MarkerLayer's setters. No native code is touched. Setters return this so that calls can be
 * chained, while add and addAll return nothing.
 */
package com.talrirex.minenavi.map;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkerLayerOptions {

	/**
	 * Keyed by icon name. Adding the same name again replaces the earlier file path.
	 */
	protected Map<String, String> iconFileMap = new HashMap<>();

	protected Map<String, Bitmap> iconBitmapMap = new HashMap<>();

	/**
	 * Stays null until zoomlevelRange is called.
	 */
	protected Vector2DF range;

	protected boolean isIconRotatingWithMap = true;

	protected boolean isCollision = true;

	/**
	 * Both text colors default to opaque black.
	 */
	protected int textColor = Color.argb(255, 0, 0, 0);

	protected int textOutColor = Color.argb(255, 0, 0, 0);

	/**
	 * The default 0x04 equals MarkerLayer.Direction.right.
	 */
	protected int direction = 0x04;

	protected List<MarkerItem> items = new ArrayList<>();

	public MarkerLayerOptions() {

	}

	public MarkerLayerOptions iconWithFile(String iconName, String iconFilePath) {
		iconFileMap.put(iconName, iconFilePath);
		return this;
	}

	public MarkerLayerOptions iconWithBitmap(String iconName, Bitmap bitmap) {
		iconBitmapMap.put(iconName, bitmap);
		return this;
	}

	public MarkerLayerOptions zoomlevelRange(Vector2DF range) {
		this.range = range;
		return this;
	}

	public MarkerLayerOptions enableIconRotatingWithMap(boolean isIconRotatingWithMap) {
		this.isIconRotatingWithMap = isIconRotatingWithMap;
		return this;
	}

	public MarkerLayerOptions textColor(int textColor) {
		this.textColor = textColor;
		return this;
	}
	
	public MarkerLayerOptions textOutColor(int textOutColor) {
		this.textOutColor = textOutColor;
		return this;
	}

	public MarkerLayerOptions enableCollision(boolean isCollision) {
		this.isCollision = isCollision;
		return this;
	}

	public MarkerLayerOptions preferredDirection(int direction) {
		this.direction = direction;
		return this;
	}
	
	/**
	 * Null items and duplicate items are both appended to the list.
	 */
	public void add(MarkerItem item) {
		
		if (equals(item)) {
			return;
		}
		
		if (items == null) {
			items = new ArrayList<>();
		}		
		
		items.add(item);

	}	
	
	/**
	 * The argument must be non-null, because ArrayList.addAll dereferences it.
	 */
	public void addAll(List<MarkerItem> items) {		
		
		if (this.items == null) {
			this.items = new ArrayList<>();
		}
		this.items.addAll(items);
	}
}
