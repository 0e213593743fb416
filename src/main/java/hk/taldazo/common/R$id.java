/*
 * Holds the resource id that RequestHeaders reads as the appkey header value.
 */
package hk.taldazo.common;

public final class R$id {
    public static final int server_appkey = 0x7f080000;
}
