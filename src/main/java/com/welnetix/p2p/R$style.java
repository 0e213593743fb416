package com.welnetix.p2p;

/**
 * Style IDs use type byte 0x07: AppBaseTheme is 0x7F070000, and custom_progress_style is entry 7.
 */
public final class R$style {
    public static final int AppBaseTheme = 2131165184;
    public static final int AppTheme = 2131165185;
    public static final int custom_progress_style = 2131165191;
    public static final int loading_dialog = 2131165186;
    public static final int ql_loadingProgressBarAnimStyle = 2131165187;
    public static final int share_dialog = 2131165188;
    public static final int share_dialog_animation = 2131165189;
    public static final int updateDialog = 2131165190;
}
