/*
 * Stand-in for the obfuscated HTTP client (an OkHttp 2 build with additions) that
 * hk.taldazo.common.http.HttpRequester calls; the HTTP work is handed to OkHttp 2.7.5.
 */
package com.b.a;

/** A request body: its media type and text. */
public class aq {

    final ac type;
    final String content;

    private aq(ac type, String content) {
        this.type = type;
        this.content = content;
    }

    public static aq a(ac type, String content) {
        return new aq(type, content);
    }
}
