/*
 * Covers two separate uses of ChatInputListener. Built from track selector settings, it creates
 * one FlagTrackInfo per track of a bundle. Built from a Context, its onSuccess writes a flag into
 * the Firebase Messaging preferences.
 */
package media.analytics

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import player.Format
import selector.TrackSelector
import tracks.TrackBundle

@RunWith(RobolectricTestRunner::class)
class ChatInputListenerTest {

    /** One flagged candidate per track, with that track's support. */
    @Test
    fun flaggedCandidatePerTrack() {
        val group = TrackBundle(Format(320, 240), Format(640, 480))
        // Renderer index 2 and the support values 4 and 3 pass through per track, in track order.
        val candidates = ChatInputListener(TrackSelector.Settings(), true).create(2, group, intArrayOf(4, 3))
            .map { it as TrackSelector.FlagTrackInfo }
        assertEquals(listOf(0, 1), candidates.map { it.trackIndex })
        assertEquals(listOf(4, 3), candidates.map { it.support })
        assertTrue(candidates.all { it.flag && it.rendererIndex == 2 && it.group === group })
    }

    /** The proxy-retention flag lands in Firebase Messaging's preferences. */
    @Test
    fun successWritesProxyRetention() {
        val context = RuntimeEnvironment.getApplication()
        ChatInputListener(context, true).onSuccess(null)
        val prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
        // The default of false means a true result proves the flag was written.
        assertTrue(prefs.getBoolean("proxy_retention", false))
    }
}
