/*
 * Composes one enabled and one disabled checkbox, both with a fixed Off state, and clicks each
 * once. Only the enabled checkbox's onClick runs, and only once. The enabled box still reads Off
 * afterwards, because its state is the caller's fixed value and the click does not change it.
 */
package us.zoom.prism.compose.widgets.checkbox

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZMPrismCheckboxTest {

    @get:Rule
    val rule = createComposeRule()

    @Test
    fun clickCallsOnClickOnceAndDisabledTakesNoClick() {
        var clicks = 0
        var disabledClicks = 0
        rule.setContent {
            Column {
                // The state is a constant Off, so clicking calls onClick but cannot change what
                // the checkbox shows.
                ZMCheckbox(modifier = Modifier.testTag("enabled"), state = ToggleableState.Off, onClick = { clicks++ })
                ZMCheckbox(
                    modifier = Modifier.testTag("disabled"), enabled = false,
                    state = ToggleableState.Off, onClick = { disabledClicks++ }
                )
            }
        }

        rule.onNodeWithTag("enabled").performClick()
        // The click is dispatched to the disabled node as well, and it must not reach its onClick.
        rule.onNodeWithTag("disabled").performClick()

        assertEquals(1, clicks)
        assertEquals(0, disabledClicks)
        // The enabled box stays off after its click because nothing changes the state it was
        // given.
        rule.onNodeWithTag("enabled").assertIsOff()
    }
}
