/*
 * Trust manager that wraps a platform X509TrustManager and adds public-key pinning for servers.
 * Client checks and accepted issuers go straight to the delegate. A server chain must first pass
 * the delegate. After that, at least one certificate in the chain must have a public key whose
 * SHA-256 hash, Base64-encoded without line breaks, is found in pins.
 */
package com.mob.adv.internal;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Set;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public final class PinningTrustManager implements X509TrustManager {
    public final X509TrustManager delegate;
    public final Set<String> pins;

    public PinningTrustManager(X509TrustManager delegate, Set<String> pins) {
        this.delegate = delegate;
        this.pins = pins;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        try {
            delegate.checkServerTrusted(chain, authType); // Perform standard trust checks first.
            // With no certificate there is nothing to compare with the pins, so an empty or null
            // chain is refused.
            if (chain == null || chain.length == 0) {
                throw new SSLPeerUnverifiedException("No certificates");
            }
            // Any certificate in the chain may match, leaf or issuer, so pinning an issuer's key
            // accepts every leaf it signs.
            for (Certificate certificate : chain) {
                byte[] spkiBytes = certificate.getPublicKey().getEncoded();
                String pin =
                        Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(spkiBytes), Base64.NO_WRAP);
                // The first match accepts the chain, and the remaining certificates are not
                // hashed.
                if (pins.contains(pin)) return;
            }
            throw new SSLPeerUnverifiedException("Certificate pin failed");
        } catch (SSLPeerUnverifiedException | NoSuchAlgorithmException e) {
            // Neither caught type is a CertificateException, so each one is rethrown unchanged as
            // an undeclared exception rather than wrapped.
            throw sneakyThrow(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
