/*
 * Sample composable lambdas that put together a titled standard bottom sheet and the content of a
 * modal sheet, for showing the prism bottom sheet widgets. The lambdas read one another through
 * their properties when they run, not when they are defined: titledBottomSheet reads
 * columnButtonContent, iconButtons and mainContent, and those read the button texts and icons. So
 * assigning a new sheetContentButtonText before titledBottomSheet composes changes the label on
 * the sheet's button. Nothing here holds state, and every onClick is empty.
 */
package us.zoom.prism.compose.widgets.bottomsheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Sample composable lambdas for the bottom sheet composables.
object ZMPrismBottomSheetGallery {

    /**
     * Every member is a var, so reassigning one changes it for all later readers.
     */
    var emptyRowContent: @Composable RowScope.() -> Unit = {}

    /**
     * The label of columnButtonContent's button, read each time that lambda composes.
     */
    var sheetContentButtonText: @Composable RowScope.() -> Unit = {
        Text("Sheet Content")
    }

    /**
     * fillMaxSize takes all the space the sheet's column allows, so the button is centred in that
     * whole area and not placed at its top.
     */
    var columnButtonContent: @Composable ColumnScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxSize()) {
            // Modifier.align comes from BoxScope, so this Button must stay a direct child of the
            // Box to be centred.
            Button(
                onClick = {},
                modifier = Modifier.align(Alignment.Center),
                content = sheetContentButtonText
            )
        }
    }

    /**
     * Padding comes before size, so the icon takes 4 + 24 + 4 = 32dp on each side.
     */
    var editIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Edit,
            contentDescription = "",
            modifier = Modifier.padding(4.dp).size(24.dp)
        )
    }

    /**
     * Sized like editIcon, so both action buttons hold icons of the same 32dp footprint.
     */
    var menuIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Menu,
            contentDescription = "",
            modifier = Modifier.padding(4.dp).size(24.dp)
        )
    }

    /**
     * Actions appear in this order, edit before menu.
     */
    var iconButtons: @Composable RowScope.() -> Unit = {
        IconButton(onClick = {}, content = editIcon)
        IconButton(onClick = {}, content = menuIcon)
    }

    /**
     * The label of mainContent's button.
     */
    var mainContentButtonText: @Composable RowScope.() -> Unit = {
        Text("Main Content")
    }

    /**
     * Padding is applied before fillMaxSize, so the Box fills only the space left inside
     * innerPadding and the button centres there.
     */
    var mainContent: @Composable (PaddingValues) -> Unit = { innerPadding ->
        Box(
            modifier = Modifier.padding(innerPadding).fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // align(Alignment.Center) gives the same position as the Box's contentAlignment, so
            // the button stays centred if either one is removed.
            Button(
                onClick = {},
                modifier = Modifier.align(Alignment.Center),
                content = mainContentButtonText
            )
        }
    }

    /**
     * The collapsed sheet shows 300dp of columnButtonContent over mainContent.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    var titledBottomSheet: @Composable () -> Unit = {
        ZMStandardBottomSheet(
            sheetContent = columnButtonContent,
            sheetPeekHeight = 300.dp,
            fullScreenTitle = "Title",
            fullScreenCloseIconAcc = "Close",
            fullScreenActions = iconButtons,
            content = mainContent
        )
    }

    /**
     * A RowScope label, the shape that a Material Button's content slot takes.
     */
    var showBottomSheetText: @Composable RowScope.() -> Unit = {
        Text("Show Bottom Sheet")
    }

    /**
     * Kept separate from sheetContentButtonText, so the labels of the modal sheet and the standard
     * sheet can be changed independently.
     */
    var modalSheetContentButtonText: @Composable RowScope.() -> Unit = {
        Text("Sheet Content")
    }

    /**
     * A fixed 300dp height gives the modal sheet a definite size rather than filling the available
     * height.
     */
    var modalSheetContent: @Composable ColumnScope.() -> Unit = {
        Box(modifier = Modifier.height(300.dp).fillMaxWidth()) {
            // Centred in the 300dp-high, full-width Box.
            Button(
                onClick = {},
                modifier = Modifier.align(Alignment.Center),
                content = modalSheetContentButtonText
            )
        }
    }

    /**
     * An empty slot separate from emptyRowContent, so reassigning one leaves the other empty.
     */
    var emptyRowContentTwo: @Composable RowScope.() -> Unit = {}
}
