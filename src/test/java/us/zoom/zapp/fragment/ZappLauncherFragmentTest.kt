/*
 * Drives the launcher fragment inside SimpleActivity under Robolectric and checks how it reacts to
 * values pushed into the shared per-instance view models and callback events. It reads the results
 * from the shown web view and from the next started activity. Each test first calls open(), which
 * builds the activity with ZappStartArguments for the PT_INST launcher page and idles the main
 * looper; closePage later tears that same controller down. Input arrives by emitting on
 * contextFlow or authorizeResultFlow, or by setting LiveData on the default common callback. Each
 * push is followed by idle(), so posted work runs before the assertions.
 */
package us.zoom.zapp.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.belrozo.videobox.SimpleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import us.zoom.proguard.ZappSdkService
import us.zoom.proguard.ZappStartArguments
import us.zoom.zapp.data.ZappAppInst
import us.zoom.zapp.data.ZappStartPageType
import us.zoom.zapp.protos.ZappProtos.ZappAuthInfo
import us.zoom.zapp.protos.ZappProtos.ZappAuthorizeResult
import us.zoom.zapp.protos.ZappProtos.ZappContext
import us.zoom.zapp.viewmodel.ZappCallBackViewModel
import us.zoom.zapp.viewmodel.ZappExternalViewModel

@RunWith(RobolectricTestRunner::class)
class ZappLauncherFragmentTest {

    /**
     * The tests compare loaded URLs against this to tell the launcher apart from the install and
     * error pages; a refused URL expects it with ?isSilent=true appended.
     */
    private val launcherUrl = "http://localhost:8080/apps/launcher"
    /**
     * open() assigns this and closePage tears it down, so a test that never calls open() makes
     * closePage throw on the uninitialised lateinit.
     */
    private lateinit var page: ActivityController<SimpleActivity>

    @After
    fun closePage() {
        page.pause().stop().destroy()
    }

    private fun open(): SimpleActivity {
        val info = ZappStartArguments.StartPageInfo(ZappStartPageType.LAUNCHER_PAGE, null, null, null)
        val args = Bundle().apply {
            // The fragment reads its start arguments under this key; the app id "launcher" is what
            // the external view model later reports as the context's appId.
            putParcelable("ZAPP_START_ARGUMENTS", ZappStartArguments(ZappAppInst.PT_INST, info, "launcher", null, null, null))
        }
        val intent = SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), ZappLauncherFragment::class.java.name, args)
        // Bringing the activity to resumed makes the fragment's observers active before any event
        // is pushed.
        page = Robolectric.buildActivity(SimpleActivity::class.java, intent).create().start().resume()
        idle()
        return page.get()
    }

    private fun openedApp(activity: SimpleActivity): ZappStartArguments.StartPageInfo {
        // nextStartedActivity pops the oldest recorded intent, so each call consumes one launch;
        // the opened app is expected as a SimpleActivity hosting ZappAppFragment with its own
        // start arguments.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ZappAppFragment::class.java.name, intent.getStringExtra("fragmentClass"))
        return intent.getBundleExtra("arguments")!!.getParcelable<ZappStartArguments>("ZAPP_START_ARGUMENTS")!!.startPageInfo
    }

    @Test
    fun launcherLoadsItsPageAndOpensThePickedApp() {
        val activity = open()
        assertEquals(launcherUrl, shadowOf(shownWebView(activity)).lastLoadedUrl)
        assertEquals("launcher", ZappExternalViewModel.getInstance(ZappAppInst.PT_INST).getZappContext()!!.appId)

        // A new context on the shared flow makes the launcher open that app; tryEmit does not
        // suspend, and idle() runs whatever the collector posts.
        ZappExternalViewModel.getInstance(ZappAppInst.PT_INST).contextFlow
            .tryEmit(ZappContext.newBuilder().setAppId("c3").setHomeUrl("https://apps.test/c3").build())
        idle()

        val app = openedApp(activity)
        assertEquals("c3", app.appId)
        assertEquals("https://apps.test/c3", app.homeUrl)
    }

    @Test
    fun installIsAuthorisedThenTheAppOpensAndErrorsShow() {
        val activity = open()
        val callback = ZappSdkService.forInst(ZappAppInst.PT_INST).getDefaultCommonCallbackUI()

        // An auth info carrying an install URL makes the launcher ask through a dialog, and only
        // confirming it loads the install URL.
        callback.getAuthInfoEvent().value = ZappAuthInfo.newBuilder().setLaunchMode(1).setInstallUrl("https://apps.test/install").build()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("https://apps.test/install", shadowOf(shownWebView(activity)).lastLoadedUrl)

        // A successful authorize result puts the launcher URL back in the web view and opens the
        // authorised app c4.
        ZappCallBackViewModel.getInstance(ZappAppInst.PT_INST).authorizeResultFlow
            .tryEmit(ZappAuthorizeResult.newBuilder().setResult(true).setAppId("c4").build())
        idle()
        assertEquals(launcherUrl, shadowOf(shownWebView(activity)).lastLoadedUrl)
        assertEquals("c4", openedApp(activity).appId)

        // Error code 15 leaves the launcher page as it is. Code 3 replaces the page with inline
        // HTML loaded through loadDataWithBaseURL, whose text contains "(3)".
        callback.getErrorCodeEvent().value = 15
        idle()
        assertEquals(launcherUrl, shadowOf(shownWebView(activity)).lastLoadedUrl)
        callback.getErrorCodeEvent().value = 3
        idle()
        assertTrue(shadowOf(shownWebView(activity)).lastLoadDataWithBaseURL.data.contains("(3)"))
    }

    @Test
    fun refusedUrlReopensTheLauncherSilentlyAndFailedAuthorisationReopensIt() {
        val activity = open()
        val webView = shownWebView(activity)

        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, webRequest("intent://evil")))
        idle()
        assertEquals("$launcherUrl?isSilent=true", shadowOf(webView).lastLoadedUrl)

        // A failed authorize result reloads the plain launcher URL, without the silent flag.
        ZappCallBackViewModel.getInstance(ZappAppInst.PT_INST).authorizeResultFlow
            .tryEmit(ZappAuthorizeResult.newBuilder().setResult(false).setReason("denied").build())
        idle()
        assertEquals(launcherUrl, shadowOf(webView).lastLoadedUrl)
    }
}
