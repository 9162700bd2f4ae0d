/*
 * Exercises the share-source chain from the data source through repository and use case up to the
 * view model. The data source holds the meeting's shares in static state, so tests add shares to
 * it and the After step removes them. The view model is created from the activity and the main
 * looper is then idled, so its startup work has run before any flow value is read. Display,
 * override, switch and status intents are sent through the view model. One test drives the use
 * case directly inside runTest to check that an override beats a refresh that started from an
 * older display.
 */
package us.zoom.meeting.sharesource.viewmodel

import android.os.Looper
import com.belrozo.videobox.IMActivity
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.meeting.sharesource.datasource.ShareSourceDataSource
import us.zoom.meeting.sharesource.usecase.ShareSourceUseCase
import us.zoom.meeting.sharesource.viewmodel.ShareSourceViewModel.Companion.create
import us.zoom.proguard.DisplayShareSourceIntent
import us.zoom.proguard.ShareRequiredState
import us.zoom.proguard.ShareSoundDataSource
import us.zoom.proguard.ShareSourceChangeReason
import us.zoom.proguard.ShareSourceControlIntent
import us.zoom.proguard.ShareSourceListener
import us.zoom.proguard.ShareSourceRepository
import us.zoom.proguard.ShareSourceStatusIntent

@RunWith(RobolectricTestRunner::class)
class ShareSourceViewModelTest {

    /**
     * Three distinct sources: first and second share an instType and differ by userId, while
     * pinned uses another instType.
     */
    private val first = ShareRequiredState(instType = 1, userId = 16L)
    private val second = ShareRequiredState(instType = 1, userId = 32L)
    private val pinned = ShareRequiredState(instType = 2, userId = 48L)
    private val activity = Robolectric.buildActivity(IMActivity::class.java).setup().get()

    /**
     * The data source's shares are shared static state, so every source a test may have added is
     * removed to keep the tests independent.
     */
    @After
    fun endMeetingShares() {
        listOf(first, second, pinned).forEach(ShareSourceDataSource::removeShareSource)
    }

    /**
     * Idling right after creation lets the view model's startup collection run, so getDisplayFlow
     * already holds the sharing source.
     */
    private fun viewModel(): ShareSourceViewModel = activity.create().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun startUpShowsTheSharingSourceThenOverrideAndStatusReachTheRepository() {
        ShareSourceDataSource.addShareSource(first)
        val vm = viewModel()
        // The view model picks up a source that is already sharing at start-up without any intent.
        assertEquals(first, vm.getDisplayFlow().value)

        val reasons = mutableListOf<ShareSourceChangeReason>()
        vm.addShareSourceListener(object : ShareSourceListener {
            override fun onShareSourceChangeReason(reason: ShareSourceChangeReason) {
                reasons += reason
            }
        })
        // An override replaces what is shown and also becomes the subscribed entry of the source
        // list, as the two assertions below check.
        vm.sendIntent(DisplayShareSourceIntent.Override(pinned))
        idle()
        assertEquals(pinned, vm.getDisplayFlow().value)
        assertEquals(pinned, vm.getSourceListFlow().value?.subscribed)

        vm.sendIntent(ShareSourceStatusIntent.VideoStatus(true))
        // No idle is needed here: the status intent reaches the listener during sendIntent, and
        // exactly one reason is delivered.
        assertEquals(listOf(ShareSourceChangeReason.VideoEnabled), reasons)
    }

    @Test
    fun switchShowsOnlyASourceTheMeetingHas() {
        ShareSourceDataSource.addShareSource(first)
        val vm = viewModel()
        // second is not yet in the meeting, so the switch is ignored and the display stays on
        // first.
        vm.sendIntent(ShareSourceControlIntent.Switch(second))
        idle()
        assertEquals(first, vm.getDisplayFlow().value)

        ShareSourceDataSource.addShareSource(second)
        // After second is added, the same switch intent is accepted.
        vm.sendIntent(ShareSourceControlIntent.Switch(second))
        idle()
        assertEquals(second, vm.getDisplayFlow().value)
    }

    @Test
    fun overrideWinsOverARefreshFromAnOlderDisplay() = runTest {
        ShareSourceDataSource.addShareSource(first)
        // The chain is built by hand so the use case's flows can be collected with toList.
        // Collecting them this way requires each flow to complete.
        val repository = ShareSourceRepository(ShareSourceDataSource(activity), ShareSoundDataSource())
        val useCase = ShareSourceUseCase(repository)
        // Passing null as the previous display applies the override from a clean start.
        useCase.handleRefreshDisplayShareSourceIntent(null, DisplayShareSourceIntent.Override(pinned)).toList()
        // The repository now recommends first, which a refresh starting from first would otherwise
        // show.
        repository.changeRecommendedShareSource(first)

        val shown = useCase.handleRefreshDisplayShareSourceIntent(first, DisplayShareSourceIntent.Refresh).toList()
        // The refresh from the older display emits only pinned, and the repository's current
        // source stays pinned too.
        assertEquals(listOf(pinned), shown)
        assertEquals(pinned, repository.currentShareSource())
    }
}
