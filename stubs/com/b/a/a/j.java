/*
 * Stand-in for the obfuscated HTTP client (an OkHttp 2 build with additions) that
 * hk.taldazo.common.http.HttpRequester calls; the HTTP work is handed to OkHttp 2.7.5.
 */
package com.b.a.a;

import com.b.a.an;
import com.b.a.as;
import com.b.a.at;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * The keyed response store: a response's text and the time it was stored, in one file per key
 * (the caller's key, or the URL when the key is null).
 */
public class j {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File dir;

    public j(File dir) {
        this.dir = dir;
    }

    /** Stores the response's text and date under the key. */
    public void a(as response, String key) throws IOException {
        Date date = response.e() != null ? response.e() : new Date();
        byte[] data = (date.getTime() + "\n" + response.h().e()).getBytes(UTF8);
        OutputStream out = new FileOutputStream(file(key != null ? key : response.request.url));
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /** The response stored under the request's key (or its URL), or null when none is. */
    public as a(an request) throws IOException {
        File file = file(request.key != null ? request.key : request.url);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        String text = new String(data, UTF8);
        int newline = text.indexOf('\n');
        as response = new as(request, new at(text.substring(newline + 1)));
        response.a(new Date(Long.parseLong(text.substring(0, newline))));
        return response;
    }

    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
