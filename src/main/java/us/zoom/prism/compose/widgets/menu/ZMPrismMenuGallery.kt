/*
 * Builds a menu demo from shared composable lambdas. Six 16.dp icon lambdas feed the items in
 * titleColumnContent, which expandableMenuDemo passes as the menu content of ZMPrismMenu. The demo
 * keeps one remembered open flag: the button sets it true and the menu's dismiss callback sets it
 * false, so showing and hiding go through that flag alone. titleColumnContent needs a ColumnScope
 * receiver, which DropdownMenu supplies.
 */
package us.zoom.prism.compose.widgets.menu

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import us.zoom.prism.compose.widgets.button.ButtonSize
import us.zoom.prism.compose.widgets.button.ButtonStyle
import us.zoom.prism.compose.widgets.button.ZMPrismButton
import us.zoom.prism.compose.widgets.divider.ZMPrismDivider

/**
 * Holds the menu demo's composable lambdas as single shared instances, so every recomposition
 * reuses the same objects.
 */
object ZMPrismMenuGallery {

    /**
     * Trailing icon of "Title Trailing". Its twin, checkIconAlt, serves "Title Both".
     */
    val checkIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Check, "", modifier = Modifier.size(16.dp))
    }

    /**
     * Leading icon of "Title Leading" only.
     */
    val starIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.Star, "", modifier = Modifier.size(16.dp))
    }

    /**
     * Draws the same image at the same 16.dp size as starIcon, but it is a separate lambda, so
     * editing one does not change the other.
     */
    val starIconAlt: @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.Star, "", modifier = Modifier.size(16.dp))
    }

    /**
     * Trailing icon of "Title Both". Its body matches checkIcon.
     */
    val checkIconAlt: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Check, "", modifier = Modifier.size(16.dp))
    }

    /**
     * Draws the same star as starIcon. Any dimming on the disabled item comes from the menu item's
     * disabled colours, not from this lambda.
     */
    val starIconDisabled: @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.Star, "", modifier = Modifier.size(16.dp))
    }

    /**
     * Trailing arrow on the disabled item.
     */
    val arrowIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.KeyboardArrowRight, "", modifier = Modifier.size(16.dp))
    }

    /**
     * Items render in this order. repeat starts at 0, giving "Title 0" to "Title 2". The disabled
     * item shows both icons but takes no clicks.
     */
    val titleColumnContent: @Composable ColumnScope.() -> Unit = {
        repeat(3) { index ->
            ZMPrismMenuItem(title = "Title $index", onItemClick = {})
        }
        ZMPrismDivider(modifier = Modifier.fillMaxWidth())
        ZMPrismMenuItem(title = "Title Trailing", onItemClick = {}, trailingIcon = checkIcon)
        ZMPrismMenuItem(title = "Title Leading", onItemClick = {}, leadingIcon = starIcon)
        ZMPrismMenuItem(title = "Title Both", onItemClick = {}, leadingIcon = starIconAlt, trailingIcon = checkIconAlt)
        ZMPrismDivider(modifier = Modifier.fillMaxWidth())
        ZMPrismMenuItem(
            title = "Title Disable",
            onItemClick = {},
            leadingIcon = starIconDisabled,
            trailingIcon = arrowIcon,
            enabled = false
        )
    }

    /**
     * This is a composable lambda, not a function. Because remember is tied to where the lambda is
     * called, each call site gets its own open flag.
     */
    val expandableMenuDemo = @Composable {
        // Starts true, so the menu is already showing on first composition. The button only
        // reopens it after a dismiss.
        var open by remember { mutableStateOf(true) }

        // The Box is the shared parent of the button and the menu. DropdownMenu therefore opens
        // its popup from the Box's bounds, which the button fills.
        Box {
            ZMPrismButton(
                style = ButtonStyle.Standard,
                size = ButtonSize.Standard,
                title = "Open Menu",
                onClick = { open = true }
            )
            // DropdownMenu calls onDismissRequest on an outside tap or a back press. The callback
            // clears open; without it the menu would stay shown.
            ZMPrismMenu(
                open = open,
                onDismissRequest = { open = false },
                content = titleColumnContent
            )
        }
    }
}
