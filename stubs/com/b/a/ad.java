/*
 * Stand-in for the obfuscated HTTP client (an OkHttp 2 build with additions) that
 * hk.taldazo.common.http.HttpRequester calls; the HTTP work is handed to OkHttp 2.7.5.
 */
package com.b.a;

import com.b.a.a.j;

import java.io.File;
import java.io.IOException;

/** The response cache in a folder; its keyed store is {@link j}. */
public class ad {

    public final j store;

    public ad(File directory, long maxSize) throws IOException {
        File dir = new File(directory, "http");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        store = new j(dir);
    }
}
