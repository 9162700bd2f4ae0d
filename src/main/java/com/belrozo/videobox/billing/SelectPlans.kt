/*
 * Wraps the plan list in BillingTheme and a themed Surface, and declares light and dark previews
 * that feed it one fixed SubscriptionUiState.
 */
package com.belrozo.videobox.billing

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.flow.MutableStateFlow
import us.zoom.proguard.SubscriptionUiState
import us.zoom.videomeetings.R

/**
 * Preview with fixed sample prices and both counts at zero. The callbacks do nothing, so clicks
 * have no effect.
 */
@Preview(
    showBackground = true
)
/**
 * Both plan counts are zero; prices are given as formatted strings, with the currency symbol
 * passed separately.
 */
@Composable
fun SelectPlanBottomSheet() {
    // The sample flow never emits again, so the preview always shows this one state.
    SelectPlans(
        onUiStateChanged = MutableStateFlow(
            value = SubscriptionUiState(
                currencySymbol = "$",
                monthlyPrice = "$9.99",
                monthlyCount = 0,
                annualPrice = "$99.99",
                annualCount = 0
            )
        ).collectAsState(),
        onAnnualClicked = {},
        onMonthlyClicked = {},
        onSubscribeClicked = {}
    )
}

/**
 * The state arrives as a State, not a value, so the read of .value, and the recomposition it
 * triggers, happen in SelectPlansContent.
 */
@Composable
fun SelectPlans(
    onUiStateChanged: State<SubscriptionUiState>,
    onAnnualClicked: () -> Unit,
    onMonthlyClicked: () -> Unit,
    onSubscribeClicked: () -> Unit
) {
    // The selected and unselected accessibility labels are resolved here, in composition, and
    // passed down to the content.
    val stateSelected = stringResource(R.string.zm_accessibility_icon_item_selected_19247)
    // Both labels are read once per composition of SelectPlans and handed down as plain strings.
    val stateNotSelected =
        stringResource(R.string.zm_accessibility_icon_item_unselected_151495)
    // Surface reads colorScheme inside BillingTheme's content, so its background comes from whatever
    // theme BillingTheme provides.
    BillingTheme {
        // The background is 0xFF121212 in dark mode and white in light mode.
        Surface(
            color = MaterialTheme.colorScheme.background
        ) {
            SelectPlansContent(
                onUiStateChanged,
                stateSelected,
                stateNotSelected,
                onAnnualClicked,
                onMonthlyClicked,
                onSubscribeClicked
            )
        }
    }
}

/**
 * Same sample state as the light preview, rendered in night mode to check the dark colors.
 */
@Preview(
    showBackground = true,
    uiMode = UI_MODE_NIGHT_YES
)
@Composable
fun SelectPlanBottomSheetDark() {
    // The flow is created fresh during composition, and collectAsState starts from its initial
    // value, which is all this preview shows.
    SelectPlans(
        onUiStateChanged = MutableStateFlow(
            value = SubscriptionUiState(
                currencySymbol = "$",
                monthlyPrice = "$9.99",
                monthlyCount = 0,
                annualPrice = "$99.99",
                annualCount = 0
            )
        ).collectAsState(),
        onAnnualClicked = {},
        onMonthlyClicked = {},
        onSubscribeClicked = {}
    )
}
