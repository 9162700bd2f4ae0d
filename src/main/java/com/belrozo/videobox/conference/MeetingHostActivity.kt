/*
 * Sets up the meeting in onCreate: the Compose pages, the share viewer fragment, the toolbar
 * controller, the share listener and the picture-in-picture controls, and then joins. A tap on the
 * pages runs switchToolbar, whose flow writes confMain.toolbarShowing, and both the pages and
 * PresentModeFragment read that value. Share start and stop callbacks become intents on the
 * activity's ShareSourceViewModel. PipMeetingStateHolder, which the floating window shares, is
 * filled on create and reset only when the activity finishes.
 */
package com.belrozo.videobox.conference

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.belrozo.videobox.conference.jni.share.SimpleZoomShareUIListener
import com.belrozo.videobox.conference.ui.fragment.selector.ShareViewerSelectorFragment
import com.belrozo.videobox.services.ConfMainViewModel
import floating.window.PipController
import floating.window.PipMeetingState
import floating.window.PipMeetingStateHolder
import floating.window.PipWindow
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.business.ZmMeetingPages
import us.zoom.meeting.sharesource.viewmodel.ShareSourceViewModel
import us.zoom.meeting.toolbar.controller.usecase.ToolbarVisibilityControllerUseCase
import us.zoom.module.api.meeting.IZmMeetingService
import us.zoom.proguard.ShareSourceStatusIntent
import us.zoom.proguard.ShareUIListenerManager
import us.zoom.proguard.SwitchToolbarVisibilityIntent
import us.zoom.proguard.ToolbarVisibilityRepository
import us.zoom.proguard.ZmComposePageHost
import us.zoom.proguard.ZmModuleManager
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

/**
 * The meeting screen: the meeting's pages with the toolbar a tap on them shows, the share viewer
 * over them and the multitasking sheet. Leaving it shows the meeting in the picture-in-picture
 * window, whose buttons switch the user's audio and video.
 */
class MeetingHostActivity : ZMActivity(), ZmComposePageHost {

    /**
     * Lazy, because ViewModelProvider needs the activity's view model store, which cannot be
     * reached before the activity is attached during creation.
     */
    private val confMain by lazy { ViewModelProvider(this)[ConfMainViewModel::class.java] }
    /**
     * One repository instance is given to the controller and is also written in switchToolbar, so
     * both use the same locked flag.
     */
    private val toolbarRepository = ToolbarVisibilityRepository()
    private val toolbar = ToolbarVisibilityControllerUseCase(toolbarRepository)
    private var toolbarEvents: Job? = null

    /** The core's share callbacks: a share that starts or stops changes the meeting's share sources. */
    private val shareCallbacks = object : SimpleZoomShareUIListener() {
        // instType and userId are ignored, so any share start or stop sends the same intent.
        override fun OnShareSourceStarted(instType: Int, userId: Long) = shareSources().sendIntent(ShareSourceStatusIntent.ShareStarted)

        override fun OnShareSourceStopped(instType: Int, userId: Long) = shareSources().sendIntent(ShareSourceStatusIntent.ShareStopped)
    }

    override fun getAttachedActivity(): FragmentActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zm_meeting_host)
        findViewById<ComposeView>(R.id.meetingPages)!!.setContent {
            ZmMeetingPages.MainPage(this, confMain.toolbarShowing.collectAsState().value, ::switchToolbar)
        }
        // Only on a fresh start: after recreation the fragment manager restores the share viewer
        // itself, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.meetingShareContainer, ShareViewerSelectorFragment.newInstance())
                .commit()
        }
        toolbar.attachToActivity(this)
        ShareUIListenerManager.getInstance().addListener(shareCallbacks)
        // Cleared only when the activity is destroyed while finishing, so the floating window's
        // buttons keep working while the activity is stopped.
        PipMeetingStateHolder.controls = PipControls()
        // The meeting joins with its audio connected; video can be started where there is a camera.
        PipMeetingStateHolder.set(PipMeetingStateHolder.state.value.copy(isAudioConnected = true,
            isVideoAvailable = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)))
        ZmMeetingPages.joinMeeting()
    }

    private fun shareSources() = with(ShareSourceViewModel) { this@MeetingHostActivity.create() }

    /**
     * A tap on the content switches the toolbar: it shows, and hides again after the auto-hide
     * delay, or hides at once while it shows (the repository has it locked then).
     */
    private fun switchToolbar() {
        // Cancelling first drops any pending delay from an earlier tap, so an old auto-hide cannot
        // hide a toolbar that a newer tap has shown.
        toolbarEvents?.cancel()
        toolbarEvents = lifecycleScope.launch {
            toolbar.switchToolbarVisibility(SwitchToolbarVisibilityIntent(TOOLBAR_AUTO_HIDE_MS)).collect {
                // Steps run in order, each after its own delayMillis, counted from when the
                // previous step was applied.
                delay(it.delayMillis)
                toolbarRepository.locked = it.shouldShowToolbar
                confMain.toolbarShowing.value = it.shouldShowToolbar
            }
        }
    }

    override fun onStart() {
        super.onStart()
        PipWindow.hide()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // onUserLeaveHint fires when the user leaves by choice, such as by pressing Home, and not
        // when an incoming activity interrupts, so only then does the floating window appear.
        PipWindow.show(this)
    }

    override fun onDestroy() {
        ShareUIListenerManager.getInstance().removeListener(shareCallbacks)
        // Only when finishing: a destroy for recreation keeps the window, the controls, the shared
        // state and the pages for the new instance.
        if (isFinishing) {
            PipWindow.hide()
            PipMeetingStateHolder.controls = null
            PipMeetingStateHolder.set(PipMeetingState())
            ZmMeetingPages.release()
        }
        super.onDestroy()
    }

    /** The picture-in-picture window's buttons: mute or unmute the meeting audio, start or stop video. */
    private class PipControls : PipMeetingStateHolder.Controls {
        private val pip = PipController()

        override fun switchAudio() =
            if (pip.audioState.isAudioMuted()) pip.audioController.unmuteAudio() else pip.audioController.muteAudio()

        override fun switchVideo() {
            // Asks for the opposite of the holder's isVideoOn. Nothing happens when no meeting
            // service is registered.
            ZmModuleManager.getInstance().getService(IZmMeetingService::class.java)
                ?.openOrCloseVideo(!PipMeetingStateHolder.state.value.isVideoOn)
        }
    }

    companion object {
        private const val TOOLBAR_AUTO_HIDE_MS = 5_000L
    }
}
