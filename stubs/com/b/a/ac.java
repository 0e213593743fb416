/*
 * Stand-in for the obfuscated HTTP client (an OkHttp 2 build with additions) that
 * hk.taldazo.common.http.HttpRequester calls; the HTTP work is handed to OkHttp 2.7.5.
 */
package com.b.a;

/** A media type. */
public class ac {

    /** The one type HttpRequester sends its bodies with. */
    public static final ac d = new ac("application/x-www-form-urlencoded; charset=utf-8");

    final String value;

    private ac(String value) {
        this.value = value;
    }
}
