package hk.taldazo.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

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

    private final ResponseParser parser = new ResponseParser() {
        @Override
        public Object parse(JSONObject response) throws JSONException {
            return response.getJSONObject("obj").getString("name");
        }
    };

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                method = exchange.getRequestMethod();
                marketId = exchange.getRequestHeaders().getFirst("marketid");
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                body = bytes.toString("UTF-8");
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
        form.put("phone", "86|138");
        form.put("q", "a b");
        RequestResult result = HttpRequester.request(context(), new HttpRequest(base + "/form", null, form), null, parser);
        assertEquals("POST", method);
        assertEquals("phone=86%7C138&q=a+b", body);
        assertEquals("local", marketId);
        assertTrue(result.isSuccess());
        assertEquals("ok", result.getText());
        assertEquals("amy", result.getData());

        JSONObject json = new JSONObject().put("mobile", "138");
        HttpRequester.requestDefault(context(), new HttpRequest(base + "/json", json, null), null, parser);
        assertEquals("POST", method);
        assertEquals(json.toString(), body);

        answer = "{\"result\":\"fail\",\"text\":\"bad\",\"errno\":-431,\"obj\":{\"name\":\"amy\"}}";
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
        HttpRequester.requestUrlWithCache(context(), base + "/page", null, parser, "page-key", true);
        answer = "{\"result\":\"success\",\"obj\":{\"name\":\"fresh\"}}";

        RequestResult cached = HttpRequester.requestCachedUrl(context(), base + "/page", parser, "page-key");
        assertEquals("cached", cached.getData());
        assertFalse(cached.toString().contains("cacheTime=null"));
        assertNull(HttpRequester.requestCachedUrl(context(), base + "/page", parser, "never-stored"));
    }
}
