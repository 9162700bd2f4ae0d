/*
 * Checks that LocalShortcutsOptItems.fromCode maps every constant's code back to that constant and
 * gives null for any other code, and which constant getVideoShortcutAccording2Phone picks.
 */
package us.zoom.zmsg.view.adapter.composeBox.vos

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalShortcutsOptItemsTest {

    @Test
    fun everyShortcutIsFoundByItsOwnCodeAndNothingElseIs() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        for (item in LocalShortcutsOptItems.values()) {
            // Since every constant must come back from its own code, no two constants can share
            // one.
            assertEquals(item, LocalShortcutsOptItems.fromCode(item.optItem.code))
            if (item.optItem.labelRes != 0) {
                assertTrue(context.getString(item.optItem.labelRes).isNotEmpty())
                assertTrue(context.getDrawable(item.optItem.iconRes) != null)
            }
        }
        // The codes are exactly 2 to 13 plus 65535, thirteen in all; the next check probes their
        // neighbours 0, 1, 14 and 65534.
        assertEquals((2..13).toSet() + 65535, LocalShortcutsOptItems.values().map { it.optItem.code }.toSet())
        listOf(0, 1, 14, 65534).forEach { assertNull(LocalShortcutsOptItems.fromCode(it)) }
    }

    @Test
    fun videoShortcutIsACallWithVideoAndAMeetingWithout() {
        assertEquals(LocalShortcutsOptItems.VIDEO_CALL.optItem, LocalShortcutsOptItems.getVideoShortcutAccording2Phone(true))
        assertEquals(LocalShortcutsOptItems.VIDEO_MEETING.optItem, LocalShortcutsOptItems.getVideoShortcutAccording2Phone(false))
    }
}
