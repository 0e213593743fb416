package com.welnetix.p2p;

/**
 * Dimen IDs use type byte 0x0A: top_navigation_height is 0x7F0A0000, and divider_height is entry
 * 4.
 */
public final class R$dimen {
    public static final int divider_height = 2131361796;
    public static final int portrait_size = 2131361795;
    public static final int top_navigation_height = 2131361792;
    public static final int top_navigation_title_size = 2131361794;
    public static final int top_title_height = 2131361793;
}
