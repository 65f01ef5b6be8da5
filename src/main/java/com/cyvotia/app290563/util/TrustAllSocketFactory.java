/*
 * Apache HttpClient SSL socket factory whose sockets come from its own TLS context, built with a
 * TrustAllManager, instead of from the parent's.
 */
package com.cyvotia.app290563.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustAllSocketFactory extends SSLSocketFactory {
	SSLContext sslContext = null;


	public TrustAllSocketFactory(KeyStore trustStore) throws KeyManagementException,
			KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		super(trustStore);
		TrustManager trustManager = new TrustAllManager(this);
		
		this.sslContext = SSLContext.getInstance("TLS");
		// Null key managers mean no client certificate is offered, and a null random source
		// selects the default one.
		this.sslContext.init(null, new TrustManager[] { trustManager }, null);	
	}
	
	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Layers TLS over an already connected socket, as is done when tunnelling through a proxy.
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		// check that the server certificate was issued for the requested host
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}
	
	@Override
	public final Socket createSocket() throws IOException {
		// Returns an unconnected socket; connecting it is left to the caller.
		return sslContext.getSocketFactory().createSocket();
	}
	
	
}
