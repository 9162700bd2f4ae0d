/*
 * Shows that ShareViewerSelectorFragment puts the viewer the current share needs into
 * R.id.chosenViewContainer, and swaps it only when that need changes. A plain share source first
 * yields a ShareViewFragment. Refreshing ShareSourceViewModel with the same source keeps the very
 * same fragment instance. Overriding to a source that is in present mode replaces it with
 * PresentModeFragment. ShareSourceDataSource, ShareSourceHelper and the present-mode setting are
 * process-wide, so clear() undoes each of them.
 */
package com.belrozo.videobox.conference.ui.fragment.selector

import android.os.Looper
import com.belrozo.videobox.IMActivity
import com.belrozo.videobox.confapp.meeting.share.ZmShareMultiInstHelper
import com.belrozo.videobox.conference.ui.fragment.presentmode.fragment.PresentModeFragment
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.meeting.sharesource.datasource.ShareSourceDataSource
import us.zoom.meeting.sharesource.viewmodel.ShareSourceViewModel
import us.zoom.proguard.DisplayShareSourceIntent
import us.zoom.proguard.ShareRequiredState
import us.zoom.proguard.ShareSourceHelper
import us.zoom.proguard.ShareSourceModel.ShareSource
import us.zoom.proguard.ShareViewFragment
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
class ShareViewerSelectorFragmentTest {

    @After
    fun clear() {
        ShareSourceHelper.setCurrentNormalShareSource(null)
        ZmShareMultiInstHelper.getInstance().settingsByInstType.setPresentMode(1, false)
        ShareSourceDataSource.removeShareSource(ShareRequiredState(1, 7))
        ShareSourceDataSource.removeShareSource(ShareRequiredState(1, 8))
    }

    @Test
    fun selectorShowsTheViewerTheShareNeeds() {
        ShareSourceHelper.setCurrentNormalShareSource(ShareSource(1, 7))
        val activity = Robolectric.buildActivity(IMActivity::class.java).setup().get()
        val selector = ShareViewerSelectorFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, selector).commitNow()
        // The selector picks its child after the main looper runs, so the container is only read
        // after idle().
        shadowOf(Looper.getMainLooper()).idle()
        val shareView = selector.childFragmentManager.findFragmentById(R.id.chosenViewContainer)
        assertTrue(shareView is ShareViewFragment)

        ShareSourceDataSource.addShareSource(ShareRequiredState(1, 7))
        // Created from the activity, this view model is the channel the test uses to send source
        // intents that the selector then reacts to.
        val sources = with(ShareSourceViewModel) { activity.create() }
        sources.sendIntent(DisplayShareSourceIntent.Refresh)
        shadowOf(Looper.getMainLooper()).idle()
        // assertSame rather than equality: a refresh with an unchanged source must not rebuild the
        // viewer fragment.
        assertSame(shareView, selector.childFragmentManager.findFragmentById(R.id.chosenViewContainer))

        // Present mode is switched on before the override, so the new source resolves to the
        // present-mode viewer instead of ShareViewFragment.
        ZmShareMultiInstHelper.getInstance().settingsByInstType.setPresentMode(1, true)
        ShareSourceDataSource.addShareSource(ShareRequiredState(1, 8))
        sources.sendIntent(DisplayShareSourceIntent.Override(ShareRequiredState(1, 8)))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(selector.childFragmentManager.findFragmentById(R.id.chosenViewContainer) is PresentModeFragment)
    }
}
