/*
 * Hosts the compose standard bottom sheet with a close icon labelled Close and drives its state
 * from the test. The icon does not exist while the sheet is partially expanded. It appears once
 * the sheet is expanded. Clicking it returns the sheet to PartiallyExpanded and removes the icon
 * again.
 */
package us.zoom.prism.compose.widgets.bottomsheet

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalMaterial3Api::class)
@RunWith(RobolectricTestRunner::class)
class ZMPrismBottomSheetTest {

    @get:Rule
    val rule = createComposeRule()

    @Test
    fun expandedSheetShowsCloseWhichReturnsItToPartial() {
        // The state and scope are captured from the composition, so the test can drive the sheet
        // from outside it.
        lateinit var state: BottomSheetScaffoldState
        lateinit var scope: CoroutineScope
        rule.setContent {
            state = rememberZMStandardBottomSheetState()
            scope = rememberCoroutineScope()
            ZMStandardBottomSheet(scaffoldState = state, sheetContent = { Text("Sheet") }, fullScreenCloseIconAcc = "Close") {
                Text("Page")
            }
        }
        rule.onNodeWithContentDescription("Close").assertDoesNotExist()

        // expand is a suspending call, so it is launched in the composition's scope. The next
        // finder waits for the UI to go idle, so the sheet is already expanded when Close is
        // clicked.
        rule.runOnIdle { scope.launch { state.bottomSheetState.expand() } }
        rule.onNodeWithContentDescription("Close").performClick()

        rule.onNodeWithContentDescription("Close").assertDoesNotExist()
        // The sheet value is read inside runOnIdle, after the collapse animation has settled.
        rule.runOnIdle { assertEquals(SheetValue.PartiallyExpanded, state.bottomSheetState.currentValue) }
    }
}
