/*
 * Checks two static helpers of CustomReflection under Robolectric by changing the shadowed Build
 * fields and the ActivityManager state between calls. The GPU model falls back from the chip
 * manufacturer and model to the hardware name. VB support is reported only on the main thread and
 * only when the device is not low-RAM.
 */
package us.zoom.reflection.utils

import android.app.ActivityManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** The GPU model and virtual-background support the native side asks for. */
@RunWith(RobolectricTestRunner::class)
class CustomReflectionTest {

    @Test
    fun gpuModelComesFromTheChipWithoutAGlContext() {
        ShadowBuild.setSystemOnChipManufacturer("Acme")
        ShadowBuild.setSystemOnChipModel("X1")
        assertEquals("Acme X1", CustomReflection.getGPUModel())

        // Once the SoC model reads "unknown", the manufacturer is no longer used and the hardware
        // name alone is returned.
        ShadowBuild.setSystemOnChipModel("unknown")
        ShadowBuild.setHardware("acmegpu")
        assertEquals("acmegpu", CustomReflection.getGPUModel())
    }

    @Test
    fun vbSupportedOnTheMainThreadOfANormalDeviceOnly() {
        assertTrue(CustomReflection.isDeviceSupportVB())

        // Starts as true, so the assertion below can pass only if the worker really ran and got
        // false.
        var offMain = true
        val worker = Thread { offMain = CustomReflection.isDeviceSupportVB() }
        worker.start()
        // join makes the worker's write to offMain visible to this thread before it is read.
        worker.join()
        assertFalse(offMain)

        val am = ApplicationProvider.getApplicationContext<Context>().getSystemService(ActivityManager::class.java)
        // Set last, after the main-thread check, so this false result comes from the low-RAM flag
        // alone.
        shadowOf(am).setIsLowRamDevice(true)
        assertFalse(CustomReflection.isDeviceSupportVB())
    }
}
