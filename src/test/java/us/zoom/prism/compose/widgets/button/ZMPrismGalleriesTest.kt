/*
 * Composes several prism galleries inside one scrolling column under the prism theme, then counts
 * semantics nodes by text, content description and role. Column composes every child, and the
 * scroll lets it grow past the screen, so each gallery's nodes are in the tree. The counts
 * therefore cover all the galleries together.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.widgets.menu.ZMPrismMenuGallery
import us.zoom.prism.compose.widgets.switches.ZMPrismSwitchGallery
import us.zoom.prism.compose.widgets.tabs.ZMPrismTabsGallery

@RunWith(RobolectricTestRunner::class)
class ZMPrismGalleriesTest {

    @get:Rule
    val rule = createComposeRule()

    /**
     * Counts the nodes matching the matcher in the merged semantics tree.
     */
    private fun count(matcher: SemanticsMatcher) = rule.onAllNodes(matcher).fetchSemanticsNodes().size

    @Test
    fun galleriesShowTheirWidgets() {
        rule.setContent {
            ZMPrismTheme {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    ZMPrismButtonPreview()
                    ZMPrismButtonVariantsGallery.invoke()
                    ZMPrismIconButtonGallery.invoke()
                    ZMPrismSwitchGallery.allStates()
                    ZMPrismTabsGallery.standardTabs()
                    ZMPrismTabsGallery.scrollableTabs()
                    ZMPrismTabsGallery.alignedTabs()
                    ZMPrismMenuGallery.expandableMenuDemo()
                }
            }
        }

        // The preview's four text buttons and the variants gallery's thirteen; the preview's icon-only four.
        assertEquals(17, rule.onAllNodesWithText("Label").fetchSemanticsNodes().size)
        assertEquals(4, rule.onAllNodesWithContentDescription("Label").fetchSemanticsNodes().size)
        // Eight nodes carry the switch role across everything composed above.
        assertEquals(8, count(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Switch)))
        // Fourteen nodes carry the tab role, written as three addends to match the three tab
        // galleries composed above.
        assertEquals(3 + 5 + 6, count(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)))
        // A node with this text exists and is shown as disabled.
        rule.onNodeWithText("Title Disable").assertIsNotEnabled()
    }
}
