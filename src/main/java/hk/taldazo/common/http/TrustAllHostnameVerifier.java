package hk.taldazo.common.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class TrustAllHostnameVerifier implements HostnameVerifier {

	/**
	 * Returns true for every host name and session.
	 */
	@Override
	public boolean verify(String s, SSLSession sslSession) {
		return true;
	}
}
