/*
 * Verifies a server's certificate chain for native networking code. createCertificateFromBytes
 * turns each encoded certificate into an X509Certificate. verifyServerCertificates parses the
 * whole chain with it, checks the leaf's dates, then asks the trust manager from
 * defaultTrustManager whether the chain reaches a system root, and maps each outcome to an
 * AndroidCertVerifyResult status. Nothing is cached: a new factory and a new trust manager are
 * built on every call.
 */
package us.zoom.proguard;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import us.zoom.net.AndroidCertVerifyResult;

/**
 * Certificate checks for the native network stack, made by the platform: certificates are parsed
 * by {@link CertificateFactory} and a chain is judged by the {@link X509TrustManager} of the
 * default {@link TrustManagerFactory} over the system's trusted roots.
 */
public final class CertificateUtil {
    private static final String TAG = "CertificateUtil";

    private CertificateUtil() {
    }

    /** Parses one DER (or PEM) encoded X.509 certificate. */
    public static X509Certificate createCertificateFromBytes(byte[] der)
            throws CertificateException, NoSuchAlgorithmException {
        // A null array is reported as a CertificateException, so callers handle it like any other
        // input that does not parse.
        if (der == null) {
            throw new CertificateException("no certificate bytes");
        }
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(der));
    }

    /**
     * Checks a server's chain (leaf first) for the key-exchange {@code authType} (such as "RSA" or
     * "ECDHE_RSA") with the default trust manager. Returns an {@link AndroidCertVerifyResult} code:
     * 0 when trusted; -5 for an empty chain or a certificate that does not parse; -3 / -4 when the
     * leaf has expired / is not valid yet; -2 when the chain does not lead to a trusted root; -1
     * when no trust manager is available. The host name is checked by the caller's TLS layer, not
     * here.
     */
    public static int verifyServerCertificates(byte[][] certChain, String authType, String host)
            throws Exception {
        if (certChain == null || certChain.length == 0) {
            return AndroidCertVerifyResult.STATUS_UNABLE_TO_PARSE;
        }
        // The array keeps the caller's order, so chain[0] is the leaf that the validity check
        // below uses.
        X509Certificate[] chain = new X509Certificate[certChain.length];
        // Unchecked exceptions are caught as well, so malformed bytes that fail with a
        // RuntimeException instead of a CertificateException still map to STATUS_UNABLE_TO_PARSE.
        try {
            for (int i = 0; i < certChain.length; i++) {
                chain[i] = createCertificateFromBytes(certChain[i]);
            }
        } catch (CertificateException | RuntimeException e) {
            return AndroidCertVerifyResult.STATUS_UNABLE_TO_PARSE;
        }
        try {
            // Only the leaf's dates are checked here, against the current time. Because this check
            // runs before the trust check, an expired leaf reports STATUS_EXPIRED even when its
            // chain is also untrusted.
            chain[0].checkValidity();
        } catch (CertificateExpiredException e) {
            return AndroidCertVerifyResult.STATUS_EXPIRED;
        } catch (CertificateNotYetValidException e) {
            return AndroidCertVerifyResult.STATUS_NOT_YET_VALID;
        }
        X509TrustManager trustManager = defaultTrustManager();
        if (trustManager == null) {
            return AndroidCertVerifyResult.STATUS_FAILED;
        }
        try {
            // An empty or null authType is replaced by "RSA" because
            // X509TrustManager.checkServerTrusted rejects a null or empty auth type with
            // IllegalArgumentException.
            trustManager.checkServerTrusted(chain, authType == null || authType.isEmpty() ? "RSA" : authType);
        } catch (CertificateException e) {
            // Every trust failure, whatever its cause, maps to STATUS_NO_TRUSTED_ROOT; host is
            // used only in this log line.
            Logger.d(TAG, "chain for %s not trusted: %s", host, e.getMessage());
            return AndroidCertVerifyResult.STATUS_NO_TRUSTED_ROOT;
        }
        return AndroidCertVerifyResult.STATUS_OK;
    }

    /**
     * Builds a fresh factory for the default algorithm on each call; init with a null KeyStore
     * loads the platform's system trust store. It returns the first X509TrustManager offered, or
     * null, which the caller turns into STATUS_FAILED; errors from the algorithm or the key store
     * propagate as exceptions.
     */
    private static X509TrustManager defaultTrustManager() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }
}
