/*
 * A share menu entry with a display title and an icon; its type value goes into the typeValue
 * field inherited from ShareBase.
 */
package hk.taldazo.share;

import hk.taldazo.share.content.ShareBase;

/**
 * One entry of the share menu: its title, its share type value (an item id of the menu XML, as
 * ShareType.fromValue reads it) and its icon.
 */
public class ShareItem extends ShareBase {
	private final String title;
	private final int iconResId;

	public ShareItem(String title, String typeValue, int iconResId) {
		this.title = title;
		this.typeValue = typeValue;
		this.iconResId = iconResId;
	}

	public String getTitle() {
		return title;
	}

	public int getIconResId() {
		return iconResId;
	}
}
