/*
 * Stand-in for the obfuscated HTTP client (an OkHttp 2 build with additions) that
 * hk.taldazo.common.http.HttpRequester calls; the HTTP work is handed to OkHttp 2.7.5.
 */
package com.b.a;

import com.squareup.okhttp.Headers;

/** A set of request headers. */
public class x {

    final Headers headers;

    x(Headers headers) {
        this.headers = headers;
    }
}
