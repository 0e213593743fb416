package com.welnetix.p2p;

/**
 * Attr IDs use type byte 0x01: border_width is 0x7F010000 and border_color is 0x7F010001.
 */
public final class R$attr {
    public static final int border_color = 2130771969;
    public static final int border_width = 2130771968;
}
