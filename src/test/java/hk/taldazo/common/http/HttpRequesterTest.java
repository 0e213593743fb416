/*
 * Runs HttpRequester against a JDK HttpServer on 127.0.0.1. The server records the method, body
 * and marketid header of the last request and answers with whatever answer holds at that moment.
 * Each test sets answer before a call and then checks the recorded fields, so calls must run one
 * after another. parser reduces the response envelope to obj.name. The last test checks the
 * certificate and host name classes against one fixed certificate.
 */
package hk.taldazo.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

    private HttpServer server;
    private String base;
    private String method;
    private String body;
    private String marketId;
    private String answer;

    /**
     * Each result's data is expected to be the string this parser takes from obj.name.
     */
    private final ResponseParser parser = new ResponseParser() {
        @Override
        public Object parse(JSONObject response) throws JSONException {
            return response.getJSONObject("obj").getString("name");
        }
    };

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                method = exchange.getRequestMethod();
                marketId = exchange.getRequestHeaders().getFirst("marketid");
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // The loop stops as soon as read returns 0 or -1, and the bytes gathered so far
                // are decoded as UTF-8.
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                body = bytes.toString("UTF-8");
                // answer must be set before each request; a null answer throws here inside the
                // handler.
                byte[] out = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void sendsFormJsonAndBodilessRequestsAndParsesTheEnvelope() throws Exception {
        answer = "{\"result\":\"success\",\"text\":\"ok\",\"obj\":{\"name\":\"amy\"}}";
        Map<String, String> form = new LinkedHashMap<String, String>();
        // LinkedHashMap keeps insertion order, so phone comes first in the body. The expected body
        // shows "|" encoded as %7C and the space as +.
        form.put("phone", "86|138");
        form.put("q", "a b");
        RequestResult result = HttpRequester.request(context(), new HttpRequest(base + "/form", null, form), null, parser);
        assertEquals("POST", method);
        assertEquals("phone=86%7C138&q=a+b", body);
        // The marketid header value "local" is sent without the test setting it on the request.
        assertEquals("local", marketId);
        assertTrue(result.isSuccess());
        assertEquals("ok", result.getText());
        assertEquals("amy", result.getData());

        JSONObject json = new JSONObject().put("mobile", "138");
        // A JSON object is sent as the body unchanged, also with POST.
        HttpRequester.requestDefault(context(), new HttpRequest(base + "/json", json, null), null, parser);
        assertEquals("POST", method);
        assertEquals(json.toString(), body);

        answer = "{\"result\":\"fail\",\"text\":\"bad\",\"errno\":-431,\"obj\":{\"name\":\"amy\"}}";
        // With neither JSON nor a form, the request goes out as GET. A "fail" envelope gives
        // isSuccess false, the errno and text from the response, and null data.
        result = HttpRequester.request(context(), new HttpRequest(base + "/get", null, null), null, parser);
        assertEquals("GET", method);
        assertFalse(result.isSuccess());
        assertEquals(-431, result.getErrorNo());
        assertEquals("bad", result.getText());
        assertNull(result.getData());
    }

    @Test
    public void keyedCacheStoresSuccessfulAnswersAndReadsThemBack() throws Exception {
        answer = "{\"result\":\"success\",\"obj\":{\"name\":\"cached\"}}";
        // The final true stores the successful answer under "page-key". answer is then changed, so
        // reading back "cached" rather than "fresh" shows the value came from storage and not from
        // the server.
        HttpRequester.requestUrlWithCache(context(), base + "/page", null, parser, "page-key", true);
        answer = "{\"result\":\"success\",\"obj\":{\"name\":\"fresh\"}}";

        RequestResult cached = HttpRequester.requestCachedUrl(context(), base + "/page", parser, "page-key");
        assertEquals("cached", cached.getData());
        // The cached result must carry a cache time, which shows up in toString.
        assertFalse(cached.toString().contains("cacheTime=null"));
        // A key that was never stored gives null rather than a request to the server.
        assertNull(HttpRequester.requestCachedUrl(context(), base + "/page", parser, "never-stored"));
    }

    /** Self-signed, for localhost: no trusted authority signed it. */
    private static final String LOCALHOST_CERTIFICATE =
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIBljCCATugAwIBAgIUDDiDFSJiBXcVZgWlRLNUjIzFeuIwCgYIKoZIzj0EAwIw\n" +
            "FDESMBAGA1UEAwwJbG9jYWxob3N0MCAXDTI2MTIxNjA1NDEzN1oYDzIxMjYxMTIy\n" +
            "MDU0MTM3WjAUMRIwEAYDVQQDDAlsb2NhbGhvc3QwWTATBgcqhkjOPQIBBggqhkjO\n" +
            "PQMBBwNCAATWy+e9tm+ONLDYj84WiHm9tymQU4jlYmN6WL/DGmYoB1W6EuDGBayn\n" +
            "742oL6zHMkREfRR2QMh3x5gLBJQ/ZjwLo2kwZzAdBgNVHQ4EFgQU5n9OWECjBPgL\n" +
            "cl4bwOZDqSvtZdIwHwYDVR0jBBgwFoAU5n9OWECjBPgLcl4bwOZDqSvtZdIwDwYD\n" +
            "VR0TAQH/BAUwAwEB/zAUBgNVHREEDTALgglsb2NhbGhvc3QwCgYIKoZIzj0EAwID\n" +
            "SQAwRgIhAK0+jXyxsgiizTlY7EdYGEQjmeg315GTX1rHDE2EzkFwAiEA9YU8SWMr\n" +
            "YHHGNGwbWZ1IakDgzKViEHcDMEdwAPexjis=\n" +
            "-----END CERTIFICATE-----\n";

    @Test
    public void certificatesAndHostNamesAreJudgedByThePlatform() throws Exception {
        // The PEM text is parsed with the standard X.509 CertificateFactory.
        final Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(LOCALHOST_CERTIFICATE.getBytes("US-ASCII")));
        // A chain made of this one certificate must be rejected with CertificateException.
        assertThrows(CertificateException.class, () -> new TrustAllCertificateManager().checkServerTrusted(
                new X509Certificate[] { (X509Certificate) certificate }, "ECDHE_ECDSA"));

        // The dynamic proxy answers only getPeerCertificates and returns null for every other
        // method. A call the verifier makes to a method returning a primitive would throw
        // NullPointerException, so verify may use only the peer certificates.
        SSLSession session = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { SSLSession.class },
                (proxy, method, args) -> "getPeerCertificates".equals(method.getName()) ? new Certificate[] { certificate } : null);
        // The host name is judged against the certificate: localhost is accepted and example.com
        // is rejected.
        assertFalse(new TrustAllHostnameVerifier().verify("example.com", session));
        assertTrue(new TrustAllHostnameVerifier().verify("localhost", session));
    }
}
