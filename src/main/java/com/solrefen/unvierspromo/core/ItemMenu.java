/*
 * Holds one menu row's title and header as immutable values set at construction.
 */
package com.solrefen.unvierspromo.core;

import android.graphics.drawable.Drawable;

/**
 * One entry of the sliding menu: its title and the group header shown above it ("" for none).
 * The icon is not kept: MenuAdapter picks it from the title, and menuList passes null.
 */
public class ItemMenu {
	private String title;
	private String header;

	public ItemMenu(Drawable icon, String title, String header) {
		this.title = title;
		this.header = header;
	}

	public String getTitle() {
		return title;
	}

	public String getHeader() {
		return header;
	}
}
