/*
 * Compose spacers that fill a fixed gap in one direction only: the Float form of HorizontalSpacer
 * turns the number into Dp and delegates to the Dp form, while VerticalSpacer sets the height
 * directly.
 */
package us.zoom.proguard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A gap of [spacing] dp along a row. */
@Composable
fun HorizontalSpacer(spacing: Float, modifier: Modifier = Modifier) = HorizontalSpacer(spacing.dp, modifier)

@Composable
fun HorizontalSpacer(spacing: Dp, modifier: Modifier = Modifier) = Spacer(modifier.width(spacing))

/** A gap of [spacing] dp down a column. */
@Composable
fun VerticalSpacer(spacing: Float, modifier: Modifier = Modifier) = Spacer(modifier.height(spacing.dp))
