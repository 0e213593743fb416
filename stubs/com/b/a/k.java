/*
 * Stand-in for the obfuscated HTTP client (an OkHttp 2 build with additions) that
 * hk.taldazo.common.http.HttpRequester calls; the HTTP work is handed to OkHttp 2.7.5.
 */
package com.b.a;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/** One call of a request on a client. */
public class k {

    private final ak client;
    private final an request;

    k(ak client, an request) {
        this.client = client;
        this.request = request;
    }

    /** Runs the request: POST with its body, GET when the body is null. */
    public as a() throws IOException {
        Request.Builder builder = new Request.Builder().url(request.url).headers(request.headers.headers);
        if (request.body != null) {
            builder.post(RequestBody.create(MediaType.parse(request.body.type.value), request.body.content));
        } else {
            builder.get();
        }
        Response response = client.client.newCall(builder.build()).execute();
        try {
            return new as(request, new at(response.body().string()));
        } finally {
            response.body().close();
        }
    }
}
