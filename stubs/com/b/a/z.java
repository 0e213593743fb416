/*
 * Stand-in for the obfuscated HTTP client (an OkHttp 2 build with additions) that
 * hk.taldazo.common.http.HttpRequester calls; the HTTP work is handed to OkHttp 2.7.5.
 */
package com.b.a;

import com.squareup.okhttp.Headers;

/** Builds a header set. */
public class z {

    private final Headers.Builder builder = new Headers.Builder();

    public z a(String name, String value) {
        builder.add(name, value);
        return this;
    }

    public x a() {
        return new x(builder.build());
    }
}
