/*
 * Stand-in for the obfuscated HTTP client (an OkHttp 2 build with additions) that
 * hk.taldazo.common.http.HttpRequester calls; the HTTP work is handed to OkHttp 2.7.5.
 */
package com.b.a;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

/** The client: timeouts, TLS factory, the keyed response cache, and calls. */
public class ak {

    final OkHttpClient client = new OkHttpClient();
    private volatile ad cache;

    /** Connect timeout. */
    public ak a(long timeout, TimeUnit unit) {
        client.setConnectTimeout(timeout, unit);
        return this;
    }

    /** Read timeout. */
    public ak b(long timeout, TimeUnit unit) {
        client.setReadTimeout(timeout, unit);
        return this;
    }

    public ak a(SSLSocketFactory factory) {
        client.setSslSocketFactory(factory);
        return this;
    }

    /** A call for the request; {@link k#a()} runs it. */
    public k a(an request) {
        return new k(this, request);
    }

    /** The response cache, or null before one is set. */
    public ad i() {
        return cache;
    }

    public ak a(ad cache) {
        this.cache = cache;
        return this;
    }
}
