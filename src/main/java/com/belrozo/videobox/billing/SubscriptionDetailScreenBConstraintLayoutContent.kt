/*
 * Returns the ConstraintLayout content lambda for the plan screen. It reads onUiStateChanged.value
 * inside the lambda, so each state change recomposes the content. The loading branch lays out only
 * a centred progress reference. The loaded branch chains four references: PlanOptions places the
 * two plans, SelectPlansAnnualToContinue places the saving line between annualPlan and the button,
 * and the button hangs below the saving line. The selection shown comes from isAnnualFun, not from
 * the state.
 */
package com.belrozo.videobox.billing

import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import us.zoom.proguard.SubscriptionUiState
import us.zoom.videomeetings.R

/**
 * The body of the plan screen: while loading, a progress indicator that asks for the products;
 * then the trial-dependent gap, the two plans, the annual saving and the continue button, which
 * subscribes to the selected plan.
 */
internal fun SubscriptionDetailScreenBConstraintLayoutContent(
    dirty: Int,
    normalMargin: Dp,
    bigMargin24dp: Dp,
    onSubscribeClicked: () -> Unit,
    isFreeTrial: Boolean,
    bigMargin: Dp,
    onCallApi: () -> Unit,
    modifier: Modifier,
    onAnnualClicked: () -> Unit,
    onMonthlyClicked: () -> Unit,
    onUiStateChanged: State<SubscriptionUiState>,
    isAnnualFun: () -> Boolean
): @Composable ConstraintLayoutScope.() -> Unit = {
    val state = onUiStateChanged.value
    if (state.isLoading) {
        val progress = createRef()
        CircularProgressIndicator(modifier = modifier.constrainAs(progress) { centerTo(parent) })
        // Asked on each composition while loading, as the variant screen does.
        onCallApi()
    } else {
        val (monthlyPlan, annualPlan, saving, btnContinue) = createRefs()
        val isAnnual = isAnnualFun()
        val stateSelected = stringResource(R.string.zm_accessibility_icon_item_selected_19247)
        val stateNotSelected = stringResource(R.string.zm_accessibility_icon_item_unselected_151495)
        // The top gap is bigMargin when a free trial is offered and bigMargin24dp otherwise.
        // Copying isAnnual into the state keeps the radio selection in step with the button below.
        PlanOptions(
            state.copy(isAnnualSelected = isAnnual), stateSelected, stateNotSelected, onMonthlyClicked, onAnnualClicked,
            monthlyPlan, annualPlan, normalMargin, if (isFreeTrial) bigMargin else bigMargin24dp, modifier
        )
        // Computed from the numeric amounts. A monthly amount of 0 still shows the line, with
        // percent 0.
        val percent = SubscriptionPriceUtils.getDiscountPercent(state.monthlyPriceAmount, state.annualPriceAmount)
        Text(
            text = "${stringResource(R.string.zm_subscription_btn_pro_discount_287238, percent)}%",
            modifier = Modifier.constrainAs(saving, SelectPlansAnnualToContinue(annualPlan, normalMargin, btnContinue))
        )
        // The button's semantics and content take the same isAnnual as the plans, so all three
        // agree within one composition.
        Button(
            onClick = onSubscribeClicked,
            modifier = Modifier
                .constrainAs(btnContinue) {
                    top.linkTo(saving.bottom, margin = normalMargin)
                    start.linkTo(parent.start, margin = normalMargin)
                    end.linkTo(parent.end, margin = normalMargin)
                    width = Dimension.fillToConstraints
                }
                .semantics(properties = AnnualSelectedSemantics(isAnnual)),
            content = ContinueButtonContent(isAnnual)
        )
    }
}
