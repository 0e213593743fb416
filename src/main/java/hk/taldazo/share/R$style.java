/*
 * Integer style-resource identifiers for the base and app themes.
 */
package hk.taldazo.share;

public final class R$style {
	public static final int AppBaseTheme = 2131165184;
	public static final int AppTheme = 2131165185;
}
