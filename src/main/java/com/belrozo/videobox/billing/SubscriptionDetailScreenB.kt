/*
 * Renders a subscription plan screen in Compose: a header with a back button, then either a
 * spinner or a plan picker with an annual/monthly toggle, a discount badge and a subscribe button.
 * SubscriptionDetailScreenB reads the shared SubscriptionUiState through a State, so each read of
 * value makes it recompose when that state changes. It chooses the loading or plan content from
 * isLoading and passes the same State down to SelectPlansB. Every user action leaves through a
 * callback lambda, so the caller owns the state and decides what each click does. The preview
 * functions feed fixed states through a MutableStateFlow collected as State.
 */
package com.belrozo.videobox.billing

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import kotlinx.coroutines.flow.MutableStateFlow
import us.zoom.proguard.SubscriptionUiState
import us.zoom.videomeetings.R

// Shows the loading UI and triggers the API call each time it is composed.
@Composable
private fun LoadingContent(loadingContent: @Composable () -> Unit, callApi: () -> Unit) {
    loadingContent()
    // Runs directly in the composable body rather than inside an effect, so it is keyed to
    // nothing: it runs again on every recomposition of this function while the parent keeps
    // showing the loading branch.
    callApi()
}

/**
 * Lays out the plan picker in a ConstraintLayout. The toggle row is pinned below the top edge, the
 * discount badge sits above the toggle, and the subscribe button sits below it. The toggle is
 * built in one of two mirrored forms chosen by isAnnualSelected. The selected option is drawn as a
 * rounded primaryContainer pill with white text and no click handler. The other option is a
 * transparent TextButton wired to the callback that switches to it.
 */
@Composable
fun SelectPlansB(
    onUiStateChanged: State<SubscriptionUiState>,
    onMonthlyClicked: () -> Unit,
    onAnnualClicked: () -> Unit,
    onSubscribeClicked: () -> Unit
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(dimensionResource(R.dimen.zm_margin_medium))
            .semantics { }
    ) {
        // The three references tie the constrainAs blocks together: the badge and the button are
        // positioned relative to planSelector, so each branch below must attach planSelector to
        // its Row.
        val (planSelector, discountBadge, btnSubscribe) = createRefs()
        val largestMargin = dimensionResource(R.dimen.zm_margin_largest)
        val normalMargin = dimensionResource(R.dimen.zm_margin_normal)
        // The percent is computed from both raw price amounts on every recomposition; it does not
        // depend on which plan is selected, so the badge text stays the same when the toggle
        // flips.
        val percent = SubscriptionPriceUtils.getDiscountPercent(
            onUiStateChanged.value.monthlyPriceAmount,
            onUiStateChanged.value.annualPriceAmount
        )
        // The percent is passed as a format argument to the resource string, and a literal % is
        // appended afterwards, so the badge text and annualDescription both end in %.
        val discountText = "${stringResource(R.string.zm_subscription_btn_pro_discount_287238, percent)}%"
        val isAnnualSelected = onUiStateChanged.value.isAnnualSelected
        // Vertical guideline at half the layout width, used only to place the discount badge to
        // the right of centre.
        val centerGuideline = createGuidelineFromStart(0.5f)
        val smallMargin = dimensionResource(R.dimen.zm_margin_small)
        // The spoken label for the annual option joins the plain annual label and the discount
        // text with a space, so a screen reader hears the saving even though the badge itself is
        // hidden from accessibility.
        val annualDescription = stringResource(R.string.zm_subscription_annual_501873) + " " + discountText
        val selectedDescription = stringResource(R.string.zm_accessibility_icon_item_selected_19247)
        val unselectedDescription = stringResource(R.string.zm_accessibility_icon_item_unselected_151495)

        // Both branches attach the same planSelector reference and constraints; only the order and
        // styling of the two children differ, which keeps the badge and button positions stable
        // across a toggle.
        if (isAnnualSelected) {
            Row(
                modifier = Modifier
                    .constrainAs(planSelector) {
                        top.linkTo(parent.top, margin = largestMargin)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .clip(RoundedCornerShape(50))
                    .background(Color.LightGray)
            ) {
                // In a Row without weights, children are measured in order, so this half-width
                // pill takes its share first and the monthly button's fillMaxWidth gets only the
                // remaining space: with 300dp available, annual takes 150dp and monthly the other
                // 150dp.
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(MaterialTheme.colorScheme.primaryContainer)
                        .height(dimensionResource(R.dimen.zm_text_normal_height))
                        .fillMaxWidth(0.5f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.zm_subscription_annual_501873),
                        modifier = Modifier.semantics {
                            // Overrides what is read aloud for this Text with the label plus
                            // discount, while stateDescription marks it as the selected item.
                            contentDescription = annualDescription
                            stateDescription = selectedDescription
                        },
                        color = colorResource(R.color.zm_v1_white),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                // Tapping the unselected monthly option only calls onMonthlyClicked; the toggle
                // changes only when the caller updates the state that this function reads.
                TextButton(
                    onClick = onMonthlyClicked,
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.zm_text_normal_height))
                        .fillMaxWidth()
                        .background(Color.Transparent)
                        .semantics { stateDescription = unselectedDescription },
                    enabled = true
                ) {
                    Text(
                        text = stringResource(R.string.zm_subscription_monthly_501873),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        } else {
            Row(
                modifier = Modifier
                    .constrainAs(planSelector) {
                        top.linkTo(parent.top, margin = largestMargin)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .clip(RoundedCornerShape(50))
                    .background(Color.LightGray)
            ) {
                // Mirror of the annual-selected branch: here the annual option is the clickable
                // half-width button and the monthly pill fills the rest.
                TextButton(
                    onClick = onAnnualClicked,
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.zm_text_normal_height))
                        .fillMaxWidth(0.5f)
                        .background(Color.Transparent)
                        .clearAndSetSemantics {
                            contentDescription = annualDescription
                            stateDescription = unselectedDescription
                        },
                    enabled = true
                ) {
                    Text(
                        text = stringResource(R.string.zm_subscription_annual_501873),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(MaterialTheme.colorScheme.primaryContainer)
                        .height(dimensionResource(R.dimen.zm_text_normal_height))
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.zm_subscription_monthly_501873),
                        modifier = Modifier.semantics { stateDescription = selectedDescription },
                        color = colorResource(R.color.zm_v1_white),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }

        // The badge is anchored by its bottom edge to the top of the toggle, with a gap of
        // normalMargin, and by its start edge to the centre guideline plus largestMargin, so it
        // floats above the right half of the toggle.
        Row(
            modifier = Modifier
                .constrainAs(discountBadge) {
                    bottom.linkTo(planSelector.top, margin = normalMargin)
                    start.linkTo(centerGuideline, margin = largestMargin)
                }
                .clip(RoundedCornerShape(smallMargin))
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            colorResource(R.color.zm_v2_annual_save_gradient_color_left),
                            colorResource(R.color.zm_v2_annual_save_gradient_color_right)
                        )
                    )
                )
                .padding(start = 4.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
                .fillMaxWidth(0.2f)
                .height(18.dp)
                .clearAndSetSemantics { },
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = discountText,
                modifier = Modifier.clearAndSetSemantics { },
                color = colorResource(R.color.zm_v2_annual_save_txt_color),
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        Button(
            onClick = onSubscribeClicked,
            modifier = Modifier.constrainAs(btnSubscribe) {
                top.linkTo(planSelector.bottom, margin = largestMargin)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // fillToConstraints stretches the button between the parent's start and end links,
                // unlike the toggle row, which keeps its own width and is centred by the same
                // links.
                width = Dimension.fillToConstraints
            },
            content = SubscriptionPlanButtonLabel(isAnnualSelected, onUiStateChanged)
        )
    }
}

@Composable
fun SubscriptionDetailScreenB(
    onUiStateChanged: State<SubscriptionUiState>,
    onCallApi: () -> Unit,
    onAnnualClicked: () -> Unit,
    onMonthlyClicked: () -> Unit,
    onSubscribeClicked: () -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A free trial on either plan counts: with monthlyFreeTrialDays 7 and annualFreeTrialDays 30
    // this is true, and it is false only when both are 0 or lower.
    val isFreeTrial = onUiStateChanged.value.monthlyFreeTrialDays > 0 || onUiStateChanged.value.annualFreeTrialDays > 0
    val normalMargin = dimensionResource(R.dimen.zm_margin_normal)
    val bigMargin = dimensionResource(R.dimen.zm_margin_32dp)
    val bigMargin24dp = dimensionResource(R.dimen.zm_margin_largest)
    val headerHeight = dimensionResource(R.dimen.zm_view_height_40dp)

    BillingTheme {
        Surface(color = MaterialTheme.colorScheme.background) {
            // The caller's modifier is applied only to this outer Column; inner rows start from a
            // fresh Modifier.
            Column(modifier = modifier.fillMaxSize()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(headerHeight)
                        .padding(horizontal = normalMargin),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(onClick = onBackPressed) {
                        // The back icon has no content description, so a screen reader gets no
                        // label from it.
                        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                    }
                }
                // Loading and plan content are exclusive: while isLoading is true the plan picker
                // is not composed at all, and each recomposition in this state calls onCallApi
                // through LoadingContent.
                if (onUiStateChanged.value.isLoading) {
                    LoadingContent(
                        loadingContent = {
                            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                CircularProgressIndicator()
                            }
                        },
                        callApi = onCallApi
                    )
                } else {
                    // The top gap depends on the trial flag: zm_margin_32dp when any trial exists,
                    // otherwise zm_margin_largest.
                    Spacer(modifier = Modifier.height(if (isFreeTrial) bigMargin else bigMargin24dp))
                    SelectPlansB(
                        onUiStateChanged = onUiStateChanged,
                        onMonthlyClicked = onMonthlyClicked,
                        onAnnualClicked = onAnnualClicked,
                        onSubscribeClicked = onSubscribeClicked
                    )
                }
            }
        }
    }
}

/**
 * This is the same state as SelectPlanScreenB, previewed in night mode.
 */
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
fun SelectPlanScreenDarkB() {
    // Each preview wraps a fixed SubscriptionUiState in a MutableStateFlow and collects it as
    // State, which matches the parameter type; nothing emits new values, so the preview stays on
    // that one state.
    SubscriptionDetailScreenB(
        MutableStateFlow(
            SubscriptionUiState(currencySymbol = "$", monthlyPrice = "$9.99", annualPrice = "$99.99")
        ).collectAsState(),
        {},
        {},
        {},
        {},
        {}
    )
}

@Preview(showBackground = true)
@Composable
fun SelectPlanScreenB() {
    SubscriptionDetailScreenB(
        MutableStateFlow(
            SubscriptionUiState(
                currencySymbol = "$",
                monthlyPrice = "$9.99",
                monthlyFreeTrialDays = 0,
                annualPrice = "$99.99",
                annualFreeTrialDays = 0
            )
        ).collectAsState(),
        {},
        {},
        {},
        {},
        {}
    )
}

@Preview(device = "id:Nexus 5", name = "NEXUS_5", showBackground = true)
@Composable
fun ErrorSmallScreenB() {
    SubscriptionDetailScreenB(
        MutableStateFlow(SubscriptionUiState(isError = true)).collectAsState(),
        {},
        {},
        {},
        {},
        {}
    )
}

@Preview(showBackground = true)
@Composable
fun ErrorScreenB() {
    SubscriptionDetailScreenB(
        MutableStateFlow(SubscriptionUiState(isError = true)).collectAsState(),
        {},
        {},
        {},
        {},
        {}
    )
}

@Preview(showBackground = true)
@Composable
fun SelectPlanScreenHasFreeTrialB() {
    // Non-zero trial days on both plans make isFreeTrial true, which previews the larger top gap.
    SubscriptionDetailScreenB(
        MutableStateFlow(
            SubscriptionUiState(
                currencySymbol = "$",
                monthlyPrice = "$9.99",
                monthlyFreeTrialDays = 7,
                annualPrice = "$99.99",
                annualFreeTrialDays = 30
            )
        ).collectAsState(),
        { },
        { },
        { },
        { },
        { }
    )
}

@Preview(device = "id:Nexus 5", name = "NEXUS_5", showBackground = true)
@Composable
fun SelectPlanSmallScreenB() {
    // Same state as SelectPlanScreenB, rendered on a small-screen device profile to check that the
    // toggle, badge and button still fit.
    SubscriptionDetailScreenB(
        MutableStateFlow(
            SubscriptionUiState(
                currencySymbol = "$",
                monthlyPrice = "$9.99",
                monthlyFreeTrialDays = 0,
                annualPrice = "$99.99",
                annualFreeTrialDays = 0
            )
        ).collectAsState(),
        { },
        { },
        { },
        { },
        { }
    )
}

@Preview(showBackground = true)
@Composable
fun LoadingScreenB() {
    // isLoading is true, so this previews the spinner branch; the onCallApi passed here is empty,
    // so the call made during composition has no effect.
    SubscriptionDetailScreenB(
        MutableStateFlow(SubscriptionUiState(isLoading = true)).collectAsState(),
        { },
        { },
        { },
        { },
        { }
    )
}
