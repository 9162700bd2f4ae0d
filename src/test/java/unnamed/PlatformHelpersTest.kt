/*
 * Checks three PlatformHelpers rules: decoding haptic feedback types from their string values,
 * what d returns when given null, and copying a map into an unmodifiable store section.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The platform helper rules. */
@RunWith(RobolectricTestRunner::class)
class PlatformHelpersTest {

    @Test
    fun hapticFeedbackTypesDecodeFromTheirValues() {
        assertEquals(4, PlatformHelpers.hapticFeedbackTypeFromValue("HapticFeedbackType.heavyImpact"))
        // A null value maps to 1 instead of throwing.
        assertEquals(1, PlatformHelpers.hapticFeedbackTypeFromValue(null))
        val e = assertThrows(NoSuchFieldException::class.java) { PlatformHelpers.hapticFeedbackTypeFromValue("x") }
        // An unknown value throws NoSuchFieldException, and the message names the value.
        assertEquals("No such HapticFeedbackType: x", e.message)
    }

    @Test
    fun drmThatCannotBeMadeFallsBackToThePlaceholder() {
        // Given null, d still returns an r9.m_2 and does not throw.
        assertTrue(PlatformHelpers().d(null) is r9.m_2)
    }

    @Test
    fun storeSectionIsAnUnmodifiableCopy() {
        val input = hashMapOf<Any?, Any?>("a" to 1)
        val section = PlatformHelpers.createStoreSection(input)
        // Changing the input after the call must not reach the section, which shows it is a copy
        // and not a view.
        input["b"] = 2
        assertEquals(mapOf("a" to 1), section)
        @Suppress("UNCHECKED_CAST")
        assertThrows(UnsupportedOperationException::class.java) { (section as MutableMap<Any?, Any?>)["c"] = 3 }
    }
}
