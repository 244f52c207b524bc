package com.bradetro.frame.moudle.http.retrofit;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.KeyStoreException;
import java.security.KeyManagementException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS set-up of the app's HTTP clients: an SSL context over the platform's trusted
 * certificates, so servers are checked as the system checks them.
 */
public class SSLFactory {

    public static class SslFactoryBean {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * The platform's default X.509 trust manager.
     */
    public static X509TrustManager getX509T() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
            throw new IllegalStateException("no X509TrustManager");
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A TLS socket factory that trusts what getX509T() trusts; throws when TLS cannot be set up.
     */
    public static SSLSocketFactory getSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[]{getX509T()}, null);
        return context.getSocketFactory();
    }

    /**
     * Both parts together; null when TLS cannot be set up, so the client keeps the platform
     * default.
     */
    public static SslFactoryBean getSSlFactoryBean() {
        try {
            SslFactoryBean bean = new SslFactoryBean();
            bean.sslSocketFactory = getSSLSocketFactory();
            bean.trustManager = getX509T();
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
