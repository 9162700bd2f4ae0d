/*
 * Uses a minimal UniteFragmentLogic subclass whose abstract hooks return null or do nothing, so
 * only the base class's own behavior runs. It checks that the web view creation error shows the
 * generic unknown-error text as a long toast. It also checks that reading the permission property
 * twice returns two different objects.
 */
package us.zoom.unite.logic

import android.widget.Toast
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import us.zoom.hybrid.safeweb.ZmJsClient
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.hybrid.safeweb.data.ZmJsRequest
import us.zoom.proguard.LogicHost
import us.zoom.proguard.PathProvider
import us.zoom.proguard.WebRequestHandler
import us.zoom.proguard.WebStateHolder
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
class UniteFragmentLogicTest {

    /**
     * The host is an empty LogicHost object, and the Fragment passed in is never attached to an
     * activity.
     */
    private class PageLogic(fragment: Fragment) : UniteFragmentLogic<Fragment>(fragment, object : LogicHost {}) {
        override fun getDownloadDelegate(): PathProvider? = null
        override fun getWebState(): WebStateHolder? = null
        override fun getCurrentUrl(): String? = null
        override fun getJsClient(): ZmJsClient? = null
        override fun bindWebView(zmSafeWebView: ZmSafeWebView?) {}
        override fun handleJsRequest(zmJsRequest: ZmJsRequest?): WebRequestHandler.WebRequestResult? = null
    }

    @Test
    fun webViewErrorToastsAndEachCallGetsANewPermissionChecker() {
        val logic = PageLogic(Fragment())
        logic.showToast(IUniteLogic.ToastType.CREATE_WEBVIEW_ERROR)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.zm_alert_unknown_error), ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)

        // Two reads that are not the same object show that the getter builds a new checker on
        // every access instead of caching one.
        assertNotSame(logic.permission, logic.permission)
    }
}
