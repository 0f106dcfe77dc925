/*
 * Builds a new SSLSocketFactory each time get is called. It is a TLS context whose only trust
 * manager is a PinningTrustManager, which wraps the platform's default X509 trust manager together
 * with the pin set given here.
 */
package com.mob.adv.internal;

import java.security.KeyStore;
import java.util.Collections;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the pinned SSLSocketFactory for EncodedStrings.decoder. The pins stay encoded in
 * EncodedStrings and are not decoded here, so the pin set is empty: every chain fails the pin check
 * and an HTTPS gateway is refused (the stand-ins serve plain HTTP on loopback).
 */
public final class PinnedSocketFactoryProvider implements ValueSupplier {
    @Override
    public final Object get() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted CAs.
            factory.init((KeyStore) null);
            // Takes the first manager; with the default algorithm this is an X509TrustManager,
            // otherwise the cast throws and the catch below rethrows it.
            X509TrustManager system = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null SecureRandom selects
            // the default source.
            sslContext.init(null, new TrustManager[]{new PinningTrustManager(system, Collections.<String>emptySet())}, null);
            return sslContext.getSocketFactory();
        } catch (Throwable thrown) {
            // Checked exceptions such as NoSuchAlgorithmException propagate with their own type,
            // even though get cannot declare them.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
