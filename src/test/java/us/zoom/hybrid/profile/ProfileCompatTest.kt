/*
 * Checks ProfileCompat against the MULTI_PROFILE flag. With the flag off, every profile name
 * resolves to the shared default profile and nothing is created. With it on, profiles are created,
 * listed, set on ZmSafeWebView instances and deleted, while the default profile and any profile in
 * use are kept.
 */
package us.zoom.hybrid.profile

import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.proguard.FeatureFlags

@RunWith(RobolectricTestRunner::class)
class ProfileCompatTest {

    private val compat = ProfileCompat.ProfileCompatHolder.getInstance()
    private val default = DefaultProfileFactory.DefaultProfileHolder.getInstance()
    private fun webView() = ZmSafeWebView(ApplicationProvider.getApplicationContext())

    /**
     * Sets the flag back off after each test; the first test never sets it and expects it off.
     */
    @After
    fun flagOff() = FeatureFlags.setEnabled("MULTI_PROFILE", false)

    @Test
    fun withoutMultiProfileEveryNameIsTheDefaultProfile() {
        val webView = webView()
        assertEquals(listOf("Default"), compat.profileNames)
        assertSame(default, compat.getProfile("work"))
        assertSame(default, compat.getOrCreateProfile("work"))
        assertFalse(compat.deleteProfile("Default"))
        // Ignored with the flag off: once the flag is on, this view still reports Default.
        compat.setWebViewProfile(webView, "work")
        assertSame(default, compat.getWebViewProfile(webView))

        // Nothing was created while the flag was off.
        FeatureFlags.setEnabled("MULTI_PROFILE", true)
        assertEquals(listOf("Default"), compat.profileNames)
        assertEquals("Default", compat.getWebViewProfile(webView).name)
    }

    @Test
    fun profilesAreCreatedListedUsedByWebViewsAndDeleted() {
        FeatureFlags.setEnabled("MULTI_PROFILE", true)
        // Non-null once the flag is on; the new profile has type MULTI.
        val work = compat.getOrCreateProfile("work")!!
        assertEquals("work", work.name)
        assertEquals(IProfile.Type.MULTI, work.type)
        assertEquals(listOf("Default", "work"), compat.profileNames)
        assertEquals("work", compat.getProfile("work")!!.name)
        assertNull(compat.getProfile("home"))

        val webView = webView()
        assertEquals("Default", compat.getWebViewProfile(webView).name)
        compat.setWebViewProfile(webView, "work")
        assertEquals("work", compat.getWebViewProfile(webView).name)
        // Refused while a web view still uses the profile.
        assertFalse("in use", compat.deleteProfile("work"))

        compat.setWebViewProfile(webView, "Default")
        assertTrue(compat.deleteProfile("work"))
        // A second delete finds nothing and returns false.
        assertFalse(compat.deleteProfile("work"))
        assertFalse("the default stays", compat.deleteProfile("Default"))
        assertEquals(listOf("Default"), compat.profileNames)
        assertNull(compat.getProfile("work"))
    }
}
