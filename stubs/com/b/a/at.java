/*
 * Stand-in for the obfuscated HTTP client (an OkHttp 2 build with additions) that
 * hk.taldazo.common.http.HttpRequester calls; the HTTP work is handed to OkHttp 2.7.5.
 */
package com.b.a;

/** A response body, read once from the wire and kept as text. */
public class at {

    private final String text;

    public at(String text) {
        this.text = text;
    }

    public String e() {
        return text;
    }
}
