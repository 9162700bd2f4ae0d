/*
 * Covers ListenerAdapter and ViewCompatHelper. When executed with an UploadWorker and a map of log
 * sources to counts, ListenerAdapter reports each entry to the worker's health metrics store as a
 * dropped event. The insets listener gets the view's padding as captured when the listener was
 * set, not the padding at dispatch time.
 */
package media.analytics

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import upload.UploadWorker
import us.zoom.proguard.InsetsParamsHolder
import us.zoom.proguard.ViewCompatHelper

@RunWith(RobolectricTestRunner::class)
class ListenerAdapterTest {

    /** Each count is recorded as an invalid-payload drop under its log source. */
    @Test
    fun executeRecordsInvalidPayloadDrops() {
        val recorded = mutableListOf<Triple<Long, LogEventDropped.Reason, String>>()
        val metrics = object : ClientHealthMetricsStore {
            override fun recordLogEventDropped(count: Long, reason: LogEventDropped.Reason, logSource: String) {
                recorded += Triple(count, reason, logSource)
            }
            // Loading metrics throws, so the test also shows that execute only records drops and
            // never loads metrics.
            override fun loadClientMetrics(): ClientMetrics = throw UnsupportedOperationException()
            override fun resetClientMetrics() {}
        }
        // linkedMapOf keeps insertion order, so the expected order, "a" then "b", is fixed.
        ListenerAdapter(0, UploadWorker(null, metrics), linkedMapOf("a" to 2, "b" to 5)).execute()
        assertEquals(listOf(Triple(2L, LogEventDropped.Reason.INVALID_PAYLOD, "a"),
            Triple(5L, LogEventDropped.Reason.INVALID_PAYLOD, "b")), recorded)
    }

    /** Insets reach the listener with the padding the view had when it was registered. */
    @Test
    fun insetsListenerGetsTheInitialPadding() {
        val view = View(RuntimeEnvironment.getApplication()).apply { setPadding(1, 2, 3, 4) }
        var initial: InsetsParamsHolder? = null
        ViewCompatHelper.setOnApplyWindowInsetsListener(view) { _, _, padding -> initial = padding }
        // This later padding must not reach the listener; seeing 9s in the result would mean the
        // padding was read at dispatch.
        view.setPadding(9, 9, 9, 9)

        // An empty insets object is enough to fire the listener.
        ViewCompat.dispatchApplyWindowInsets(view, WindowInsetsCompat.Builder().build())
        assertEquals(listOf(1, 2, 3, 4), initial!!.let { listOf(it.start, it.top, it.end, it.bottom) })
    }
}
