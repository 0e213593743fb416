package com.welnetix.p2p;

/**
 * Anim IDs use type byte 0x04: ql_loading is 2130968576 = 0x7F040000, entry 0.
 */
public final class R$anim {
    public static final int ql_loading = 2130968576;
    public static final int slide_in_from_bottom = 2130968577;
    public static final int slide_out_to_bottom = 2130968578;
}
