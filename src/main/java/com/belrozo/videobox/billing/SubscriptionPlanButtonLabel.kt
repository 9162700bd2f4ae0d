/*
 * Builds the text shown inside a plan purchase button, picking either a start-free-trial label
 * filled with the day count or an upgrade-now label. The plan is fixed by isAnnualSelected when
 * the lambda is built, so a different selection needs a new lambda. Trial days are read from the
 * shared SubscriptionUiState each time the label composes.
 */
package com.belrozo.videobox.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import us.zoom.proguard.SubscriptionUiState
import us.zoom.videomeetings.R

/**
 * The label as a button's RowScope content. Reading the State inside the content recomposes the
 * label when trial days change.
 */
internal fun SubscriptionPlanButtonLabel(
    isAnnualSelected: Boolean,
    onUiStateChanged: State<SubscriptionUiState>
): @Composable RowScope.() -> Unit = {
        val buttonText = if(isAnnualSelected) {
            // With annual selected and annualTrialDays 14, the format string receives 14. With 0
            // or a negative count, the upgrade label is used instead.
            if (onUiStateChanged.value.annualTrialDays() > 0) {
                stringResource(id = R.string.zm_subscription_start_free_trial_501873, onUiStateChanged.value.annualTrialDays())
            } else {
                stringResource(id = R.string.zm_subscription_upgrade_now_501873)
            }
        } else {
            // The monthly branch mirrors the annual one and uses only monthlyTrialDays; the annual
            // count is ignored here.
            if (onUiStateChanged.value.monthlyTrialDays() > 0) {
                stringResource(id = R.string.zm_subscription_start_free_trial_501873, onUiStateChanged.value.monthlyTrialDays())
            } else {
                stringResource(id = R.string.zm_subscription_upgrade_now_501873)
            }
        }
        Text(
            buttonText,
            color = colorResource(id = R.color.zm_v1_white),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
}
