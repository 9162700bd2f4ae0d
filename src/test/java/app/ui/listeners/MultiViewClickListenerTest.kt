/*
 * Checks that MultiViewClickListener sends a click to a handler chosen by the pair of a target
 * object and an integer selector. button builds a bare View with id 42 that carries the listener.
 * Each test clicks it and reads what the target leaves behind: a log line, emptied text with a
 * callback count, or the audio flag in the PiP meeting state.
 */
package app.ui.listeners

import android.view.View
import android.widget.EditText
import floating.window.PipFragment
import floating.window.PipMeetingState
import floating.window.PipMeetingStateHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import us.zoom.zimmsg.chatlist.MMChatsListFragment

@RunWith(RobolectricTestRunner::class)
class MultiViewClickListenerTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * The fixed id 42 lets a test see which view reached the handler, as in the logged
     * "handleClick: 42".
     */
    private fun button(target: Any, selector: Int) =
        View(context).apply { id = 42; setOnClickListener(MultiViewClickListener(target, selector)) }

    /** A click reaches the chat list's click handler with the clicked view. */
    @Test
    fun clickRoutesToTheChatListHandler() {
        // Selector 12 with a chats list fragment reaches its click handler, which logs the clicked
        // view's id under the fragment's tag.
        button(MMChatsListFragment(), 12).performClick()

        assertEquals("handleClick: 42", ShadowLog.getLogsForTag("MMChatsListFragment").last().msg)
    }

    /** The clear button empties the search box, then tells the holder once. */
    @Test
    fun clearButtonEmptiesTheSearchText() {
        // Counts onTextCleared calls so the test can require exactly one.
        var cleared = 0
        val holder = object : SearchInputHolder {
            override val inputEditText = EditText(context).apply { setText("abc") }
            override fun onTextCleared() { cleared++ }
        }

        // Selector 0 with a SearchInputHolder clears its input text, then calls onTextCleared.
        button(holder, 0).performClick()

        assertEquals("", holder.inputEditText.text.toString())
        assertEquals(1, cleared)
    }

    /** The PiP audio button unmutes the muted meeting audio and mutes it again. */
    @Test
    fun pipAudioButtonTogglesTheMeetingAudio() {
        // Audio is connected but off, so the first click is expected to turn it on.
        PipMeetingStateHolder.set(PipMeetingState(isAudioConnected = true, isAudioOn = false))
        val audio = button(PipFragment(), 6)

        audio.performClick()
        assertTrue(PipMeetingStateHolder.state.value.isAudioOn)

        // The second click turns it off again, so each click flips the state rather than setting a
        // fixed value.
        audio.performClick()
        assertFalse(PipMeetingStateHolder.state.value.isAudioOn)
    }
}
