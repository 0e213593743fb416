package hk.taldazo.common.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class TrustAllHostnameVerifier implements HostnameVerifier {

	/**
	 * Returns what the platform's default verifier says: true only when the session's certificate
	 * was issued for the host name.
	 */
	@Override
	public boolean verify(String s, SSLSession sslSession) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
	}
}
