/*
 * Robolectric tests for DispatchRunnable, which takes a target and an index and, when run, does
 * one thing chosen by that index: 0 presses back and finishes an activity, 1 pauses and stops the
 * process lifecycle, 18 tears down a texture surface, 11 hooks click logging, 10 flushes events,
 * 20 advances a side sheet's settle, and other indexes just run the target. Launched activities
 * are collected so tearDown can end them.
 */
package app.dispatch

import android.app.Activity
import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.Surface
import android.widget.Button
import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.registry
import androidx.lifecycle.stopSent
import com.belrozo.videobox.IMActivity
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.sidesheet.c_2
import crashshield.CrashShield
import events.EventQueue
import events.FlushReason
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import video.TextureSurfaceView
import viewindex.ViewObserver

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {

    private val controllers = mutableListOf<ActivityController<*>>()

    private fun <T : Activity> launch(controller: ActivityController<T>): T {
        controllers += controller
        return controller.setup().get()
    }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
    }

    @Test
    fun backPressFinishesTheActivity() {
        val activity = launch(Robolectric.buildActivity(ComponentActivity::class.java))
        DispatchRunnable(activity, 0).run()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun processLifecycleSendsPauseThenStopWhenNothingRuns() {
        val owner = ProcessLifecycleOwner.get() as ProcessLifecycleOwner
        // Forced to resumed so there is something to pause and stop.
        owner.registry.currentState = Lifecycle.State.RESUMED
        val events = mutableListOf<Lifecycle.Event>()
        val observer = LifecycleEventObserver { _, event -> events += event }
        owner.lifecycle.addObserver(observer)
        // Adding an observer replays the events up to the current state, so those are dropped
        // before the run.
        events.clear()

        DispatchRunnable(owner, 1).run()

        // The owner lives for the whole process, so the observer is removed before asserting.
        owner.lifecycle.removeObserver(observer)
        assertEquals(listOf(Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP), events)
        assertTrue(owner.stopSent)
    }

    @Test
    fun surfaceTeardownTellsListenersOnce() {
        val view = TextureSurfaceView(RuntimeEnvironment.getApplication())
        val texture = SurfaceTexture(0)
        view.surfaceTexture = texture
        view.surface = Surface(texture)
        var destroyed = 0
        view.listeners += TextureSurfaceView.Listener { destroyed++ }

        DispatchRunnable(view, 18).run()
        // The second run finds nothing left to release, so listeners hear only one teardown.
        DispatchRunnable(view, 18).run()

        assertEquals(1, destroyed)
        assertNull(view.surface)
        assertNull(view.surfaceTexture)
    }

    @Test
    fun clickIndexingAttachesOnlyShortTexts() {
        val activity = launch(Robolectric.buildActivity(Activity::class.java))
        var clicks = 0
        // A short label, an empty label and a 301-character label; only the first should be
        // logged.
        val buttons = listOf("OK", "", "x".repeat(301)).map { label ->
            Button(activity).apply { text = label; setOnClickListener { clicks++ } }
        }
        activity.setContentView(LinearLayout(activity).apply { buttons.forEach { addView(it) } })

        DispatchRunnable(ViewObserver(activity), 11).run()
        buttons.forEach { it.performClick() }

        // All three clicks still reach their own listeners, so logging wraps them without
        // replacing them.
        assertEquals(3, clicks)
        // The log line is the activity's local class name, a colon and the text.
        assertEquals(listOf("${activity.localClassName}: OK"), ShadowLog.getLogsForTag("ViewClickListener").map { it.msg })
    }

    @Test
    fun eventFlushIsSkippedOnceTheQueueCrashed() {
        fun flushes() = ShadowLog.getLogsForTag("EventQueue").size
        DispatchRunnable(FlushReason.EXPLICIT, 10).run()
        assertEquals(1, flushes())

        // Reporting a throwable for EventQueue to CrashShield makes later flushes be skipped, so
        // the count stays 1.
        CrashShield.handleThrowable(EventQueue::class.java, IllegalStateException("upload failed"))
        DispatchRunnable(FlushReason.EXPLICIT, 10).run()
        assertEquals(1, flushes())
    }

    @Test
    fun homeRunsItsDeferredCreate() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val home = launch(Robolectric.buildActivity(IMActivity::class.java, intent))
        // The deferred create work is posted to the main looper, so idling runs it before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Basic plan", home.supportActionBar!!.subtitle)
    }

    @Test
    fun otherIndexesRunTheTaskSafely() {
        var ran = false
        DispatchRunnable({ ran = true }, 99).run()
        assertTrue(ran)
        // The throwing task must not escape run, or this test would fail.
        DispatchRunnable({ throw IllegalStateException("task failed") }, 99).run()
    }

    @Test
    fun sideSheetSettleMovesTheSheetAndPostsTheContinuation() {
        val activity = launch(Robolectric.buildActivity(Activity::class.java))
        val behavior = SideSheetBehavior<View>()
        val sheet = View(activity)
        val root = CoordinatorLayout(activity)
        root.addView(sheet, CoordinatorLayout.LayoutParams(300, CoordinatorLayout.LayoutParams.MATCH_PARENT).apply { this.behavior = behavior })
        activity.setContentView(root)
        shadowOf(Looper.getMainLooper()).idle()
        behavior.state = SideSheetBehavior.STATE_EXPANDED
        // Expanding with a laid-out sheet starts a settle, so the state reads settling first.
        assertEquals(SideSheetBehavior.STATE_SETTLING, behavior.state)

        // The private settle tracker is read by reflection so it can be wrapped for index 20.
        val tracker = SideSheetBehavior::class.java.getDeclaredField("stateSettlingTracker")
            .apply { isAccessible = true }.get(behavior)!!
        // Each run moves the sheet on and posts the continuation again while the drag helper settles.
        repeat(10) {
            // Each step moves the clock 100 ms, a second over ten runs, so the settle has time to
            // finish.
            ShadowSystemClock.advanceBy(Duration.ofMillis(100))
            DispatchRunnable(c_2(tracker), 20).run()
        }
        // Expanded means the sheet's right edge meets the root's: left is root width minus 300.
        assertEquals(root.width - sheet.width, sheet.left)
        assertTrue(c_2(tracker).b)

        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SideSheetBehavior.STATE_EXPANDED, behavior.state)
    }
}
