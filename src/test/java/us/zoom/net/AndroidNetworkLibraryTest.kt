/*
 * Checks the two certificate checks the native network stack calls. Both return an
 * AndroidCertVerifyResult, and only its status is compared. A certificate that parses but is
 * self-signed is used to separate trust failures from parse failures. A few random bytes give the
 * parse-failure case. The chain check is measured against the platform trust store. The revocation
 * check is run on the same inputs and on an empty chain.
 */
package us.zoom.net

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Base64

/** The chain check and the revocation check the native network stack calls. */
@RunWith(RobolectricTestRunner::class)
class AndroidNetworkLibraryTest {

    /**
     * The constant is decoded from Base64 into DER bytes once for each test instance.
     */
    private val selfSigned = Base64.getDecoder().decode(SELF_SIGNED_DER_B64)
    /**
     * Five bytes that cannot parse as a DER certificate, used to reach the parse-failure status in
     * both checks.
     */
    private val garbage = byteArrayOf(1, 2, 3, 4, 5)

    @Test
    fun chainCheckUsesThePlatformTrustStore() {
        // The self-signed certificate parses, but its root is not in the platform trust store, so
        // the chain check reports no trusted root rather than a parse error.
        assertEquals(AndroidCertVerifyResult.STATUS_NO_TRUSTED_ROOT,
            AndroidNetworkLibrary.verifyServerCertificates(arrayOf(selfSigned), "RSA", "test.example").status)
        assertEquals(AndroidCertVerifyResult.STATUS_UNABLE_TO_PARSE,
            AndroidNetworkLibrary.verifyServerCertificates(arrayOf(garbage), "RSA", "test.example").status)
    }

    @Test
    fun revocationCheck() {
        // The revocation check reports OK for the self-signed certificate.
        assertEquals(AndroidCertVerifyResult.STATUS_OK, AndroidNetworkLibrary.verifyServerCertificateRevoked(arrayOf(selfSigned)).status)
        assertEquals(AndroidCertVerifyResult.STATUS_UNABLE_TO_PARSE, AndroidNetworkLibrary.verifyServerCertificateRevoked(arrayOf(garbage)).status)
        // An empty chain has nothing to parse, so the three-argument call reports FAILED rather
        // than a parse error.
        assertEquals(AndroidCertVerifyResult.STATUS_FAILED, AndroidNetworkLibrary.verifyServerCertificateRevoked(arrayOf(), "RSA", "test.example").status)
    }

    /**
     * The constant is private to the class and is read only through selfSigned.
     */
    private companion object {
        /** A self-signed RSA certificate for CN=test.example, valid 2020 to 2119. */
        const val SELF_SIGNED_DER_B64 = "MIIC/TCCAeWgAwIBAgIIZTWGppNh77IwDQYJKoZIhvcNAQELBQAwFzEVMBMGA1UEAxMMdGVzdC5leGFtcGxlMCAXDTIwMDEwMTAwNDEzM1oYDzIxMTkxMjA4MDA0MTMzWjAXMRUwEwYDVQQDEwx0ZXN0LmV4YW1wbGUwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDIlqqTlQTnTdV8bFNLYhmbkXgOwOY/WG1S1AHb+C6KzstJ42SZbqD8gAfcCzO9d+P/FW4qmN8u8GkT03oS3wHzuJrPswQrbRjxfzkElLFY3sx3y6ItUA6LbFeWMnELdz8rrbe8WWqix2VA3BFkuK8NUX4K2wU7TYptwy5JJteqb1DmSZh1uGUQIWVqPGah0C9aArxO/IA9BW7d3tTI3EXHD3IebThuGjELYH2vjvddRxNWAmNyyV9DlERQ4jKepTXeD8cP5TwJQmAImaohFOmU5P7HKI1Av8FFkJzcyFUPhG8VprxG+qjE2X7SJzEDATKxfvfgvA7RX0bwX0Gfb3knAgMBAAGjSzBJMB0GA1UdDgQWBBSJw1WXQ2O+Q/xiyMoboV7/1wdi8jAXBgNVHREEEDAOggx0ZXN0LmV4YW1wbGUwDwYDVR0TAQH/BAUwAwEB/zANBgkqhkiG9w0BAQsFAAOCAQEAU23E3tYniqjpjF7U5fgH4t747SgvtS2bfIn1dSQI5PH4teVvvy0za6MrEFAsivQZ/f1p7RwBjSfss+rA/14VIHioNY9CbQ0UQaBqH5uDd3+ruN9SUjgFXZuY998wUOlob6oYf1IEEBX6cOO57t7YQv95OBdOCAj1gWQwo58tF1ToAtL9zFOGgCHIHidqqP+YYlM+FgZV/oQXHN1dIqT1V1HrS49l7+8LS10/5nbKDS9KNVvwHLXACfqcvm6nblm5aZ8mxrQu3Hhy8q3dwX3I0N3W5HE4P2xPu6z3dc01TS1z2U/WlhN7fX+3k/s6OzyNspcQ5UEkjeRTcnOznq/hfA=="
    }
}
