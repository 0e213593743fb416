package com.welnetix.p2p;

/**
 * The attribute IDs must stay in ascending order: 0x7F010000, then 0x7F010001. The index constants
 * below point at these positions.
 */
public final class R$styleable {
    public static final int[] CircleImageView = {2130771968, 2130771969};
    /**
     * Index 1 selects 2130771969, which is R$attr.border_color. Index 0 selects border_width.
     */
    public static final int CircleImageView_border_color = 1;
    public static final int CircleImageView_border_width = 0;
}
