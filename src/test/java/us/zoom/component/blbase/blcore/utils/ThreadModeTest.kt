/*
 * Checks the two thread-mode runners. The blocked one returns the block's value on the thread the
 * mode picks, and returns null when the block outlasts its wait. The non-blocked one runs the
 * block on a worker and returns nothing.
 */
package us.zoom.component.blbase.blcore.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.component.blbase.blcore.messenger.IZmBusinessLineThreadMode
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ThreadModeTest {

    @Test
    fun blockedRunsReturnTheResultOrNullAfterTheLimit() {
        val caller = Thread.currentThread()
        assertSame(caller, runInThreadModeBlocked(IZmBusinessLineThreadMode.Unspecified.ordinal) { Thread.currentThread() })
        // A Worker run hands back a different thread object, so the block really left the caller.
        assertNotSame(caller, runInThreadModeBlocked(IZmBusinessLineThreadMode.Worker.ordinal) { Thread.currentThread() })
        assertEquals(4, runInThreadModeBlocked(IZmBusinessLineThreadMode.Worker.ordinal) { 2 + 2 })
        // The test runs on the main thread.
        assertEquals(4, runInThreadModeBlocked(IZmBusinessLineThreadMode.Main.ordinal) { 2 + 2 })
        // A block that sleeps a full second comes back as null, so the blocked wait gives up
        // before 1000 ms.
        assertNull(runInThreadModeBlocked(IZmBusinessLineThreadMode.Worker.ordinal) { Thread.sleep(1000); 1 })
    }

    @Test
    fun nonBlockedRunsOnAWorker() {
        val done = CountDownLatch(1)
        runInThreadModeNonBlocked(IZmBusinessLineThreadMode.Worker.ordinal) { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
    }
}
