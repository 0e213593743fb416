/*
 * Stand-in for the obfuscated HTTP client (an OkHttp 2 build with additions) that
 * hk.taldazo.common.http.HttpRequester calls; the HTTP work is handed to OkHttp 2.7.5.
 */
package com.b.a;

import java.util.Date;

/** A response: its body and the time it was stored in the cache. */
public class as {

    public final an request;
    private final at body;
    private Date date;

    public as(an request, at body) {
        this.request = request;
        this.body = body;
    }

    public at h() {
        return body;
    }

    public void a(Date date) {
        this.date = date;
    }

    public Date e() {
        return date;
    }
}
