/*
 * Renders a normal tip inside the default theme and checks its accessibility semantics. The node
 * is found through its message, used as the content description, and must carry an assertive live
 * region, so accessibility services announce it as soon as it appears.
 */
package us.zoom.uinova.compose

import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeMode

@RunWith(RobolectricTestRunner::class)
class BaseTipsTest {

    @get:Rule
    val rule = createComposeRule()

    @Test
    fun normalTipIsReadAsItsMessageAssertively() {
        rule.setContent {
            ZMPrismTheme(ZMPrismThemeMode.Default) { ZmNormalTip(message = "Recording started") }
        }

        rule.onNodeWithContentDescription("Recording started")
            .assert(SemanticsMatcher.expectValue(SemanticsProperties.LiveRegion, LiveRegionMode.Assertive))
    }
}
