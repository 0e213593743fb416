/*
 * Stand-in for the obfuscated HTTP client (an OkHttp 2 build with additions) that
 * hk.taldazo.common.http.HttpRequester calls; the HTTP work is handed to OkHttp 2.7.5.
 */
package com.b.a;

import com.squareup.okhttp.Headers;

/** Builds a request, seeded with a header set; a null body means GET. */
public class ap {

    private final Headers.Builder headers;
    private String url;
    private aq body;
    private String key;

    public ap() {
        headers = new Headers.Builder();
    }

    public ap(x seed) {
        headers = seed.headers.newBuilder();
    }

    public ap a(String url) {
        this.url = url;
        return this;
    }

    /** A tag; kept by nobody. */
    public ap a(Object tag) {
        return this;
    }

    public ap a(String name, String value) {
        headers.set(name, value);
        return this;
    }

    public ap a(aq body) {
        this.body = body;
        return this;
    }

    /** The key the response cache files this request under, instead of its URL. */
    public ap c(String key) {
        this.key = key;
        return this;
    }

    public an a() {
        return new an(url, new x(headers.build()), body, key);
    }
}
