/*
 * Stand-in for the obfuscated HTTP client (an OkHttp 2 build with additions) that
 * hk.taldazo.common.http.HttpRequester calls; the HTTP work is handed to OkHttp 2.7.5.
 */
package com.b.a.a;

import com.b.a.ak;

/** Reaches a client's internal parts. */
public class h {

    public static final h b = new h();

    /** The keyed response store of the client's cache, or null when it has none. */
    public j b(ak client) {
        return client.i() == null ? null : client.i().store;
    }
}
