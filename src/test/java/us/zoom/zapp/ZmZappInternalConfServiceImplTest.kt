/*
 * Drives the internal app service through its message entry point and the native callback
 * singletons, with the native layers replaced by shadows that log each call and its arguments.
 * Each test starts a fresh IMActivity whose fragment manager hosts the sheets and panels, sends a
 * typed message or calls an opener, and idles the main looper so posted work runs. It then reads
 * what was passed to native code, which fragment appeared and what its web view loaded. Each test
 * ends by calling the sink method the native side would call and checking that the fragment is
 * gone. The shared shadow logs are cleared before every test.
 */
package us.zoom.zapp

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belrozo.videobox.IMActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import us.zoom.core.model.ZmMainboardType
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.module.ZmModules
import us.zoom.module.api.zapp.internal.IZmZappInternalService
import us.zoom.module.data.model.ZmChatAppModel
import us.zoom.module.data.model.ZmPhoneAppModel
import us.zoom.module.data.types.ZmZappMsgType
import us.zoom.proguard.PhoneSmsSummaryOpener
import us.zoom.proguard.VideoZappModule
import us.zoom.proguard.ZappBaseModule
import us.zoom.proguard.ZappDataModels
import us.zoom.proguard.ZappMessage
import us.zoom.proguard.ZappSummarySheetFragment
import us.zoom.proguard.ZmModuleManager
import us.zoom.zapp.fragment.ZappAppFragment
import us.zoom.zapp.internal.jni.ShadowZmChatApp
import us.zoom.zapp.internal.jni.ShadowZmSideCarApp
import us.zoom.zapp.internal.jni.ZmPhoneApp
import us.zoom.zapp.internal.jni.chatapp.ZappChatAppNativeCall
import us.zoom.zapp.internal.jni.phoneapp.ZappPhoneAppNativeCall
import us.zoom.zapp.internal.jni.sidecar.ZappSidecarNativeCall
import us.zoom.zapp.jni.common.ShadowCommonZapp
import us.zoom.zapp.protos.ZappProtos

@RunWith(RobolectricTestRunner::class)
class ZmZappInternalConfServiceImplTest {

    /**
     * Taken from the module manager and cast to the concrete class, so the tests exercise the
     * registered instance rather than a new one.
     */
    private val service = ZmModuleManager.getInstance().getService(IZmZappInternalService::class.java) as ZmZappInternalConfServiceImpl
    private lateinit var home: ActivityController<IMActivity>
    private val fragments get() = home.get().supportFragmentManager

    @Before
    fun openHome() {
        ShadowZmChatApp.LOG.clear()
        ShadowZmSideCarApp.LOG.clear()
        ShadowCommonZapp.LOG.clear()
        // The activity is created, started and resumed so fragment transactions made by the
        // service can commit, and the idle runs anything posted during startup.
        home = Robolectric.buildActivity(IMActivity::class.java).create().start().resume()
        idle()
    }

    @After
    fun closeHome() {
        home.pause().stop().destroy()
    }

    /**
     * Runs every task queued on the main looper, so work the service posts is done before the
     * assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Wraps the payload in a ZappMessage addressed by the ordinal of the internal module and the
     * ordinal of the message type, then idles.
     */
    private fun send(type: ZmZappMsgType, data: Any) {
        service.onMessageReceived(ZappMessage(ZmModules.MODULE_ZAPP_INTERNAL.ordinal, type.ordinal, data))
        idle()
    }

    /**
     * Flattens a view tree depth first, with each view before its children, so searches can reach
     * widgets inside dialogs and fragments.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Null when no summary sheet is present; singleOrNull also gives null if there is more than
     * one.
     */
    private fun sheet() = fragments.fragments.filterIsInstance<ZappSummarySheetFragment>().singleOrNull()

    /**
     * The sheet's views are searched from its dialog window's decor view, and exactly one
     * ZmSafeWebView must be there.
     */
    private fun sheetWebView() = views(sheet()!!.dialog!!.window!!.decorView).filterIsInstance<ZmSafeWebView>().single()

    @Test
    fun appStartMadeTheOneVideoModuleThatKeepsTheFeatureToggles() {
        // Asking for two different mainboard types returns the same module object, so toggles made
        // through the service reach it.
        val module = service.createModule(ZmMainboardType.zChatApp)
        assertTrue(module is VideoZappModule)
        assertSame(module, service.createModule(ZmMainboardType.zVideoApp))
        // Feature 4 is turned on and then off, and the module must report each state back.
        service.onToggleFeature(4, true)
        assertTrue((module as ZappBaseModule).isFeatureEnabled(4))
        service.onToggleFeature(4, false)
        assertTrue(!module.isFeatureEnabled(4))
    }

    @Test
    fun smartSummaryMessageOpensItsSheetWhichLoadsTheAppTheCoreAnswersAndClosesOnTheCoresCommand() {
        val data = ZmChatAppModel.Data().apply {
            appId = "s1"; actionId = "a1"; url = "https://apps.test/s1"; isGroup = true
            sessionId = "g1"; messageId = "m1"; threadId = "t1"
        }
        val bundle = Bundle().apply {
            putString("title", "Summary"); putBoolean("isGroup", true)
            putString("targetUrl", "https://apps.test/summary"); putSerializable(ZmChatAppModel.ARG_DATA, data)
        }

        send(ZmZappMsgType.OPEN_CHATAPP_SMART_SUMMARY, ZmChatAppModel(fragments, bundle))

        // The last logged argument of the native context call is the serialized
        // OpenChatAppContext, and parsing it shows which app and environment value were requested.
        val request = ZappProtos.OpenChatAppContext.parseFrom(ShadowZmChatApp.LOG.lastArgs("doGetOpenChatAppContextImpl")[0] as ByteArray)
        assertEquals("s1", request.zoomappId)
        assertEquals(12, request.appEnv)
        // The sheet's web view loads the targetUrl from the bundle, not the url in the data model.
        assertEquals("https://apps.test/summary", shadowOf(sheetWebView()).lastLoadedUrl)
        assertTrue(views(sheet()!!.dialog!!.window!!.decorView).any { it is TextView && it.text.startsWith("Summary") })

        // Stands in for the native side asking to close the modal; once the looper idles, the
        // sheet must be removed.
        ZappChatAppNativeCall.getInstance().sinkCloseModal()
        idle()
        assertEquals(null, sheet())
    }

    @Test
    fun smsSheetAsksTheCoreToOpenItsAppAndClosesOnTheCoresCommand() {
        val data = ZmPhoneAppModel.Data().apply {
            appId = "p1"; actionId = "a2"; sessionId = "c1"; smsExtensionJson = "{}"; url = "https://apps.test/sms"; appFeature = 3
        }

        // Opened directly through PhoneSmsSummaryOpener rather than through a service message, and
        // the request goes through the common native call instead of the chat app one.
        PhoneSmsSummaryOpener.open(fragments, Bundle().apply {
            putString("title", "SMS"); putSerializable(ZmPhoneAppModel.ARG_CONTEXT_DATA, data)
        })
        idle()

        val param = ZappProtos.ZappOpenAppParam.parseFrom(ShadowCommonZapp.LOG.lastArgs("getOpenAppContextImpl")[0] as ByteArray)
        assertEquals("p1", param.appId)
        assertEquals(32, param.runningEnv)
        assertEquals("https://apps.test/sms", shadowOf(sheetWebView()).lastLoadedUrl)

        assertTrue("the phone app is registered with the core", ZmModuleManager.getInstance().getModule(ZmPhoneApp.TAG)!!.isInitialized)

        ZappPhoneAppNativeCall.getInstance().sinkCloseModal()
        idle()
        assertEquals(null, sheet())
    }

    @Test
    fun sidecarMessagesReachTheNativeSidecarAndItsScreenWhichAnswersTheCoreReloadsAndCloses() {
        // An added document reaches native code as JSON holding the document id and the action
        // "add", with 1 as the second argument.
        send(ZmZappMsgType.ON_DOCUMENTS_CHANGE, ZappDataModels.DocumentsChangeModel("d1", ZappDataModels.CHANGE_ADDED))
        val args = ShadowZmSideCarApp.LOG.lastArgs("onDocumentsChangeImpl")
        val json = JSONObject(args[0] as String)
        assertEquals("d1", json.getJSONArray("docs").getJSONObject(0).getString("id"))
        assertEquals("add", json.getString("action"))
        assertEquals(1, args[1])

        val sidecar = ZappSidecarNativeCall.getInstance()
        val query = """{"docs":[{"id":7,"name":"a.pdf"}]}"""
        // Before any sidecar screen exists, the status query is answered with an empty string.
        assertEquals("no sidecar screen to answer", "", sidecar.sinkGetDocumentsStatus("m", query))
        send(ZmZappMsgType.OPEN_SIDECAR_CONTEXT, ZappDataModels.SideCarContextModel(fragments,
            Bundle().apply { putString("appId", "sc"); putString("url", "https://side.test/panel") }))
        val panel = fragments.fragments.single { it is ZappAppFragment }
        // Once the panel is open it answers the query, here reporting the status "none" for the
        // one document asked about.
        assertEquals("none", JSONObject(sidecar.sinkGetDocumentsStatus("m", query)).getJSONArray("docs").getJSONObject(0).getString("status"))

        // A refresh replaces the panel with a new fragment instance, whose web view loads the new
        // address with a context query parameter appended.
        send(ZmZappMsgType.REFRESH_SIDECAR_URL, ZappDataModels.SideCarUrlModel("https://side.test/doc", "sc", "open"))
        val refreshed = fragments.fragments.single { it is ZappAppFragment }
        assertTrue(refreshed !== panel)
        val web = views(refreshed.requireView()).filterIsInstance<ZmSafeWebView>().single()
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("https://side.test/doc?context="))
        assertTrue(sidecar.sinkGetDocumentsStatus("m", query).isNotEmpty())

        // Closing removes the panel, and with no screen left the status query is empty again.
        sidecar.sinkCloseSidecar("ended")
        idle()
        assertTrue(fragments.fragments.none { it is ZappAppFragment })
        assertEquals("", sidecar.sinkGetDocumentsStatus("m", query))
    }
}
