/*
 * Drives the two Compose dialog widgets under Robolectric through the compose test rule. One is a
 * list alert whose rows act as radio buttons; the other is a full-screen dialog whose close icon
 * and confirm button appear only when their callbacks are given. Each test records callback calls
 * in local variables, then asserts on both those records and the semantics tree, so a failure
 * shows whether the callback or the rendered state went wrong.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZMPrismDialogTest {

    @get:Rule
    val rule = createComposeRule()

    @Test
    fun alertRowClickMovesTheRadioAndConfirmCallsBack() {
        val clicked = mutableListOf<Int>()
        var confirmed = 0
        rule.setContent {
            ZMAlertDialog(
                confirmText = "OK", onConfirmBtnClicked = { confirmed++ }, title = "Pick one",
                items = listOf("a", "b", "c"), defaultSelectedIndex = 1, onListItemClicked = { clicked += it }
            )
        }
        // Radios are matched by their Role semantics rather than by text, so their indices line up
        // with the order of the items list; radios[1] starts selected because defaultSelectedIndex
        // is 1.
        val radios = rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton))
        radios[1].assertIsSelected()

        rule.onNodeWithText("c").performClick()
        rule.onNodeWithText("OK").performClick()

        // The click on "c" reports index 2 exactly once, and the later OK click must not add
        // another entry to clicked.
        assertEquals(listOf(2), clicked)
        radios[2].assertIsSelected()
        radios[1].assertIsNotSelected()
        assertEquals(1, confirmed)
        // The title must sit inside a dialog window, not inline in the host content.
        rule.onNodeWithText("Pick one").assert(hasAnyAncestor(isDialog()))
    }

    @Test
    fun fullScreenShowsCloseAndConfirmOnlyWithTheirCallbacks() {
        // Kept in snapshot state so that flipping it recomposes the same content, which lets one
        // test cover both the layout with callbacks and the layout with null callbacks.
        var withCallbacks by mutableStateOf(true)
        var closed = 0
        rule.setContent {
            ZMFullScreenDialog(
                confirmText = "Save", title = "Edit", dismissIconDes = "close",
                onConfirmBtnClicked = if (withCallbacks) ({}) else null,
                onDismissIconClicked = if (withCallbacks) ({ closed++ }) else null,
            ) {}
        }
        rule.onNodeWithText("Save").assertExists()
        rule.onNodeWithContentDescription("close").performClick()
        assertEquals(1, closed)

        // Setting this to false passes null for both callbacks, and the rule syncs the
        // recomposition before the next assertions, so both controls must be gone rather than
        // merely disabled.
        withCallbacks = false
        rule.onNodeWithText("Save").assertDoesNotExist()
        rule.onNodeWithContentDescription("close").assertDoesNotExist()
    }
}
