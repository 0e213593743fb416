/*
 * Sends HTTP requests whose replies are JSON, using a shared client, and turns each reply into a
 * RequestResult. The request methods start from common headers built from RequestHeaders, then add
 * cookieMap pairs and a JSON or form body. They run the call, read the reply as text and parse it
 * with parseResponse. When asked, they also store a successful reply under requestKey in a cache
 * created on first need in StorageUtils' cache directory, and requestCachedUrl reads such an entry
 * back. Both clients are configured once in the static block. Headers and cache are created once,
 * under the httpClient monitor.
 */
package hk.taldazo.common.http;

import android.content.Context;

import com.b.a.ac;
import com.b.a.ad;
import com.b.a.ak;
import com.b.a.an;
import com.b.a.ap;
import com.b.a.aq;
import com.b.a.as;
import com.b.a.x;
import com.b.a.z;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {

    /**
     * The client every request method here runs through. Its monitor also guards the one-time
     * header and cache setup.
     */
    private final static ak httpClient;
    /**
     * Receives the same socket factory and cache object as httpClient.
     */
    private final static ak longPollClient;
    /**
     * Built once by buildHeaders and shared by all later requests. It is volatile so the unlocked
     * check sees a fully built value.
     */
    private static volatile x commonHeaders = null; // 公共请求头
    private static volatile JSONObject lastResponseJson = null;

    private static final com.b.a.i noCacheStrategy;
    private static final com.b.a.i forceCacheStrategy;

    static {
    	httpClient = new ak();
        httpClient.a(3L, TimeUnit.SECONDS); // 连接超时时间设置
        httpClient.b(8L, TimeUnit.SECONDS); // 读取超时时间设置

        // 长轮循 client
    	longPollClient = new ak();
        longPollClient.a(5L, TimeUnit.SECONDS);
        longPollClient.b(60L, TimeUnit.SECONDS); // 长轮循 read超时60秒

        // A failure while building the factory is only logged, and neither client then receives
        // one.
        try {
            SSLSocketFactory sslSocketFactory = createSslSocketFactory();
            if (sslSocketFactory != null) {
            	httpClient.a(sslSocketFactory);
            	longPollClient.a(sslSocketFactory);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        noCacheStrategy = new NoCacheStrategy();
        forceCacheStrategy = new ForceCacheStrategy();
    }

    // 需要放到线程里面执行
    public static RequestResult request(Context context, HttpRequest request, Map cookieMap, ResponseParser parser) throws IOException {
    	// Behaves as requestWithCache with a null key and no storing.
    	return requestWithCache(context, request, cookieMap, parser, null, false);
    }

    @SuppressWarnings("unchecked")
	public static RequestResult requestWithCache(Context context, HttpRequest request, Map cookieMap, ResponseParser parser, String requestKey, boolean updateOnSucess) throws IOException {
        // The builder is seeded with the shared common headers, then given the URL and the parser.
        ap builder = new ap(buildHeaders(context)).a(request.getUrl()).a(parser);
        Iterator iterator;

        // Each cookieMap entry goes to the builder as a key and a value. Both must be Strings, or
        // the cast throws ClassCastException.
        if (cookieMap != null && cookieMap.size() > 0) {
            for (iterator = cookieMap.entrySet().iterator(); iterator.hasNext(); ) {
            	Map.Entry entry = (Map.Entry) iterator.next();
                builder.a((String) entry.getKey(), (String) entry.getValue());
            }
        }

        // A JSON body takes precedence over form parameters. When neither is present, a null body
        // is passed.
        if (request.getJsonBody() != null) {
        	String jsonString = request.getJsonBody().toString();
            builder.a(aq.a(ac.d, jsonString));
        } else if (request.getFormParams() != null && request.getFormParams().size() > 0) {
            // Joins form pairs as key=value with & between them, encoding only values. For
            // example, a="x y" and b="1" give a=x+y&b=1, in the map's iteration order.
            StringBuilder sb = new StringBuilder();
            for (iterator = request.getFormParams().entrySet().iterator(); iterator.hasNext(); ) {
            	Map.Entry entry = (Map.Entry) iterator.next();
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append((String) entry.getKey());
                sb.append("=");
                sb.append(URLEncoder.encode((String) entry.getValue()));
            }

            aq body = aq.a(ac.d, sb.toString());
            builder.a(body);
        } else {
        	builder.a((aq) null);
        }

        an builtRequest = builder.a();
        as response = httpClient.a(builtRequest).a();
        // A null text makes the method return null instead of a RequestResult, so callers must
        // handle null as well as an unsuccessful result.
        String text = response.h().e();
        RequestResult result = null;

        if (text != null) {
            result = parseResponse(text, parser);

            // The reply is stored only when updateOnSucess is set and its result field is exactly
            // success. requestKey names the stored entry.
            if (updateOnSucess && result.isSuccess()) {
                // Creates the cache on first need, before it is looked up from httpClient.
                setupDiskCache(context);

                com.b.a.a.j responseCache = com.b.a.a.h.b.b(httpClient);
                // When the lookup yields no cache object, storing is skipped without error.
                if (responseCache != null) {
                    response.a(new Date());
                    responseCache.a(response, requestKey);
                }
            }
        }
        return result;
    }

    // 请求URL
    @SuppressWarnings("unchecked")
	public static RequestResult requestUrlWithCache(Context context, String url, Map cookieMap, ResponseParser parser, String requestKey, boolean updateOnSucess) throws IOException {
        // Same flow as requestWithCache but for a bare URL: the body is always null, and cookies,
        // parsing and storing work the same way.
        ap builder = new ap(buildHeaders(context)).a((aq) null).a(url);
        Iterator iterator;

        if (cookieMap != null && cookieMap.size() > 0) {
            for (iterator = cookieMap.entrySet().iterator(); iterator.hasNext(); ) {
            	Map.Entry entry = (Map.Entry) iterator.next();
                builder.a((String) entry.getKey(), (String) entry.getValue());
            }
        }

        an request = builder.a();
        as response = httpClient.a(request).a();
        String text = response.h().e();
        RequestResult result = null;

        if (text != null) {
            result = parseResponse(text, parser);

            if (updateOnSucess && result.isSuccess()) {
                setupDiskCache(context);

                com.b.a.a.j responseCache = com.b.a.a.h.b.b(httpClient);
                if (responseCache != null) {
                    response.a(new Date());
                    responseCache.a(response, requestKey);
                }
            }
        }
        return result;
    }

    // 请求缓存的URL
    public static RequestResult requestCachedUrl(Context context, String url, ResponseParser parser, String requestKey) throws IOException {
        // Returns null when no cache object exists, when no entry matches, or when the stored text
        // is null.
        com.b.a.a.j responseCache = com.b.a.a.h.b.b(httpClient);
        if (responseCache != null) {
            ap builder = new ap();
            // Only the URL and requestKey go into this lookup, with no common headers or cookies.
            // Callers must pass the key they stored with.
            builder.a(url).c(requestKey);
            an request = builder.a();
            as response = responseCache.a(request);
            if (response != null) {
            	String text = response.h().e();
                if (text != null) {
                    RequestResult result = parseResponse(text, parser);
                    // The date taken from the cached response is recorded on the result as its
                    // cache time.
                    result.setCacheTime(response.e());
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Always returns a result. Invalid JSON is logged and yields an empty result, which isSuccess
     * reports as false. The parser runs only on success; if it throws JSONException, that is
     * logged too, data stays null and isSuccess stays true.
     */
    private static RequestResult parseResponse(String text, ResponseParser parser) {
        RequestResult result = new RequestResult();
        try {
            JSONObject json = new JSONObject(text);
            result.parseJson(json);
            if (parser != null && result.isSuccess()) {
                Object resultObject = parser.parse(json);
                result.setData(resultObject);
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 使用系统默认的证书校验
    private static SSLSocketFactory createSslSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // Null arguments to init select the installed default key managers, trust managers and
        // random source.
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, null, null);
        return sc.getSocketFactory();
    }

    /**
     * Double-checked on the httpClient monitor, the same lock buildHeaders uses. Both clients get
     * one cache of 10 * 1024 * 1024 = 10,485,760 bytes. An IOException is only logged.
     */
    private static void setupDiskCache(Context context) {
        if (httpClient.i() == null) {
            synchronized (httpClient) {
                if (httpClient.i() == null) {
                    try {
                        ad cache = new ad(StorageUtils.getCacheDirectory(context), 10 * 1024 * 1024);
                        httpClient.a(cache);
                        longPollClient.a(cache);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Identical to request. The third map supplies the same key and value pairs as cookieMap does
     * elsewhere.
     */
    public static RequestResult requestDefault(Context context, HttpRequest httpRequest, Map headers, ResponseParser bodyParser) throws IOException {
    	return requestWithCache(context, httpRequest, headers, bodyParser, null, false);
    }

    /**
     * Copies each RequestHeaders pair into a builder once. Later calls return the same built value
     * without locking.
     */
    private static x buildHeaders(Context context) {
        if (commonHeaders == null) {
            // Locks on httpClient, the same monitor setupDiskCache uses, so header building and
            // cache setup never run at the same time.
            synchronized (httpClient) {
                if (commonHeaders == null) {
                    z headersBuilder = new z();
                    for (BasicHeader header : RequestHeaders.getHeaders(context)) {
                    	headersBuilder.a(header.getName(), header.getValue());
                    }
                    // Assigned only after every header is added, so the unlocked check never
                    // returns a partly built value.
                    commonHeaders = headersBuilder.a();
                }
            }
        }
        return commonHeaders;
    }
}
