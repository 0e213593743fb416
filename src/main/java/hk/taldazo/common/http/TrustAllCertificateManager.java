/*
 * Builds a trust manager once, in the constructor, from the platform default factory and keeps it
 * as its only state. All three interface methods pass their arguments and results straight through
 * to it.
 */
package hk.taldazo.common.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Each check goes to the platform's default trust manager, which throws a CertificateException
 * for a chain that no trusted authority signed.
 */
final class TrustAllCertificateManager implements X509TrustManager {

	private final X509TrustManager platformTrustManager;

	TrustAllCertificateManager() throws GeneralSecurityException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Initializing with a null KeyStore selects the system's default set of trusted
		// certificates.
		factory.init((KeyStore) null);
		// Takes the first manager from the factory and casts it. If that manager is not an
		// X509TrustManager, the constructor throws ClassCastException.
		platformTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
	}

	@Override
	public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
		platformTrustManager.checkClientTrusted(x509Certificates, s);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
		platformTrustManager.checkServerTrusted(x509Certificates, s);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return platformTrustManager.getAcceptedIssuers();
	}
}
