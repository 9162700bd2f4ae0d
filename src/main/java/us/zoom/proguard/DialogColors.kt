package us.zoom.proguard

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/** Colours of the prism alert dialog. */
@Immutable
class AlertDialogColors(val containerColor: Color, val titleColor: Color, val textColor: Color)

/** Colours of the prism full-screen dialog: page, top bar, close icon and title. */
@Immutable
class FullScreenDialogColors(val background: Color, val topBar: Color, val icon: Color, val title: Color)
