/*
 * Runs one deferred action chosen by an integer index fixed at construction, casting the stored
 * target to the type that index expects. A wrong pairing of index and target throws
 * ClassCastException only when run executes, not when the instance is built. Most branches make a
 * single call on the cast target. A few hold their own logic: back-press exception filtering,
 * process pause and stop, crash-shielded event flushing and click-listener attachment, surface
 * teardown and a side-sheet settle step.
 */
package app.dispatch

import android.app.Activity
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.superOnBackPressed
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.pauseSent
import androidx.lifecycle.registry
import androidx.lifecycle.resumedCounter
import androidx.lifecycle.startedCounter
import androidx.lifecycle.stopSent
import androidx.media3.exoplayer.dash.D
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.rtsp.f_2
import appevents.AppEventUtils
import callbacks.ResultCallback
import channels.ChannelReply
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.sidesheet.o0
import com.google.android.material.sidesheet.setStateInternal
import com.belrozo.videobox.IMActivity
import com.belrozo.videobox.signin.BiometricActivity
import com.belrozo.videobox.view.sip.SipOverlay
import com.belrozo.videobox.view.sip.SipPanel
import com.belrozo.videobox.view.sip.livetranscript.PBXLiveTranscriptFragment
import com.google.common.util.concurrent.SettableFuture
import crashshield.CrashShield
import events.EventQueue
import events.FlushReason
import extractor.ExtractorPeriod
import java.lang.ref.Reference
import loader.LoadTask
import media.analytics.AnalyticsCollector
import media.analytics.ListenerEvent
import player.PlayerUpdater
import privacy.SensitiveDataUtils
import source.ProgressivePeriod
import status.StatusTracker
import sync.SyncTask
import us.zoom.apm.stats.ZMStats
import video.TextureSurfaceView
import viewindex.ViewClickListener
import viewindex.ViewHierarchy
import viewindex.ViewObserver

/**
 * Both fields are set once and nothing else is stored, so the same instance can be posted again
 * and repeats the same action each time.
 */
class DispatchRunnable(@JvmField val target: Any?, @JvmField val index: Int) : Runnable {

    override fun run() {
        // An index with no branch, such as 19, a negative value or anything above 28, reaches the
        // else branch, so its target must be a function.
        when (index) {
            0 -> {
                val activity = target as ComponentActivity
                // Only the two exceptions whose message matches the given text exactly are
                // swallowed; the same type with any other message, or a null message, is rethrown.
                try {
                    activity.superOnBackPressed()
                } catch (e: IllegalStateException) {
                    if (e.message != "Can not perform this action after onSaveInstanceState") {
                        throw e
                    }
                } catch (e: NullPointerException) {
                    if (e.message != "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference") {
                        throw e
                    }
                }
            }
            1 -> {
                val owner = target as ProcessLifecycleOwner
                // The counters are read when the runnable executes, not when it is posted, so an
                // activity that resumes in between keeps the pause from being sent.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // ON_STOP needs pauseSent, so this branch never sends stop ahead of pause; with
                // both counters at 0, one run sends ON_PAUSE and then ON_STOP.
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }
            2 -> {
                val collector = target as AnalyticsCollector
                // One event time is captured and used both for sendEvent and inside the
                // ListenerEvent, and the listeners are released only after the event has been sent
                // to them.
                val eventTime = collector.currentPlayerEventTime()
                collector.sendEvent(eventTime, 1028, ListenerEvent(eventTime, 1))
                collector.listeners.release()
            }
            3 -> {
                val dashMediaSource = target as DashMediaSource
                dashMediaSource.D()
            }
            // Completes the future with a null value.
            4 -> (target as SettableFuture<Any?>).set(null)
            5 -> (target as LoadTask.Listener).onLoadCompleted()
            6 -> f_2.A(target as f_2)
            7 -> {
                val period = target as ProgressivePeriod
                // A period released after this was posted gets no callback; an unreleased period
                // with a null callback throws NullPointerException at the !! operator.
                if (!period.released) {
                    period.callback!!.onContinueLoadingRequested(period)
                }
            }
            8 -> throw NullPointerException()
            9 -> androidx.work.impl.background.systemalarm.c_2.d(
                target as androidx.work.impl.background.systemalarm.c_2
            )
            10 -> {
                val reason = target as FlushReason
                // Once CrashShield flags EventQueue, the flush is skipped entirely; otherwise any
                // throwable from flushAndWait goes to handleThrowable instead of propagating.
                if (!CrashShield.isObjectCrashing(EventQueue::class.java)) {
                    try {
                        EventQueue.flushAndWait(reason)
                    } catch (t: Throwable) {
                        CrashShield.handleThrowable(EventQueue::class.java, t)
                    }
                }
            }
            11 -> {
                val observer = target as ViewObserver
                if (!CrashShield.isObjectCrashing(ViewObserver::class.java)) {
                    try {
                        // The inner catch takes every Exception, so the outer handler only sees
                        // Throwables that are not Exceptions, such as Errors.
                        try {
                            val reference: Reference<*> = observer.activityRef
                            // The reference is read twice, once for the root view and once for the
                            // activity, and both results must be non-null before any view is
                            // visited.
                            val rootView: View? = AppEventUtils.getRootView(reference.get() as Activity?)
                            val activity = reference.get() as Activity?
                            if (rootView != null && activity != null) {
                                for (view in ViewHierarchy.getClickableViews(rootView)) {
                                    // Sensitive views are skipped before their text is read.
                                    if (SensitiveDataUtils.isSensitiveData(view)) {
                                        continue
                                    }
                                    val text = ViewHierarchy.getTextOfView(view)
                                    // Only text 1 to 300 characters long gets a listener: an empty
                                    // label or one of 301 characters is skipped, and a
                                    // 12-character label is bound with the activity's
                                    // localClassName.
                                    if (text.length > 0 && text.length <= 300) {
                                        ViewClickListener.Binder.attachListener(view, rootView, activity.localClassName)
                                    }
                                }
                            }
                        } catch (ignored: Exception) {
                            // indexing failures are ignored
                        }
                    } catch (t: Throwable) {
                        CrashShield.handleThrowable(ViewObserver::class.java, t)
                    }
                }
            }
            // This branch and the other one-line branches below make a single call on the cast
            // target, passing false or null where they take an argument.
            12 -> SyncTask.runTask(target as SyncTask)
            13 -> (target as PlayerUpdater).update()
            14 -> (target as ResultCallback).deliver(null)
            15 -> (target as ExtractorPeriod).finishPreparation()
            16 -> (target as com.google.android.exoplayer2.ui.b_2).f(false)
            17 -> (target as com.google.android.exoplayer2.ui.c_2).c()
            18 -> {
                val surfaceView = target as TextureSurfaceView
                val surface: Surface? = surfaceView.surface
                // Listeners hear of destruction only if a surface existed. The texture is released
                // before the surface, and both fields are then cleared, so a second run finds
                // nothing to release.
                if (surface != null) {
                    for (listener in surfaceView.listeners) {
                        listener.onSurfaceDestroyed()
                    }
                }
                val surfaceTexture: SurfaceTexture? = surfaceView.surfaceTexture
                if (surfaceTexture != null) {
                    surfaceTexture.release()
                }
                if (surface != null) {
                    surface.release()
                }
                surfaceView.surfaceTexture = null
                surfaceView.surface = null
            }
            20 -> {
                val tracker = target as com.google.android.material.sidesheet.c_2
                tracker.b = false
                val sideSheetBehavior = tracker.`this$0`
                val dragHelper = sideSheetBehavior.o0
                // While continueSettling(true) returns true the tracker is called again with the same
                // value. Otherwise the state is set only while the sheet is settling.
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    tracker.a(tracker.a)
                } else if (sideSheetBehavior.state == SideSheetBehavior.STATE_SETTLING) {
                    sideSheetBehavior.setStateInternal(tracker.a)
                }
            }
            // Passes false as the only argument.
            21 -> (target as StatusTracker).update(false)
            22 -> IMActivity.handleDeferredCreate(target as IMActivity)
            23 -> BiometricActivity.startFreezeCountdown(target as BiometricActivity)
            24 -> PBXLiveTranscriptFragment.refreshTranscript(target as PBXLiveTranscriptFragment)
            25 -> SipPanel.Dialog.refresh(target as SipPanel.Dialog)
            26 -> SipOverlay.Dialog.updateVisibility(target as SipOverlay.Dialog)
            27 -> (target as io.flutter.plugin.platform.p_2).e(false)
            28 -> (target as ChannelReply).send(null)
            else -> {
                // Any index not listed above expects a function target.
                @Suppress("UNCHECKED_CAST")
                ZMStats.runSafely(target as () -> Unit)
            }
        }
    }
}
