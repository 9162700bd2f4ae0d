package us.zoom.proguard

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A compose-box shortcut: its code, label and icon (0 when it has none). */
data class OptItem(val code: Int, @StringRes val labelRes: Int, @DrawableRes val iconRes: Int)
