package hk.taldazo.share.content;

/**
 * Common base type for share dispatchers and share menu items. A menu item holds its share type
 * value, which dispatchers leave null.
 */
public abstract class ShareBase {
	protected String typeValue;

	public String getTypeValue() {
		return typeValue;
	}
}
