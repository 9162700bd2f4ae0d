/*
 * Supplies the plan screens' Material 3 theme and a back-arrow icon with a localized content
 * description.
 */
package com.belrozo.videobox.billing

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import us.zoom.videomeetings.R

private val Brand = Color(0xFF0E72ED)

/** The plan screens' theme: the brand blue marks the selected plan, light or dark as the system. */
@Composable
fun BillingTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = if (isSystemInDarkTheme()) {
            darkColorScheme(primary = Brand, primaryContainer = Brand, background = Color(0xFF121212))
        } else {
            lightColorScheme(primary = Brand, primaryContainer = Brand, background = Color.White)
        },
        content = content
    )
}

@Composable
fun BackIcon() {
    // The description lets screen readers announce the icon as back.
    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = stringResource(R.string.zm_btn_back))
}
