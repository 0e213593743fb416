/*
 * An Apache SSLSocketFactory subclass whose sockets come from its own TLS SSLContext, which checks
 * certificates through SystemTrustManager. HttpUtil registers it for the https scheme.
 */
package com.welnetix.p2p.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TlsSocketFactory extends SSLSocketFactory {
	/**
	 * Field initialisers run after super(truststore) returns, so this context exists before the
	 * constructor body calls init.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		SystemTrustManager trustManager = new SystemTrustManager(this);
		TrustManager[] trustManagers = new TrustManager[] { trustManager };
		// No key managers are given, so no client certificate is offered, and the random source is
		// the default.
		sslContext.init(null, trustManagers, null);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Wraps an already connected plain socket in TLS from the same context.
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}
}
