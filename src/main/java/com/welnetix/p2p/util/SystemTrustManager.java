/*
 * Wraps the platform's default X509 trust manager so TlsSocketFactory can install it in its own
 * SSLContext. Every check is passed straight through, so certificate chains are judged against the
 * system's trusted certificate authorities.
 */
package com.welnetix.p2p.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SystemTrustManager implements X509TrustManager {
	final TlsSocketFactory socketFactory;
	private final X509TrustManager systemTrustManager;

	SystemTrustManager(TlsSocketFactory socketFactory) throws NoSuchAlgorithmException, KeyStoreException {
		this.socketFactory = socketFactory;
		// delegate to the platform's trusted certificate authorities
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Initialising with a null KeyStore makes the factory use the platform default trust
		// store.
		factory.init((KeyStore) null);
		X509TrustManager found = null;
		// The first X509TrustManager returned is used. If there is none, construction fails with
		// KeyStoreException, and HttpUtil's builders catch it and fall back to a default client.
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		if (found == null) {
			throw new KeyStoreException("No X509TrustManager available");
		}
		this.systemTrustManager = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		systemTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// A server chain that does not lead to a trusted authority throws CertificateException,
		// which aborts the handshake.
		systemTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return systemTrustManager.getAcceptedIssuers();
	}
}
