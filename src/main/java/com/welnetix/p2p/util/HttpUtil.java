/*
 * Builds Apache HttpClient instances and runs one-off GET downloads and POST uploads with them.
 * downloadFile streams a GET body to a file through FileDownloadHandler and returns the status
 * code. postMultipart builds a file or multipart entity and hands it to postEntity, which returns
 * the body text from StringResponseHandler. HTTPS clients use TlsSocketFactory when setup
 * succeeds, while plain clients only set protocol parameters and timeouts. Each call creates its
 * own client and shuts its connection manager down in finally, and failures are printed and turned
 * into -1 or null.
 */
package com.welnetix.p2p.util;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpUtil {
	private final static Charset UTF_8 = Charset.forName("UTF-8");

	public static int downloadFile(String url, String file) {
		// Returns -1 before any network work when url or file is null or empty, and also when url
		// is the literal text "null".
		if (url == null || "null".equals(url) || TextUtils.isEmpty(url) || TextUtils.isEmpty(file)) { return -1; }
		HttpClient client = null;
		int code = -1;
		try {
			HttpGet request = new HttpGet(url);
			ResponseHandler<Integer> handler = new FileDownloadHandler(file);
			client = createTlsClient();
			// execute hands the response to FileDownloadHandler, so code is the HTTP status
			// whether or not a file was written; only a 200 with a body is saved. Any exception,
			// including a failed write, leaves code at -1.
			code = client.execute(request, handler);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				// Shutting down the manager releases this client's connections; no other call uses
				// this client.
				client.getConnectionManager().shutdown();
			}
		}
		return code;
	}

	public static String postMultipart(String url, final Header[] headers, Map<String, String> formData, final File file, final String mediaType) {
		String response = null;
		try {
			HttpEntity entity = null;
			// With neither form data nor a file, the entity stays null and the POST goes out
			// without a body. A file alone is sent raw, with mediaType as its content type.
			if (formData != null || file != null) {
				if (formData == null) {
					entity = new FileEntity(file, mediaType);
				}
				else {
					// Form fields become UTF-8 text parts. A file given as well is added as a part
					// named "icon", and mediaType is not used on this path.
					org.apache.http.entity.mime.MultipartEntity builder = new org.apache.http.entity.mime.MultipartEntity();
					Set<String> keys = formData.keySet();
					for (String key : keys) {
						builder.addPart(key, new org.apache.http.entity.mime.content.StringBody(formData.get(key), UTF_8));
					}
					if (file != null) {
						builder.addPart("icon", new org.apache.http.entity.mime.content.FileBody(file));
					}
					entity = builder;
				}
			}
			// Yields the response body or null. An UnsupportedEncodingException while building a
			// part skips the request and also yields null.
			response = postEntity(url, headers, entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return response;
	}

	static String postEntity(String url, final Header[] headers, final HttpEntity httpEntity) {
		HttpClient client = null;
		String response = null;
		try {
			HttpPost request = new HttpPost(url);
			ResponseHandler<String> handler = new StringResponseHandler();
			// Passing false gives the longer 8 s connect and 60 s read timeouts, on either the TLS
			// or the plain client.
			client = createUrlClient(url);
			if (headers != null) {
				request.setHeaders(headers);
			}
			if (httpEntity != null) {
				request.setEntity(httpEntity);
			}
			// StringResponseHandler returns the body text for any status, so an error page comes
			// back as a normal string; only exceptions give null.
			response = client.execute(request, handler);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return response;
	}

	private static HttpClient createTlsClient() {
		DefaultHttpClient client = null;
		try {
			KeyStore localTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// load(null, null) creates an empty keystore for the superclass constructor. The
			// sockets this factory creates come from its own SSLContext, which checks trust
			// through SystemTrustManager.
			localTrustStore.load(null, null);
			SSLSocketFactory sslSocketFactory = new TlsSocketFactory(localTrustStore);
			sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
			ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
			client = new DefaultHttpClient(manager, params);
			// The download client waits 3 s to connect and 6 s between reads.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 3000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 6000);
		} catch (Exception e) {
			// If any setup step throws, a DefaultHttpClient with library defaults is returned
			// instead, and none of the timeouts above are set on it.
			client = new DefaultHttpClient();
		}
		return client;
	}

	static HttpClient createUrlClient(String url) {
		return createSchemeClient(url, false);
	}

	static HttpClient createSchemeClient(String url, boolean medium) {
		if (url.startsWith("https")) { return createTimedTlsClient(medium); }
		return createDefaultClient(medium);
	}

	public static DefaultHttpClient createDefaultClient(boolean medium) {
		return createCharsetClient(null, medium);
	}

	private static HttpClient createTimedTlsClient(boolean tight) {
		DefaultHttpClient client = null;
		try {
			KeyStore localTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			localTrustStore.load(null, null);
			SSLSocketFactory sslSocketFactory = new TlsSocketFactory(localTrustStore);
			sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
			ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
			client = new DefaultHttpClient(manager, params);
			// tight selects 3 s connect and 6 s read; otherwise it is 8 s and 60 s, matching the
			// plain client's non-tight values.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), tight ? 3000 : 8000);
			HttpConnectionParams.setSoTimeout(client.getParams(), tight ? 6000 : 60000);
		} catch (Exception e) {
			client = new DefaultHttpClient();
		}
		return client;
	}

	private static DefaultHttpClient createCharsetClient(String charet, boolean tight) {
		DefaultHttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		// Expect: 100-continue is turned off, so a POST body is sent without waiting for an
		// interim server reply.
		client.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, Boolean.FALSE);
		// A null charset falls back to UTF-8; createDefaultClient always passes null.
		client.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, charet != null ? charet : HTTP.UTF_8);
		// In tight mode reads time out after 5 s, one second shorter than the tight TLS client.
		HttpConnectionParams.setSoTimeout(client.getParams(), tight ? 5000 : 60000);
		HttpConnectionParams.setSocketBufferSize(client.getParams(), 8192);
		HttpConnectionParams.setConnectionTimeout(client.getParams(), tight ? 3000 : 8000);
		return client;
	}

}
