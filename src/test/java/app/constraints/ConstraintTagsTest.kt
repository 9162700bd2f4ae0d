/*
 * Pins ConstraintTags.TAG to its exact text, including the WM- prefix.
 */
package app.constraints

import org.junit.Assert.assertEquals
import org.junit.Test

class ConstraintTagsTest {

    @Test
    fun tagHasWorkManagerPrefix() {
        assertEquals("WM-ConstraintTrkngWrkr", ConstraintTags.TAG)
    }
}
