/*
 * Checks ZmChatApp and ZappChatAppNativeCall. ZmChatApp turns chat app model data into an
 * OpenChatAppContext proto and hands its bytes to native. ZappChatAppNativeCall's sinks reach the
 * clipboard, a view model and the chat service. The Robolectric shadows record native calls in a
 * process-wide LOG, so @Before resets both before each test. The bridge is a singleton bound to
 * this test's provider, and it is unbound at the end of the test that binds it.
 */
package us.zoom.zapp.internal.jni

import android.content.ClipboardManager
import android.os.Looper
import androidx.core.content.getSystemService
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.belrozo.videobox.services.IMChatService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import us.zoom.module.api.chat.IIMChatService
import us.zoom.module.data.model.ZmChatAppModel
import us.zoom.proguard.ZappChatAppDataViewModel
import us.zoom.proguard.ZmModuleManager
import us.zoom.zapp.internal.jni.chatapp.ShadowZappChatAppNativeCall
import us.zoom.zapp.internal.jni.chatapp.ZappChatAppNativeCall
import us.zoom.zapp.protos.ZappProtos

@RunWith(RobolectricTestRunner::class)
class ZmChatAppTest {

    private val provider = ViewModelProvider(ViewModelStore(), ViewModelProvider.NewInstanceFactory())

    @Before
    fun reset() {
        ShadowZmChatApp.reset()
        ShadowZappChatAppNativeCall.reset()
    }

    @Test
    fun openChatAppContextGoesToNativeAsProto() {
        val app = ZmChatApp()
        val data = ZmChatAppModel.Data().apply {
            appId = "a1"; actionId = "act"; url = "https://app"; isGroup = true
            sessionId = "s1"; messageId = "m1"; threadId = "t1"
        }
        // Before initialize() the call returns null without reaching native. The final count of 2
        // shows this call was not logged.
        assertNull(app.getOpenChatAppContext(data))

        app.initialize()
        assertEquals(1, ShadowZappChatAppNativeCall.LOG.callsOf("nativeInit").size)
        assertTrue(ShadowZmChatApp.isRegistered())
        assertTrue(app.getOpenChatAppContext(data)!!.isNotEmpty())
        // The proto bytes are the first argument of the last native call. Parsing them back shows
        // fields copied from the model, plus appEnv 12 set by the app.
        val sent = ZappProtos.OpenChatAppContext.parseFrom(ShadowZmChatApp.LOG.lastArgs("doGetOpenChatAppContextImpl")[0] as ByteArray)
        assertEquals(12, sent.appEnv)
        assertEquals("a1", sent.zoomappId)
        assertEquals("t1", sent.threadId)

        data.action = "open"
        // This overload takes the Data from the model's bundle under ARG_DATA, so the changed
        // action reaches native just as with the direct overload.
        app.getOpenChatAppContext(ZmChatAppModel(null, bundleOf(ZmChatAppModel.ARG_DATA to data)))
        assertEquals("open", ZappProtos.OpenChatAppContext.parseFrom(ShadowZmChatApp.LOG.lastArgs("doGetOpenChatAppContextImpl")[0] as ByteArray).action)

        // With no threadId the call returns null before native, so only the two earlier calls are
        // logged.
        data.threadId = null
        assertNull(app.getOpenChatAppContext(data))
        assertEquals(2, ShadowZmChatApp.LOG.callsOf("doGetOpenChatAppContextImpl").size)
    }

    @Test
    fun nativeCallbacksReachClipboardViewModelAndChat() {
        val bridge = ZappChatAppNativeCall.getInstance()
        bridge.bindViewModelProvider(provider)

        // The sink takes a JSON object, copies its text field to the primary clip and shows a
        // toast.
        bridge.sinkCopyText("{\"text\":\"hi\"}")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService<ClipboardManager>()!!
        assertEquals("hi", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast())

        bridge.sinkCloseModal()
        // closeModal is posted to the main looper, so the LiveData holds it only after idling.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("closeModal", provider.get(ZappChatAppDataViewModel::class.java).chatAppLiveData.value!!.content)

        bridge.sinkComposeText("draft text")
        // The composed text becomes the draft of the IIMChatService registered with
        // ZmModuleManager.
        val chat = ZmModuleManager.getInstance().getService(IIMChatService::class.java) as IMChatService
        assertEquals("draft text", chat.draft)
        bridge.unbindViewModelProvider()
    }
}
