package hk.taldazo.common.http;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Both checks return without throwing, and getAcceptedIssuers returns null.
 */
final class TrustAllCertificateManager implements X509TrustManager {

	@Override
	public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {
		
	}

	@Override
	public void checkServerTrusted(X509Certificate[] x509Certificates, String s) {
		
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
