/*
 * Immutable value of three ints: titleRes and iconResId are Android resource ids, and id is the
 * entry's own identifier.
 */
package com.welnetix.p2p.view;

/**
 * One entry of the home grid: its id, title string and icon drawable.
 */
public class MenuEntry {

	public final int id;
	public final int titleRes;
	public final int iconResId;

	public MenuEntry(int id, int titleRes, int iconResId) {
		this.id = id;
		this.titleRes = titleRes;
		this.iconResId = iconResId;
	}
}
