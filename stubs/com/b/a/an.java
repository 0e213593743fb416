/*
 * Stand-in for the obfuscated HTTP client (an OkHttp 2 build with additions) that
 * hk.taldazo.common.http.HttpRequester calls; the HTTP work is handed to OkHttp 2.7.5.
 */
package com.b.a;

/** A built request. */
public class an {

    public final String url;
    final x headers;
    final aq body;
    public final String key;

    an(String url, x headers, aq body, String key) {
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.key = key;
    }
}
