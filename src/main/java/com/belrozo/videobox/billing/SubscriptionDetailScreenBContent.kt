/*
 * Draws a subscription detail screen as a composable function object. Invoking it lays out a fixed
 * header row, holding a back button and a plan-dependent title, above a vertically scrollable
 * ConstraintLayout body. The annual-or-monthly choice is read once from the shared
 * SubscriptionUiState at the start of each invoke, and it drives both the title and the body
 * content. Apart from headerHeight and onBackPressed, every constructor argument is forwarded
 * unchanged to SubscriptionDetailScreenBConstraintLayoutContent, which receives the plan callbacks
 * and margins.
 */
package com.belrozo.videobox.billing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import us.zoom.proguard.SubscriptionUiState
import us.zoom.videomeetings.R

/**
 * Keeps its inputs as fields so one instance can be used wherever a () -> Unit composable is
 * expected. State changes reach it only through the State that invoke reads.
 */
internal class SubscriptionDetailScreenBContent(
    private val onUiStateChanged: State<SubscriptionUiState>,
    private val headerHeight: Dp,
    private val onBackPressed: () -> Unit,
    private val dirty: Int,
    private val normalMargin: Dp,
    private val bigMargin24dp: Dp,
    private val onSubscribeClicked: () -> Unit,
    private val isFreeTrial: Boolean,
    private val bigMargin: Dp,
    private val onCallApi: () -> Unit,
    private val modifier: Modifier,
    private val onMonthlyClicked: () -> Unit,
    private val onAnnualClicked: () -> Unit
): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Reading .value here subscribes this composition to the state, so a plan switch
        // recomposes the screen and recomputes isAnnual. The single read keeps the title and body
        // in agreement on which plan is selected.
        val isAnnual = onUiStateChanged.value.isAnnual()
        Column(
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier
                    .height(headerHeight)
                    .fillMaxWidth()
                    .background(color = colorResource(id = R.color.zm_v1_gray_F500)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBackPressed) {
                    BackIcon()
                }

                // End padding of headerHeight reserves space on the right, opposite the back
                // button, and the title is centred within the width that remains.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = headerHeight
                        ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // title
                    val title = if (isAnnual) {
                        // Only the selected plan's trial count is checked. With isAnnual true and
                        // annualTrialDays 7, the free-trial title is shown. With 0 or less it
                        // falls back to the plain subscription title, even if the monthly plan has
                        // a trial.
                        if (onUiStateChanged.value.annualTrialDays() > 0) {
                            stringResource(id = R.string.zm_subscription_plan_free_trial_738041)
                        } else {
                            stringResource(id = R.string.zm_subscription_title_378649)
                        }
                    } else {
                        if (onUiStateChanged.value.monthlyTrialDays() > 0) {
                            stringResource(id = R.string.zm_subscription_plan_free_trial_738041)
                        } else {
                            stringResource(id = R.string.zm_subscription_title_378649)
                        }
                    }
                    Text(
                        title,
                        color = colorResource(id = R.color.zm_v1_white),
                        fontSize = 18.sp,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }

            // Only this body scrolls; the header row stays in place because it sits outside the
            // scrolling Column. The isAnnualFun lambda passed below captures the isAnnual computed
            // above, so the body sees the same value as the title until invoke recomposes.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top
            ) {
                // body
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxSize(),
                    content = SubscriptionDetailScreenBConstraintLayoutContent(
                        dirty = dirty,
                        normalMargin = normalMargin,
                        bigMargin24dp = bigMargin24dp,
                        onSubscribeClicked = onSubscribeClicked,
                        isFreeTrial = isFreeTrial,
                        bigMargin = bigMargin,
                        onCallApi = onCallApi,
                        modifier = modifier,
                        onAnnualClicked = onAnnualClicked,
                        onMonthlyClicked = onMonthlyClicked,
                        onUiStateChanged = onUiStateChanged,
                        isAnnualFun = { isAnnual }
                    )
                )
            }
        }
    }
}
