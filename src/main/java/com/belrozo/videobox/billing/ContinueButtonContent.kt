/*
 * Builds the row content of a Continue button as a composable lambda, drawing the continue label
 * in bold, centered 17sp text whose color follows the annual selection.
 */
package com.belrozo.videobox.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import us.zoom.videomeetings.R

internal fun ContinueButtonContent(
    isAnnualSelected: Boolean
): @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.zm_btn_continue),
            color = colorResource(
                if (isAnnualSelected) R.color.zm_v1_white_600 else R.color.zm_v1_gray_C600_alpha63
            ),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
}
