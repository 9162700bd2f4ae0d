/*
 * Two Robolectric tests of the ApiResponse helpers. observeState routes each LiveData state to its
 * handler and runs onComplete right before a success, an empty success or a failure, never after
 * start or progress. launchInViewScope runs a coroutine tied to a fragment's view, in which
 * bindVisibility shows the first view and hides the second while the flag is true and swaps them
 * when it is false. This lasts until removing the fragment cancels the coroutine.
 */
package us.zoom.zmsg.viewmodel

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.belrozo.videobox.IMActivity
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.zmsg.util.bindVisibility
import us.zoom.zmsg.util.failure
import us.zoom.zmsg.util.launchInViewScope

@RunWith(RobolectricTestRunner::class)
class MMApiResponseTest {

    /**
     * Its views exist only after onCreateView, so they are read only after commitNow.
     */
    class Page : Fragment() {
        lateinit var shown: View
        lateinit var hidden: View

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(requireContext()).apply {
                shown = View(context).also(::addView)
                hidden = View(context).also(::addView)
            }
    }

    private val activity = Robolectric.buildActivity(IMActivity::class.java).setup().get()

    @Test
    fun observedStatesReachTheirHandlersWithCompleteBeforeTheResult() {
        val state = MutableLiveData<ApiResponse<String>>()
        val calls = mutableListOf<String>()
        // The activity is already resumed by setup(), so each value set below reaches the handlers
        // before the next line runs.
        state.observeState(activity) {
            onStart { calls += "start" }
            onProgress { calls += "progress $it" }
            onSuccess { calls += "success $it" }
            onEmpty { calls += "empty" }
            onFailed { code, message, cause -> calls += "failed $code $message ${cause.message}" }
            onComplete { calls += "complete" }
        }

        state.value = Loading
        state.value = Progress(0.5f)
        state.value = Success("page")
        // A null success goes to onEmpty, not onSuccess.
        state.value = Success(null)
        state.value = Failure(null, "load", Exception("offline"))

        assertEquals(
            listOf(
                "start", "progress 0.5", "complete", "success page", "complete", "empty",
                "complete", "failed null load offline"
            ),
            calls
        )
        // The failure(String) helper wraps the message in an exception.
        assertEquals("boom", Result.failure<Int>("boom").exceptionOrNull()?.message)
    }

    @Test
    fun viewScopeBindsOppositeVisibilitiesUntilTheViewGoes() {
        val page = Page()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val flag = MutableStateFlow(true)
        val job = launchInViewScope(page) { flag.bindVisibility(page.shown, page.hidden) }
        // Idling runs any main-looper work still pending before each check.
        idle()
        assertTrue(page.shown.visibility == View.VISIBLE && page.hidden.visibility == View.GONE)

        flag.value = false
        idle()
        assertTrue(page.shown.visibility == View.GONE && page.hidden.visibility == View.VISIBLE)

        activity.supportFragmentManager.beginTransaction().remove(page).commitNow()
        idle()
        // Removing the fragment ends its view, which cancels the job.
        assertTrue(job.isCancelled)
        assertFalse(job.isActive)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
