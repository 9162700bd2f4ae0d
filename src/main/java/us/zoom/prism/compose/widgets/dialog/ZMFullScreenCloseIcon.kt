/*
 * Draws the filled Close icon at 20 dp for full-screen dialogs and labels it with the given
 * description.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun ZMFullScreenCloseIcon(dismissIconDes: String) {

    // contentDescription is the text that accessibility services announce for this icon.
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = dismissIconDes,
        modifier = Modifier.size(20.dp)
    )
}
