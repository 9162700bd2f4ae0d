/*
 * Checks that ZmSideCarApp reaches native only after initialize(). It also checks how
 * ZappSidecarNativeCall answers document status, locale and action status, and forwards speaker
 * updates to SidecarViewModel. @Before resets both shadows' logs and binds the singleton bridge to
 * a fresh provider. @After unbinds it and restores the default locale captured when the test
 * instance was built, because one test changes the locale process-wide.
 */
package us.zoom.zapp.internal.jni

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.proguard.SideCarLogic
import us.zoom.proguard.SidecarViewModel
import us.zoom.zapp.internal.jni.sidecar.ShadowZappSidecarNativeCall
import us.zoom.zapp.internal.jni.sidecar.ZappSidecarNativeCall
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ZmSideCarAppTest {

    private val provider = ViewModelProvider(ViewModelStore(), ViewModelProvider.NewInstanceFactory())
    private val bridge = ZappSidecarNativeCall.getInstance()
    private val locale = Locale.getDefault()

    @Before
    fun bind() {
        ShadowZmSideCarApp.reset()
        ShadowZappSidecarNativeCall.reset()
        bridge.bindViewModelProvider(provider)
    }

    @After
    fun unbind() {
        bridge.unbindViewModelProvider()
        Locale.setDefault(locale)
    }

    @Test
    fun callsReachNativeOnlyOnceInitialized() {
        val app = ZmSideCarApp()
        // Before initialize(), a document change returns false and the context request returns an
        // empty string.
        assertFalse(app.onDocumentsChange("{}"))
        assertEquals("", app.doGetOpenSidecarContext("r", "a", "open"))

        app.initialize()
        assertEquals(1, ShadowZappSidecarNativeCall.LOG.callsOf("nativeInit").size)
        assertTrue(app.onDocumentsChange("{\"docs\":[]}"))
        // The JSON is forwarded unchanged along with an int 1.
        assertEquals(listOf("{\"docs\":[]}", 1), ShadowZmSideCarApp.LOG.callsOf("onDocumentsChangeImpl").single().toList())
    }

    @Test
    fun documentStatusIsReadFromTheDocumentFolder() {
        // Each doc gets a status from its name in the document folder, and ids are kept in order.
        // a.pdf exists there and is downloaded, while ../a.pdf and the missing b.pdf are none.
        val dir = File(SideCarLogic.SideCarStatusHelper.getDocumentDirPath()).apply { mkdirs() }
        File(dir, "a.pdf").writeText("pdf")
        val answer = JSONObject(bridge.sinkGetDocumentsStatus("m",
            "{\"docs\":[{\"id\":7,\"name\":\"a.pdf\"},{\"id\":8,\"name\":\"../a.pdf\"},{\"id\":9,\"name\":\"b.pdf\"}]}"))
        val docs = answer.getJSONArray("docs")
        assertEquals(listOf("downloaded", "none", "none"), (0 until docs.length()).map { docs.getJSONObject(it).getString("status") })
        assertEquals(7, docs.getJSONObject(0).getInt("id"))
    }

    @Test
    fun localeIsMappedToTheWebAppsLanguages() {
        // Taiwan maps to zh-TW and Brazilian Portuguese to pt-pt. Dutch, which has no mapping,
        // falls back to en.
        Locale.setDefault(Locale.TAIWAN)
        assertEquals("zh-TW", bridge.sinkGetCurrentLocale())
        Locale.setDefault(Locale("pt", "BR"))
        assertEquals("pt-pt", bridge.sinkGetCurrentLocale())
        Locale.setDefault(Locale("nl", "NL"))
        assertEquals("en", bridge.sinkGetCurrentLocale())
    }

    @Test
    fun nativeRequestsReachTheViewModel() {
        // With nothing pending, the action status reads none.
        assertEquals("none", bridge.sinkGetSidecarActionStatus())
        bridge.sinkUpdateSpeakersChange("m", "{\"speakers\":[]}")
        shadowOf(Looper.getMainLooper()).idle()
        val call = provider.get(SidecarViewModel::class.java).funcCalledLive.value!!
        assertEquals("updateSpeaker", call.funcName)
        assertEquals("{\"speakers\":[]}", call.param)
    }
}
