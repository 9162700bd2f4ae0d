/*
 * Checks which draft ThreadDraftViewModel.loadLastDraft publishes on lastDraft from a
 * DraftRepository: the text of the session's newest draft, or null when that draft is empty, the
 * session has none or drafts are off. lastDraftOf uses a new view model per lookup and idles the
 * main looper before reading the value.
 */
package us.zoom.zmsg.viewmodel

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.proguard.Draft
import us.zoom.proguard.DraftRepository

@RunWith(RobolectricTestRunner::class)
class ThreadDraftViewModelTest {

    private val drafts = DraftRepository()

    private fun lastDraftOf(sessionId: String): String? {
        val viewModel = ThreadDraftViewModel(drafts)
        viewModel.loadLastDraft(sessionId)
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.lastDraft.value
    }

    @Test
    fun restoresTheSessionsNewestDraftWithText() {
        drafts.saveDraft("s1", Draft("older", 100))
        drafts.saveDraft("s1", Draft("newest", 300))
        // The empty draft at 200 is older than the text at 300, and the 900 draft belongs to s2,
        // so neither wins.
        drafts.saveDraft("s1", Draft("", 200))
        drafts.saveDraft("s2", Draft("another session", 900))
        assertEquals("newest", lastDraftOf("s1"))

        // An empty draft saved at the same time does not hide the text.
        drafts.saveDraft("s1", Draft(null, 300))
        assertEquals("newest", lastDraftOf("s1"))
    }

    @Test
    fun restoresNothingWhenAnEmptyDraftIsNewerOrDraftsAreOff() {
        drafts.saveDraft("s1", Draft("text", 100))
        drafts.saveDraft("s1", Draft("", 200))
        assertNull(lastDraftOf("s1"))
        assertNull(lastDraftOf("no drafts"))

        drafts.saveDraft("s2", Draft("text", 100))
        drafts.setDraftEnabled(false)
        assertNull(lastDraftOf("s2"))
    }
}
