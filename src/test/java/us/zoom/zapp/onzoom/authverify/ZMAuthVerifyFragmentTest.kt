/*
 * Checks the email verification page that ZMAuthVerifyFragment shows in a SimpleActivity: its web
 * view, the headers it loads with, the title bar, and how it reacts to fragment results and to
 * messages from its script. open builds the activity with an optional url argument. post imitates
 * the page's script by sending one JSON message to the bridge registered on the web view, then
 * drains the main looper. The checks read the shadow web view's last url, headers and back calls,
 * the title text, the finishing flag and the sign-in requests recorded by MainService.
 */
package us.zoom.zapp.onzoom.authverify

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import us.zoom.proguard.ZmModuleManager
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
class ZMAuthVerifyFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Cast to MainService to read cid, did and the recorded sign-in requests.
     */
    private val mainService = ZmModuleManager.getInstance().getService(IMainService::class.java) as MainService
    private val pages = mutableListOf<ActivityController<SimpleActivity>>()

    @After
    fun closePages() = pages.forEach { it.pause().stop().destroy() }

    /**
     * Drains the main looper, so bridge handling and fragment-result listeners have run before the
     * asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(url: String?): SimpleActivity {
        // A null url leaves the argument out altogether, which the empty-page test depends on.
        val args = Bundle().apply { if (url != null) putString("url", url) }
        val intent = SimpleActivity.newIntent(app, ZMAuthVerifyFragment::class.java.name, args)
        val page = Robolectric.buildActivity(SimpleActivity::class.java, intent).create().start().resume()
        pages += page
        idle()
        return page.get()
    }

    /**
     * The web view is taken as the container's first child; the cast fails if anything else sits
     * there.
     */
    private fun webView(activity: SimpleActivity) =
        (activity.findViewById<ViewGroup>(R.id.ze_common_webview_container)!!).getChildAt(0) as ZmSafeWebView

    /** What the page's script does: posts one message through the bridge. */
    private fun post(activity: SimpleActivity, method: String, params: String = "{}") {
        // Fetched from the shadow under the web view's own interface name, so the message enters
        // by the same route the page's script uses.
        val bridge = shadowOf(webView(activity)).getJavascriptInterface(ZmSafeWebView.JS_INTERFACE_NAME) as WebViewJsInterface
        // Every message uses request id 1 and embeds params as raw JSON, so callers must pass an
        // object string.
        bridge.postMessage("""{"requestId":"1","method":"$method","params":$params}""")
        idle()
    }

    private fun title(activity: SimpleActivity) = activity.findViewById<TextView>(R.id.ze_txt_title)!!.text.toString()

    @Test
    fun pageLoadsItsUrlWithTheClientHeadersUnderTheEmailJoinBar() {
        val activity = open("https://a.test/verify")

        val web = shadowOf(webView(activity))
        assertEquals("https://a.test/verify", web.lastLoadedUrl)
        val headers = web.lastAdditionalHttpHeaders
        // The guest token, OS, client and device ids, and an action list that names jumpToSignIn,
        // all go as extra headers with the first load.
        assertEquals("local-guest-access-token", headers["x-guest-access-token"])
        assertEquals("android", headers["deviceOs"])
        assertEquals(mainService.cid, headers["ZM-CID"])
        assertEquals(mainService.did, headers["ZM-DID"])
        assertTrue(headers["clientActionOptions"]!!.contains("\"jumpToSignIn\""))
        assertEquals(app.getString(R.string.zm_ze_join_via_email_title_523701), title(activity))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }

    @Test
    fun signInFromThePageOpensTheClientSignInAndLeaves() {
        val activity = open("https://a.test/verify")
        // The page's view is destroyed and made again while the page stays, as on a back stack.
        val page = activity.supportFragmentManager.findFragmentByTag(ZMAuthVerifyFragment::class.java.name)!!
        // Detaching and attaching again recreates only the view while the fragment stays; the
        // sign-in message must still work after that.
        activity.supportFragmentManager.beginTransaction().detach(page).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(page).commitNow()
        // The count is taken beforehand, so the assert checks for exactly one new request.
        val requests = mainService.signIn.signInRequests.size

        post(activity, "jumpToSignIn", """{"loginType":"email","email":"a@b.test"}""")

        // The email from the message's params reaches the client's sign-in request, and the
        // activity then finishes.
        assertEquals(requests + 1, mainService.signIn.signInRequests.size)
        assertEquals("a@b.test", mainService.signIn.signInRequests.last()!!.email)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun afterTheLoadUrlResultThePageKeepsItsUrlAndCloseGoesBackToTheParent() {
        val activity = open("https://a.test/verify")
        val results = mutableListOf<String>()
        // Collects the back result the page raises when it closes.
        activity.supportFragmentManager.setFragmentResultListener("key_on_back", activity) { key, _ -> results += key }

        // The load-url result neither replaces a url given in the arguments nor fills the title
        // bar container.
        activity.supportFragmentManager.setFragmentResult("key_update_ui_load_url", Bundle())
        idle()
        assertEquals("https://a.test/verify", shadowOf(webView(activity)).lastLoadedUrl)
        assertEquals(0, activity.findViewById<ViewGroup>(R.id.zapp_common_title_bar)!!.childCount)

        // The config result does load the guest sign-in address, here with showTitleBar=false,
        // whereas the empty page in the next test gets true.
        activity.supportFragmentManager.setFragmentResult("key_get_ze_config_for_domain", Bundle())
        idle()
        assertEquals("http://localhost:8080/events/guest-login?showTitleBar=false", shadowOf(webView(activity)).lastLoadedUrl)

        // closeWindow sends key_on_back to the parent instead of finishing the activity.
        post(activity, "closeWindow")
        assertEquals(listOf("key_on_back"), results)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun loadUrlResultLoadsTheGuestSignInIntoAnEmptyPage() {
        val activity = open(null)
        // Without a url, nothing is loaded when the page opens.
        assertNull(shadowOf(webView(activity)).lastLoadedUrl)

        activity.supportFragmentManager.setFragmentResult("key_update_ui_load_url", Bundle())
        idle()

        val web = shadowOf(webView(activity))
        // Here the load-url result loads the guest sign-in address with the title bar shown, and
        // with the same client headers.
        assertEquals("http://localhost:8080/events/guest-login?showTitleBar=true", web.lastLoadedUrl)
        assertEquals("android", web.lastAdditionalHttpHeaders["deviceOs"])
    }

    @Test
    fun verificationTitleSwapsTheBarWhoseBackStepsBackInThePage() {
        val activity = open("https://a.test/verify")

        // The verification title changes the bar's text, and back then steps back inside the web
        // view while it can go back, leaving the activity open.
        post(activity, "setTitle", """{"title":"Verification"}""")
        assertEquals(app.getString(R.string.zm_ze_verification_title_523701), title(activity))
        shadowOf(webView(activity)).setCanGoBack(true)
        activity.findViewById<View>(R.id.ze_btn_back)!!.performClick()
        idle()
        assertEquals(1, shadowOf(webView(activity)).goBackInvocations)
        assertFalse(activity.isFinishing)

        // With the email title back, the back button finishes the activity even though the shadow
        // still reports that the web view can go back.
        post(activity, "setTitle", """{"title":"Join via Email"}""")
        activity.findViewById<View>(R.id.ze_btn_back)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
