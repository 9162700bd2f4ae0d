/*
 * Robolectric tests that host ZEDefaultFragment in SimpleActivity and check what it loads, which
 * headers it sends, and when it closes. Each test plays the page's script by posting JSON messages
 * straight into the web view's JavaScript bridge. open() builds every page through resume and
 * records its controller, so the @After method can tear all of them down. The main looper is idled
 * after every step because loads and bridge messages run as posted tasks. Tests that register a
 * replacement main service depend on @After to put the captured original back.
 */
package us.zoom.zapp.onzoom.common

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.services.MainService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.module.api.IMainService
import us.zoom.proguard.WebViewJsInterface
import us.zoom.proguard.ZmAccountProvider
import us.zoom.proguard.ZmModuleManager
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
class ZEDefaultFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    private val mainService = ZmModuleManager.getInstance().getService(IMainService::class.java) as MainService
    private val pages = mutableListOf<ActivityController<SimpleActivity>>()

    @After
    fun closePagesAndRestore() {
        // Taking every opened page through pause, stop and destroy keeps activities from one test
        // alive into the next.
        pages.forEach { it.pause().stop().destroy() }
        ZmModuleManager.getInstance().registerService(IMainService::class.java, mainService)
    }

    /**
     * Runs every task already due on the main looper without moving the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(url: String = "https://e.test/p"): SimpleActivity {
        // SimpleActivity instantiates the fragment from its class name. The url argument is the
        // address the page loads, which the first test checks.
        val intent = SimpleActivity.newIntent(app, ZEDefaultFragment::class.java.name, Bundle().apply { putString("url", url) })
        val page = Robolectric.buildActivity(SimpleActivity::class.java, intent).create().start().resume()
        pages += page
        idle()
        return page.get()
    }

    private fun webView(activity: SimpleActivity) =
        activity.findViewById<ViewGroup>(R.id.ze_common_webview_container)!!.getChildAt(0) as ZmSafeWebView

    /** What the page's script does: posts one message through the bridge. */
    private fun post(activity: SimpleActivity, method: String, params: String = "{}") {
        // Robolectric's shadow returns the object registered under the bridge name. Calling
        // postMessage on it reaches the same handler that a page script's call would.
        val bridge = shadowOf(webView(activity)).getJavascriptInterface(ZmSafeWebView.JS_INTERFACE_NAME) as WebViewJsInterface
        // The params text is spliced in unquoted, so callers must pass a JSON object. The default
        // is an empty one.
        bridge.postMessage("""{"requestId":"1","method":"$method","params":$params}""")
        idle()
    }

    private fun closeButton(activity: SimpleActivity) = activity.findViewById<View>(R.id.ze_common_loading_close)!!

    @Test
    fun pageLoadsItsUrlAndClosesWhenItsScriptAsks() {
        val activity = open()
        val web = shadowOf(webView(activity))
        assertEquals("https://e.test/p", web.lastLoadedUrl)
        // With no signed-in user, the first load carries the guest access token header.
        assertEquals("local-guest-access-token", web.lastAdditionalHttpHeaders["x-guest-access-token"])

        post(activity, "closeWindow")

        assertTrue(activity.isFinishing)
    }

    @Test
    fun closeButtonClosesThePageUntilTheScriptHidesIt() {
        val shown = open()
        assertEquals(View.VISIBLE, closeButton(shown).visibility)
        closeButton(shown).performClick()
        assertTrue(shown.isFinishing)

        // A fresh page shows the button again. Only the hide message turns it to GONE.
        val hidden = open()
        post(hidden, "setHybridHeader", """{"closeButton":"hide"}""")
        assertEquals(View.GONE, closeButton(hidden).visibility)
    }

    @Test
    fun reloadLoadsTheGivenUrlWithTheSignedInUsersZak() {
        // This override makes the fragment treat the user as signed in. The @After method
        // re-registers the captured service afterwards.
        ZmModuleManager.getInstance().registerService(IMainService::class.java, object : MainService(app) {
            override fun isUserLogin() = true
        })
        val activity = open()

        post(activity, "callNativeReloadUrl", """{"url":"https://e.test/next"}""")

        val web = shadowOf(webView(activity))
        assertEquals("https://e.test/next", web.lastLoadedUrl)
        assertEquals(ZmAccountProvider.getInstance().account.digitalSignageZak, web.lastAdditionalHttpHeaders["zak"])
        // A signed-in reload sends the zak header in place of the guest token, not alongside it.
        assertNull(web.lastAdditionalHttpHeaders["x-guest-access-token"])
    }

    @Test
    fun signInAndJoinCloseThePageOnlyWithANonZeroCloseFlag() {
        val activity = open()
        // With closeFlag 0 the sign-in request is still forwarded to the main service, but neither
        // call closes the page.
        post(activity, "jumpToSignInMultParams", """{"loginType":"sso","email":"k@e.test","closeFlag":0}""")
        post(activity, "callNativeJoinMeetingMultParams", """{"closeFlag":0}""")
        assertEquals("k@e.test", mainService.signIn.signInRequests.last()!!.email)
        assertFalse(activity.isFinishing)

        post(activity, "callNativeJoinMeetingMultParams", """{"closeFlag":1}""")
        assertTrue(activity.isFinishing)

        val other = open()
        // The plain jumpToSignIn has no closeFlag, and it closes the page after forwarding the
        // sign-in.
        post(other, "jumpToSignIn", """{"loginType":"sso","email":"j@e.test"}""")
        assertEquals("j@e.test", mainService.signIn.signInRequests.last()!!.email)
        assertTrue(other.isFinishing)
    }

    @Test
    fun backStepsBackInThePageThenCloses() {
        val activity = open()
        // setCanGoBack sets what canGoBack reports. While there is history, back steps the web
        // view back once; once there is none, back finishes the activity.
        shadowOf(webView(activity)).setCanGoBack(true)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(webView(activity)).goBackInvocations)
        assertFalse(activity.isFinishing)

        shadowOf(webView(activity)).setCanGoBack(false)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
