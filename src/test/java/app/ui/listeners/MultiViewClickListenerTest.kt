package app.ui.listeners

import android.view.View
import android.widget.EditText
import floating.window.PipFragment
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

    private fun button(target: Any, selector: Int) =
        View(context).apply { id = 42; setOnClickListener(MultiViewClickListener(target, selector)) }

    /** dispatch-J1: a click reaches the chat list's click handler with the clicked view. */
    @Test
    fun clickRoutesToTheChatListHandler() {
        button(MMChatsListFragment(), 12).performClick()

        assertEquals("handleClick: 42", ShadowLog.getLogsForTag("MMChatsListFragment").last().msg)
    }

    /** dispatch-J2: the clear button empties the search box, then tells the holder once. */
    @Test
    fun clearButtonEmptiesTheSearchText() {
        var cleared = 0
        val holder = object : SearchInputHolder {
            override val inputEditText = EditText(context).apply { setText("abc") }
            override fun onTextCleared() { cleared++ }
        }

        button(holder, 0).performClick()

        assertEquals("", holder.inputEditText.text.toString())
        assertEquals(1, cleared)
    }

    /** dispatch-J3: the PiP audio button unmutes muted audio and mutes it again, noting the touch. */
    @Test
    fun pipAudioButtonTogglesTheMute() {
        val pip = PipFragment()
        val audio = button(pip, 6)
        assertTrue(pip.pipController.audioState.isAudioMuted())

        audio.performClick()
        assertFalse(pip.pipController.audioState.isAudioMuted())
        assertTrue(pip.pipController.lastInteractionTime > 0)

        audio.performClick()
        assertTrue(pip.pipController.audioState.isAudioMuted())
    }
}
