/*
 * Adapts many callback interfaces onto one object: each override casts target to the type that
 * callback expects and forwards the call, usually to a static helper of that type or to a method
 * on target. kind matters only in dispatchCall, invoke and onServiceEvent, where it picks which
 * target type and behaviour apply; every other override ignores it. A dispatcher built with a
 * target of the wrong type fails with ClassCastException at the first callback, not at
 * construction. Both fields are read-only, so calls share no changing state.
 */
package app.bridge

import android.content.ClipData
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Display
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.FragmentResultListener
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.text.CueGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import collect.ReadOnlyCollection
import collect.ReadOnlyList
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.messaging.n0_2
import com.belrozo.annotate.popup.toolbarpopup.MenuListPopup
import com.belrozo.videobox.fragment.MMSSOLoginFragment
import com.belrozo.videobox.fragment.ZmIntuneWebViewFragment
import com.belrozo.videobox.view.mm.IMVirtualBkgBottomView
import com.belrozo.videobox.view.sip.PhonePBXVoiceMailFragment
import com.belrozo.videobox.view.sip.p2t.PhonePbxPTTFragment
import com.belrozo.videobox.view.sip.sms.PbxSmsFragment
import com.belrozo.videobox.view.sip.sms.ZmPhoneChatInputFragmentBase
import com.belrozo.videobox.view.sip.t_2
import com.belrozo.videobox.view.sip.w_2
import com.belrozo.videobox.view.sip.y_2
import dispatch.BackgroundTask
import drm.DrmEvents
import events.EventStore
import firebase.CoreMessages
import firebase.CorePlugin
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import java.io.File
import java.io.IOException
import java.util.ArrayList
import legacyplayer.LegacyPlayer
import listeners.Consumer
import listeners.ListenerRegistry
import media.TrackSet
import messaging.MessageChannel
import messaging.Reply
import picker.PickerDelegate
import platform.PlatformHostApi
import platform.PlatformMessages
import player.PlayerEvents
import playerutil.LegacyListenerRegistry
import selection.TrackChooser
import sessions.SessionEvents
import sources.SourceEvents
import tasks.TaskContinuation
import us.zoom.proguard.OnPositionPickedListener
import us.zoom.proguard.ServiceUiEvent
import us.zoom.proguard.ServiceUiEvents
import us.zoom.proguard.VoiceMailEvent
import us.zoom.proguard.VoiceMailEvents
import us.zoom.uicommon.widget.bar.ZmCircleProgressbar
import us.zoom.uicommon.widget.recyclerview.ZMBaseRecyclerViewAdapter
import video.FrameReleaseHelper
import webview.WebViewMessages

/**
 * Forwards a callback to [target]; [kind] selects the behaviour of callbacks
 * that several targets share.
 */
class ActionDispatcher(
    @JvmField val target: Any,
    @JvmField val kind: Int
) :
    InputConnectionCompat.OnCommitContentListener,
    FragmentResultListener,
    ListenerRegistry.Event<Any?>,
    Consumer<Any?>,
    PlayerEvents.Listener,
    TrackChooser.Candidate.Factory,
    LegacyListenerRegistry.Event<Any?>,
    EventStore.Function<Any?, Any?>,
    SessionEvents.Listener,
    SourceEvents.Listener,
    FrameReleaseHelper.DisplayHelper.Listener,
    TaskContinuation<Any?, Any?>,
    OnCompleteListener<Any?>,
    ZMBaseRecyclerViewAdapter.OnItemClickListener,
    VoiceMailEvents.Listener,
    TabLayoutMediator.TabConfigurationStrategy,
    ServiceUiEvents.Listener,
    SwipeRefreshLayout.OnRefreshListener,
    OnPositionPickedListener,
    ZmCircleProgressbar.OnProgressBarClickListener,
    MessageChannel.Handler<Any?>,
    PickerDelegate.PathListener {
    override fun onPositionPicked(position: Int) {
        t_2.onPositionPicked(target as t_2, position)
    }

    /**
     * The target holds the exception, and each dispatcher passed in reports that same exception
     * through dispatchError.
     */
    override fun accept(dispatcher: Any?) {
        val error = target as Exception
        (dispatcher as DrmEvents.EventDispatcher).dispatchError(error)
    }

    /**
     * Runs two statements on the given database, one after the other: first it empties
     * log_event_dropped entirely, then it stamps last_metrics_upload_ms in global_log_event_state
     * with the store clock's current time. It always returns null, and the statements' row counts
     * are not inspected.
     */
    override fun apply(db: Any?): Any? {
        val store = target as EventStore
        val database = db as SQLiteDatabase
        database.compileStatement("DELETE FROM log_event_dropped").execute()
        database.compileStatement(
            "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()
        ).execute()
        return null
    }

    override fun dispatchCall(
        args: Any?,
        reply: Reply<Any?>
    ) {
        // Only kinds 26 and 28 are handled specially; any other kind falls into the cookie branch.
        when (kind) {
            26 -> {
                val plugin = target as CorePlugin
                val list = ArrayList<Any?>()
                val result = CoreMessages.HostApi.ListReply(list, reply)
                val completion = TaskCompletionSource<Any?>()
                // The work runs on the shared cached thread pool, so this method returns before a
                // reply is sent. The completion source is shared between the background task and
                // forwardResult, which links the pool thread's work to the reply.
                FlutterFirebasePlugin.cachedThreadPool.execute(BackgroundTask(24, plugin, completion))
                CorePlugin.forwardResult(completion, result)
            }

            28 -> {
                val api = target as PlatformMessages.HostApi
                var list = ArrayList<Any?>()
                try {
                    // target must also be a PlatformHostApi. The fetched value goes at index 0 of
                    // a fresh list. If fetch throws, the whole list is replaced by the wrapped
                    // error, so reply.send runs once on either path.
                    list.add(0, (api as PlatformHostApi).fetch())
                } catch (e: Throwable) {
                    list = PlatformMessages.wrapError(e)
                }
                reply.send(list)
            }

            else -> {
                // Arguments: cookie manager, web view and whether third-party cookies are accepted.
                val list = args as List<*>
                // args must be a list of at least three entries in this order. A shorter list or
                // wrong types throw before the try block, so in that case no reply is sent.
                val manager = list[0] as CookieManager
                val view = list[1] as WebView
                val accept = list[2] as Boolean
                val wrapped: List<Any?> = try {
                    manager.setAcceptThirdPartyCookies(view, accept)
                    listOf(null)
                } catch (e: Throwable) {
                    WebViewMessages.wrapError(e)
                }
                reply.send(wrapped)
            }
        }
    }

    @Throws(IOException::class)
    override fun extractRegistrationId(task: Task<Any?>): Any? {
        // A missing bundle is treated the same as the service being unreachable.
        val result = task.result as Bundle?
            ?: throw IOException("SERVICE_NOT_AVAILABLE")
        // Keys are checked in order: registration_id wins over unregistered, and the error key is
        // read only when neither is present.
        var value = result.getString("registration_id")
        if (value != null) {
            return value
        }
        value = result.getString("unregistered")
        if (value != null) {
            return value
        }
        val error = result.getString("error")
        // Comparing from the literal side keeps a null error out of this branch. RST maps to
        // INSTANCE_ID_RESET, and any other error text becomes the exception message unchanged.
        if ("RST".equals(error)) {
            throw IOException("INSTANCE_ID_RESET")
        } else if (error != null) {
            throw IOException(error)
        } else {
            val message = StringBuilder()
            message.append("Unexpected response: ")
            message.append(result)
            // The bare Throwable only supplies a stack trace for the warning; the caller still
            // gets SERVICE_NOT_AVAILABLE.
            val throwable = Throwable()
            Log.w("FirebaseMessaging", message.toString(), throwable)
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
    }

    override fun finishFileProcessing(fileName: String) {
        val delegate = target as PickerDelegate
        // Only the read of the pending image options happens under pendingCallStateLock; resizing
        // and file deletion run outside it. With no pending call state, the file is passed on
        // unchanged.
        val imageOptions = synchronized(delegate.pendingCallStateLock) {
            val pendingCallState = delegate.pendingCallState
            if (pendingCallState != null) {
                pendingCallState.imageOptions
            } else {
                null
            }
        }
        val finalImagePath: String?
        if (imageOptions != null) {
            val maxWidth = imageOptions.maxWidth
            val maxHeight = imageOptions.maxHeight
            val imageQuality = imageOptions.quality.toInt()
            val resizedPath = delegate.imageResizer.resizeImageIfNeeded(fileName, maxWidth, maxHeight, imageQuality)
            // The original file is no longer needed once a resized copy exists.
            if (resizedPath != null && resizedPath != fileName) {
                File(fileName).delete()
            }
            // A null resizedPath is passed on as the final path, and in that case the original
            // file is kept.
            finalImagePath = resizedPath
        } else {
            finalImagePath = fileName
        }
        delegate.finishWithSuccess(finalImagePath)
    }

    override fun updateRefreshRate(display: Display?) {
        val helper = target as FrameReleaseHelper
        // Example: a 60 Hz display gives 1e9 / 60 = 16,666,666 ns per vsync after truncation, and
        // an offset of 80 percent, 1,333,333,280 / 100 = 13,333,332 ns. Multiplying before
        // dividing keeps the Long arithmetic from dropping the fraction early.
        if (display != null) {
            val nanosPerSecond = 1E09
            val vsyncDurationNanos = (nanosPerSecond / display.refreshRate).toLong()
            helper.vsyncDurationNanos = vsyncDurationNanos
            helper.vsyncOffsetNanos = (vsyncDurationNanos * 80L) / 100L
        } else {
            // Without a display, both values are reset to TIME_UNSET rather than left at their
            // previous values.
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            helper.vsyncDurationNanos = C.TIME_UNSET
            helper.vsyncOffsetNanos = C.TIME_UNSET
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(listener: Any?) {
        // Only kinds 2 and 9 deliver cues. Kind 2 passes target as a CueGroup to a
        // Player.Listener, and kind 9 passes it as a list to a LegacyPlayer.Listener. Kind 3 and
        // every other kind ignore the listener.
        when (kind) {
            2 -> {
                (listener as Player.Listener).onCues(target as CueGroup)
            }

            3 -> {
                // Nothing to notify for this event.
            }

            9 -> {
                (listener as LegacyPlayer.Listener).onCues(target as List<Nothing>)
            }

            else -> {
                // Nothing to notify for this event.
            }
        }
    }

    override fun onClick() {
        (target as ZmPhoneChatInputFragmentBase).onProgressBarClick()
    }

    override fun onCommitContent(
        inputContentInfo: InputContentInfoCompat,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        // target must be the View that receives the committed content.
        val view = target as View
        val sdkInt = Build.VERSION.SDK_INT
        var extras = opts
        // The read-URI-permission flag asks for permission on the content URI first, and only on
        // API 25 or later. If that request fails, the content is refused.
        if (sdkInt >= 25 && (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            // The platform content info is stored under the androidx extra key in a copy of opts,
            // so the caller's bundle is not modified; a null opts gets a new bundle instead.
            val contentInfo = inputContentInfo.unwrap() as Parcelable
            if (extras == null) {
                extras = Bundle()
            } else {
                extras = Bundle(extras)
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo)
        }
        // The input-method content becomes a single-item clip built from its description and
        // content URI.
        val clipData = ClipData(
            inputContentInfo.description,
            ClipData.Item(inputContentInfo.contentUri)
        )
        val builder: ContentInfoCompat.Builder
        if (sdkInt >= 31) {
            builder = ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD)
        } else {
            builder = ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD)
        }
        builder.setLinkUri(inputContentInfo.linkUri)
        builder.setExtras(extras)
        // performReceiveContent returns the part of the payload that was not consumed, so true
        // means the view took all of it.
        return ViewCompat.performReceiveContent(view, builder.build()) == null
    }

    override fun onComplete(task: Task<Any?>) {
        val intent = target as Intent
        // The task's own result is ignored; only the stored intent is used, whether the task
        // succeeded or failed.
        n0_2.b(intent)
    }

    override fun onConfigureTab(
        tab: TabLayout.Tab,
        position: Int
    ) {
        val imVirtualBkgBottomView = target as IMVirtualBkgBottomView
        IMVirtualBkgBottomView.configureTab(imVirtualBkgBottomView, tab, position)
    }

    override fun onFragmentResult(
        key: String,
        bundle: Bundle
    ) {
        @Suppress("UNCHECKED_CAST")
        val function = target as Function2<String, Bundle, Any?>
        function.invoke(key, bundle)
    }

    override fun onItemClick(
        adapter: ZMBaseRecyclerViewAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val menuListPopup = target as MenuListPopup
        MenuListPopup.onItemClick(menuListPopup, adapter, view, position)
    }

    override fun onRefresh() {
        val phonePbxPTTFragment = target as PhonePbxPTTFragment
        PhonePbxPTTFragment.onPullRefresh(phonePbxPTTFragment)
    }

    override fun onVoiceMailEvent(event: VoiceMailEvent) {
        val phonePBXVoiceMailFragment = target as PhonePBXVoiceMailFragment
        PhonePBXVoiceMailFragment.onVoiceMailEvent(phonePBXVoiceMailFragment, event)
    }

    override fun onServiceEvent(event: ServiceUiEvent) {
        // Kinds 16, 17, 21 and 24 each select one target type. Every other kind is routed to y_2,
        // so an unexpected kind fails with ClassCastException unless target is a y_2.
        when (kind) {
            16 -> {
                val host = target as MMSSOLoginFragment
                MMSSOLoginFragment.onServiceEvent(host, event)
            }

            17 -> {
                val zmIntuneWebViewFragment = target as ZmIntuneWebViewFragment
                ZmIntuneWebViewFragment.onServiceEvent(zmIntuneWebViewFragment, event)
            }

            21 -> {
                val pbxSmsFragment = target as PbxSmsFragment
                PbxSmsFragment.onServiceEvent(pbxSmsFragment, event)
            }

            24 -> {
                val sipView = target as w_2
                w_2.onServiceEvent(sipView, event)
            }

            else -> {
                val sipView = target as y_2
                y_2.onServiceEvent(sipView, event)
            }
        }
    }

    override fun buildSpanLayout(
        rendererIndex: Int,
        group: TrackSet,
        formatSupport: IntArray
    ): ReadOnlyList<*> {
        // Candidates are built in track order. formatSupport is indexed by track and needs at
        // least group.length entries, or the loop throws. Example: a group of three tracks yields
        // three candidates using formatSupport[0], [1] and [2]. An empty group yields an empty
        // list.
        val parameters = target as TrackChooser.Parameters
        val builder = ReadOnlyCollection.Builder<TrackChooser.DefaultCandidate>()
        // One candidate per track of the group.
        var trackIndex = 0
        while (trackIndex < group.length) {
            val candidate = TrackChooser.DefaultCandidate(
                rendererIndex,
                group,
                trackIndex,
                parameters,
                formatSupport[trackIndex]
            )
            builder.add(candidate)
            trackIndex += 1
        }
        return builder.build()
    }
}
