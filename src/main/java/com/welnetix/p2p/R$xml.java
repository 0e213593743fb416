package com.welnetix.p2p;

/**
 * XML IDs use type byte 0x05: share is 0x7F050000. It is separate from R$id.share, which is
 * 2131230771.
 */
public final class R$xml {
    public static final int share = 2131034112;
}
