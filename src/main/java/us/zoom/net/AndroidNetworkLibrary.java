/*
 * Turns raw DER-style certificate byte arrays from the caller into status results.
 * verifyServerCertificates hands the full check to CertificateUtil. verifyServerCertificateRevoked
 * parses the chain itself, uses the last certificate as the PKIX trust anchor, and runs a
 * revocation-enabled path validation. The public overloads catch every Throwable and report
 * STATUS_FAILED, so callers always get a result object and never an exception.
 */
package us.zoom.net;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import us.zoom.proguard.CertificateUtil;
import us.zoom.proguard.LogMessageBuilder;
import us.zoom.proguard.Logger;

class AndroidNetworkLibrary {
    private static final String TAG = "AndroidNetworkLibrary";

    public AndroidNetworkLibrary() {
    }

    /**
     * Wraps CertificateUtil's status code in a result object. Any Throwable, including a runtime
     * error, becomes STATUS_FAILED after being logged.
     */
    public static AndroidCertVerifyResult verifyServerCertificates(byte[][] certChain, String authType, String host) {
        try {
            return new AndroidCertVerifyResult(CertificateUtil.verifyServerCertificates(certChain, authType, host));
        } catch (Throwable t) {
            Logger.error(TAG, t, "verifyServerCertificates exception");
            return new AndroidCertVerifyResult(AndroidCertVerifyResult.STATUS_FAILED);
        }
    }

    public static AndroidCertVerifyResult verifyServerCertificateRevoked(byte[][] certChain) throws KeyStoreException {
        // Precondition: the chain and its first entry must be non-null and the chain non-empty.
        // Otherwise an IllegalArgumentException is thrown whose message shows the whole array
        // through deepToString.
        if (certChain == null || certChain.length == 0 || certChain[0] == null) {
            throw new IllegalArgumentException(LogMessageBuilder.create("Expected non-null and non-empty certificate chain passed as |certChain|. |certChain|=")
                    .append(Arrays.deepToString(certChain)).toString());
        }
        X509Certificate[] certificates = new X509Certificate[certChain.length];
        try {
            // Entries are parsed in order into a same-sized array. The first entry that fails to
            // parse ends the method with STATUS_UNABLE_TO_PARSE, so no partly parsed chain is ever
            // validated.
            for (int i = 0; i < certChain.length; i++) {
                certificates[i] = CertificateUtil.createCertificateFromBytes(certChain[i]);
            }
        } catch (CertificateException | NoSuchAlgorithmException e) {
            return new AndroidCertVerifyResult(AndroidCertVerifyResult.STATUS_UNABLE_TO_PARSE);
        }
        // A single certificate has no issuer to check against, so it is reported OK without any
        // revocation lookup.
        if (certificates.length <= 1) {
            return new AndroidCertVerifyResult(AndroidCertVerifyResult.STATUS_OK);
        }
        // the last certificate in the chain is used as the trust anchor
        X509Certificate rootCertificate = certificates[certificates.length - 1];
        // The anchor has no name constraints (null). For a chain [leaf, intermediate, root], root
        // becomes the anchor here.
        Set<TrustAnchor> trustAnchors = Collections.singleton(new TrustAnchor(rootCertificate, null));
        CertificateFactory certificateFactory;
        try {
            certificateFactory = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e) {
            Logger.logError(TAG, e.getCause(), "CertificateException in X509Util");
            return new AndroidCertVerifyResult(AndroidCertVerifyResult.STATUS_OK);
        }
        ArrayList<X509Certificate> chainCertificates = new ArrayList<>();
        // Stops one short of the end so the anchor is left out of the path. For [leaf,
        // intermediate, root] the path is [leaf, intermediate], as PKIX expects a path that
        // excludes its trust anchor.
        for (int i = 0; i < certChain.length - 1; i++) {
            chainCertificates.add(certificates[i]);
        }
        CertPath certPath;
        try {
            certPath = certificateFactory.generateCertPath(chainCertificates);
        } catch (CertificateException e) {
            Logger.logError(TAG, e.getCause(), "CertificateException in X509Util");
            return new AndroidCertVerifyResult(AndroidCertVerifyResult.STATUS_OK);
        }
        PKIXParameters pkixParameters;
        try {
            pkixParameters = new PKIXParameters(trustAnchors);
        } catch (InvalidAlgorithmParameterException e) {
            Logger.logError(TAG, e.getCause(), "InvalidAlgorithmParameterException in X509Util");
            return new AndroidCertVerifyResult(AndroidCertVerifyResult.STATUS_OK);
        }
        // Revocation checking must be on, or the validator would never report a revoked
        // certificate. The two Security properties set next are process-wide and so also apply to
        // any other validation in the same process.
        pkixParameters.setRevocationEnabled(true);
        Security.setProperty("ocsp.enable", "true");
        Security.setProperty("com.sun.security.ocsp.timeout", "2");
        CertPathValidator certPathValidator;
        try {
            certPathValidator = CertPathValidator.getInstance("PKIX");
        } catch (NoSuchAlgorithmException e) {
            Logger.logError(TAG, e.getCause(), "NoSuchAlgorithmException in X509Util");
            return new AndroidCertVerifyResult(AndroidCertVerifyResult.STATUS_OK);
        }
        PKIXCertPathValidatorResult validatorResult;
        try {
            validatorResult = (PKIXCertPathValidatorResult) certPathValidator.validate(certPath, pkixParameters);
        } catch (InvalidAlgorithmParameterException e) {
            Logger.logError(TAG, e.getCause(), "InvalidAlgorithmParameterException in X509Util");
            return new AndroidCertVerifyResult(AndroidCertVerifyResult.STATUS_OK);
        } catch (CertPathValidatorException e) {
            Logger.logError(TAG, e.getCause(), "CertPathValidatorException in X509Util");
            // Revocation is recognised only by the exception message starting with this exact
            // text, not by exception type or reason code.
            if (e.getMessage() != null && e.getMessage().startsWith("Certificate has been revoked")) {
                return new AndroidCertVerifyResult(AndroidCertVerifyResult.STATUS_REVOKED);
            }
            return new AndroidCertVerifyResult(AndroidCertVerifyResult.STATUS_OK);
        }
        if (validatorResult != null) {
            return new AndroidCertVerifyResult(AndroidCertVerifyResult.STATUS_OK);
        }
        return new AndroidCertVerifyResult(AndroidCertVerifyResult.STATUS_REVOKED);
    }

    /**
     * authType and host are accepted but not used. Any exception from the one-argument form,
     * including the IllegalArgumentException for an empty chain, is logged and turned into
     * STATUS_FAILED.
     */
    public static AndroidCertVerifyResult verifyServerCertificateRevoked(byte[][] certChain, String authType, String host) {
        try {
            return verifyServerCertificateRevoked(certChain);
        } catch (Throwable t) {
            Logger.error(TAG, t, "verifyServerCertificates exception");
            return new AndroidCertVerifyResult(AndroidCertVerifyResult.STATUS_FAILED);
        }
    }
}
