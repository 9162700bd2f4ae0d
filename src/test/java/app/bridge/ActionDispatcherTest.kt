/*
 * Robolectric tests for ActionDispatcher, which is built from a target object and an integer kind;
 * each test hands it a small real or stubbed target and checks the effect. The cases cover replies
 * through a Reply, reading a registration id from a result bundle, clearing dropped-event rows,
 * passing keyboard content to a view, answering a pending image pick, vsync timing, track
 * candidates and a refresh routed to a fragment.
 */
package app.bridge

import android.content.ClipDescription
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.RoboCookieManager
import android.webkit.WebView
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import androidx.test.core.app.ApplicationProvider
import com.belrozo.videobox.view.sip.p2t.PhonePbxPTTFragment
import com.google.android.gms.tasks.Tasks
import events.EventStore
import java.io.File
import java.io.IOException
import media.TrackSet
import messaging.Reply
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDisplay
import picker.PickerDelegate
import platform.PlatformHostApi
import selection.TrackChooser
import video.FrameReleaseHelper

@RunWith(RobolectricTestRunner::class)
class ActionDispatcherTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Set only by the push-to-talk test, so tearDown can destroy the activity it launched.
     */
    private var activity: ActivityController<FragmentActivity>? = null

    @After
    fun tearDown() {
        activity?.destroy()
    }

    /**
     * Records every reply in order, so a test can check both the value and that exactly one reply
     * was sent.
     */
    private class Replies : Reply<Any?> {
        val sent = mutableListOf<Any?>()
        override fun send(reply: Any?) {
            sent.add(reply)
        }
    }

    @Test
    fun kind28RepliesTheFetchedValueOrTheWrappedErrorOnce() {
        val ok = Replies()
        // Kind 28 calls the PlatformHostApi lambda; a success reply is the value wrapped in a
        // one-element list, and null args are accepted.
        ActionDispatcher(PlatformHostApi { "token" }, 28).dispatchCall(null, ok)
        assertEquals(listOf(listOf("token")), ok.sent)
        val failed = Replies()
        ActionDispatcher(PlatformHostApi { throw IllegalStateException("down") }, 28).dispatchCall(null, failed)
        val error = failed.sent.single() as List<*>
        // An error reply starts with the exception's simple class name, then its toString text;
        // only those two elements are checked.
        assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: down"), error.take(2))
    }

    @Test
    fun otherKindSetsThirdPartyCookiesForTheWebViewAndRepliesNull() {
        val accepted = mutableListOf<Pair<WebView, Boolean>>()
        val manager = object : RoboCookieManager() {
            override fun setAcceptThirdPartyCookies(webview: WebView, accept: Boolean) {
                accepted.add(webview to accept)
            }
        }
        val view = WebView(context)
        val replies = Replies()
        // The args list is manager, web view and flag, in that order; the flag reaches that view
        // through that manager, and the reply is a list holding null.
        ActionDispatcher(Any(), 0).dispatchCall(listOf(manager, view, true), replies)
        assertEquals(listOf(view to true), accepted)
        assertEquals(listOf(listOf(null)), replies.sent)
    }

    @Test
    fun registrationIdIsReadFromTheReplyBundleInKeyOrder() {
        val dispatcher = ActionDispatcher(Any(), 0)
        // Builds the bundle from the pairs and runs extraction on an already completed task.
        fun extract(vararg pairs: Pair<String, String>): Any? {
            val bundle = Bundle().apply { pairs.forEach { putString(it.first, it.second) } }
            return dispatcher.extractRegistrationId(Tasks.forResult(bundle))
        }
        // Gives the IOException message, or null when extraction returned; any other exception
        // type fails the test.
        fun failure(block: () -> Any?): String? = try {
            block()
            null
        } catch (e: IOException) {
            e.message
        }
        // registration_id wins over unregistered, which wins over error; RST is reported as
        // INSTANCE_ID_RESET, another error text is passed through unchanged, and a bundle with
        // none of the keys, or a null result, gives SERVICE_NOT_AVAILABLE.
        assertEquals("id", extract("registration_id" to "id", "unregistered" to "u", "error" to "RST"))
        assertEquals("u", extract("unregistered" to "u", "error" to "RST"))
        assertEquals("INSTANCE_ID_RESET", failure { extract("error" to "RST") })
        assertEquals("TOO_MANY", failure { extract("error" to "TOO_MANY") })
        assertEquals("SERVICE_NOT_AVAILABLE", failure { extract("other" to "x") })
        assertEquals("SERVICE_NOT_AVAILABLE", failure { dispatcher.extractRegistrationId(Tasks.forResult(null)) })
    }

    @Test
    fun applyClearsDroppedEventsAndStampsTheUploadTimeFromTheClock() {
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT, reason INTEGER, events_dropped_count INTEGER)")
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms BIGINT)")
        db.execSQL("INSERT INTO log_event_dropped VALUES ('src', 1, 3)")
        db.execSQL("INSERT INTO global_log_event_state VALUES (7)")
        // The EventStore lambda is the clock, reading 42; apply returns null, empties
        // log_event_dropped and overwrites the old 7 with 42.
        assertNull(ActionDispatcher(EventStore { 42L }, 0).apply(db))
        db.rawQuery("SELECT COUNT(*) FROM log_event_dropped", null).use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }
        db.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state", null).use {
            it.moveToFirst()
            assertEquals(42L, it.getLong(0))
        }
        db.close()
    }

    @Test
    fun committedKeyboardContentIsReceivedByTheView() {
        val view = View(context)
        var received: ContentInfoCompat? = null
        // Returning null tells ViewCompat the listener consumed all of the payload.
        ViewCompat.setOnReceiveContentListener(view, arrayOf("image/*")) { _, payload -> received = payload; null }
        val uri = Uri.parse("content://media/gif/1")
        val link = Uri.parse("https://example.invalid/gif")
        val content = InputContentInfoCompat(uri, ClipDescription("gif", arrayOf("image/gif")), link)
        val opts = Bundle().apply { putString("k", "v") }

        // Flags 1 and opts go with the content; true means the view took it.
        assertTrue(ActionDispatcher(view, 0).onCommitContent(content, 1, opts))
        val payload = received!!
        assertEquals(ContentInfoCompat.SOURCE_INPUT_METHOD, payload.source)
        assertEquals(uri, payload.clip.getItemAt(0).uri)
        assertEquals(link, payload.linkUri)
        assertEquals("v", payload.extras!!.getString("k"))
        // The extras carry the caller's options plus the wrapped input-content entry, yet the next
        // assertion shows opts itself is left unchanged, so the extras are a copy.
        assertTrue(payload.extras!!.containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO"))
        assertFalse(opts.containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO"))
    }

    @Test
    fun pickedImageIsResizedWhenOptionsAskItAndThePathIsAnswered() {
        val picked = File.createTempFile("picked", ".jpg")
        val scaled = File.createTempFile("scaled", ".jpg")
        val delegate = PickerDelegate(object : PickerDelegate.ImageResizer() {
            // Returns the scaled path only for exactly 100 by 50 at quality 80, so the reply
            // proves the options arrived, the Long quality reaching the resizer as Int 80.
            override fun resizeImageIfNeeded(imagePath: String, maxWidth: Double?, maxHeight: Double?, imageQuality: Int) =
                if (maxWidth == 100.0 && maxHeight == 50.0 && imageQuality == 80) scaled.path else imagePath
        })
        val resized = Replies()
        delegate.pendingCallState = PickerDelegate.PendingCallState(PickerDelegate.ImageSelectionOptions(100.0, 50.0, 80L), resized)
        ActionDispatcher(delegate, 0).finishFileProcessing(picked.path)
        assertEquals(listOf(listOf(scaled.path)), resized.sent)
        // A resized result replaces the picked file, which is deleted.
        assertFalse(picked.exists())

        val kept = File.createTempFile("kept", ".jpg")
        val plain = Replies()
        // Without options nothing is resized: the picked path is answered as is and the file
        // stays.
        delegate.pendingCallState = PickerDelegate.PendingCallState(null, plain)
        ActionDispatcher(delegate, 0).finishFileProcessing(kept.path)
        assertEquals(listOf(listOf(kept.path)), plain.sent)
        assertTrue(kept.exists())
    }

    @Test
    fun vsyncTimingFollowsTheDisplayRefreshRate() {
        val display = ShadowDisplay.getDefaultDisplay()
        shadowOf(display).setRefreshRate(60f)
        val helper = FrameReleaseHelper()
        val dispatcher = ActionDispatcher(helper, 0)
        dispatcher.updateRefreshRate(display)
        // At 60 Hz a vsync lasts 1e9/60 ns, truncated to 16,666,666; the asserted offset is 80
        // percent of that, truncated.
        assertEquals(16_666_666L to 13_333_332L, helper.vsyncDurationNanos to helper.vsyncOffsetNanos)
        dispatcher.updateRefreshRate(null)
        assertEquals(C.TIME_UNSET to C.TIME_UNSET, helper.vsyncDurationNanos to helper.vsyncOffsetNanos)
    }

    @Test
    fun buildSpanLayoutMakesOneCandidatePerTrack() {
        val group = TrackGroup(
            Format.Builder().setId("a").build(),
            Format.Builder().setId("b").build(),
            Format.Builder().setId("c").build()
        )
        val parameters = TrackChooser.Parameters()
        val candidates = ActionDispatcher(parameters, 0)
            .buildSpanLayout(2, TrackSet(group), intArrayOf(4, 3, 0))
            .map { it as TrackChooser.DefaultCandidate }
        assertEquals(listOf("a", "b", "c"), candidates.map { it.format.id })
        assertEquals(listOf(0, 1, 2), candidates.map { it.trackIndex })
        assertEquals(listOf(4, 3, 0), candidates.map { it.formatSupport })
        assertTrue(candidates.all { it.rendererIndex == 2 && it.parameters === parameters })
    }

    @Test
    fun refreshIsRoutedToThePushToTalkScreenWhichStopsTheIndicator() {
        // setup drives the activity to resumed; the controller is kept for tearDown.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { activity = it }.get()
        val screen = PhonePbxPTTFragment()
        // commitNow creates the fragment's view at once, so refreshLayout is set before it is
        // read.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val layout = screen.refreshLayout!!
        layout.isRefreshing = true
        // The refresh is routed to the fragment, which turns the indicator off.
        ActionDispatcher(screen, 0).onRefresh()
        assertFalse(layout.isRefreshing)
    }
}
