/*
 * Wraps the Material 3 DropdownMenu and DropdownMenuItem in Prism theme colours. The menu
 * container takes the theme background, and each item draws its text and both icons in the primary
 * content colour. The caller owns the open flag and must set it to false in onDismissRequest for
 * the menu to close.
 */
package us.zoom.prism.compose.widgets.menu

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import us.zoom.proguard.PrismTheme

/** A drop-down menu shown while [open]. */
@Composable
fun ZMPrismMenu(
    modifier: Modifier = Modifier,
    open: Boolean,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) = DropdownMenu(
    expanded = open,
    onDismissRequest = onDismissRequest,
    modifier = modifier,
    containerColor = PrismTheme.colors.background,
    content = content
)

/**
 * Only the enabled colour slots of MenuDefaults.itemColors are set. A disabled item keeps the
 * MenuDefaults disabled colours.
 */
@Composable
fun ZMPrismMenuItem(
    modifier: Modifier = Modifier,
    title: String,
    onItemClick: () -> Unit,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
) {
    val color = PrismTheme.colors.contentPrimary
    DropdownMenuItem(
        text = { Text(title) },
        onClick = onItemClick,
        modifier = modifier,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        enabled = enabled,
        colors = MenuDefaults.itemColors(textColor = color, leadingIconColor = color, trailingIconColor = color)
    )
}
