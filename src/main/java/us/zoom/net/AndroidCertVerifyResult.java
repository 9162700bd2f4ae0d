/*
 * An immutable holder for one int status; callers compare getStatus() with STATUS_OK or with the
 * negative STATUS_* codes.
 */
package us.zoom.net;

/**
 * The result of a certificate check, handed back to the native network stack: a status code, one
 * of the {@code STATUS_*} constants (0 is a pass, every failure is negative).
 */
public class AndroidCertVerifyResult {
    /** The chain is trusted (or, for the revocation check, not found revoked). */
    public static final int STATUS_OK = 0;
    /** The check could not be made or failed for a reason none of the other codes names. */
    public static final int STATUS_FAILED = -1;
    /** The chain does not lead to a root that the platform trusts. */
    public static final int STATUS_NO_TRUSTED_ROOT = -2;
    /** A certificate of the chain has expired. */
    public static final int STATUS_EXPIRED = -3;
    /** A certificate of the chain is not valid yet. */
    public static final int STATUS_NOT_YET_VALID = -4;
    /** A certificate could not be parsed, or the chain is empty. */
    public static final int STATUS_UNABLE_TO_PARSE = -5;
    /** A certificate of the chain has been revoked. */
    public static final int STATUS_REVOKED = -7;

    private final int status;

    /**
     * Stores any int as given; nothing checks it against the STATUS_* constants.
     */
    public AndroidCertVerifyResult(int status) {
        this.status = status;
    }

    /**
     * A result is a pass only when this equals STATUS_OK (0); any negative value is a failure.
     */
    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Prints the bare number, for example "AndroidCertVerifyResult(-3)" for STATUS_EXPIRED.
        return "AndroidCertVerifyResult(" + status + ")";
    }
}
