/*
 * Lays out the plan sheet with ConstraintLayout. PlanOptions stacks the monthly and annual rows, a
 * saving line sits under the annual row, and a full-width subscribe button is pinned to the
 * bottom. Selection comes only from state.isAnnualSelected, and clicks leave through the callbacks
 * without changing anything here. Each row is a PlanOption whose merged semantics make it a single
 * accessible item.
 */
package com.belrozo.videobox.billing

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import us.zoom.proguard.SubscriptionUiState
import us.zoom.videomeetings.R

/**
 * The plan list of the plan sheet: the monthly and the annual plan as radio rows, the annual
 * saving, and the subscribe button labelled by the selected plan's trial.
 */
@Composable
fun SelectPlansContent(
    onUiStateChanged: State<SubscriptionUiState>,
    stateSelected: String,
    stateNotSelected: String,
    onAnnualClicked: () -> Unit,
    onMonthlyClicked: () -> Unit,
    onSubscribeClicked: () -> Unit
) {
    // Comes from a dimension resource and serves as both the side margin and the top margin.
    val normalMargin = dimensionResource(R.dimen.zm_margin_normal)
    // Reading .value here subscribes this composable, so each new state recomposes the whole
    // sheet.
    val state = onUiStateChanged.value
    // The discount percent is computed from the numeric amounts, not from the display strings.
    val percent = SubscriptionPriceUtils.getDiscountPercent(state.monthlyPriceAmount, state.annualPriceAmount)
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
        val (monthlyPlan, annualPlan, saving, btnSubscribe) = createRefs()
        // normalMargin is passed twice, as side margin and top margin, so the monthly row starts
        // normalMargin below the top.
        PlanOptions(
            state, stateSelected, stateNotSelected, onMonthlyClicked, onAnnualClicked,
            monthlyPlan, annualPlan, normalMargin, normalMargin, Modifier
        )
        // The percent sign is appended after the formatted resource text.
        Text(
            text = "${stringResource(R.string.zm_subscription_btn_pro_discount_287238, percent)}%",
            modifier = Modifier.constrainAs(saving, SelectPlansAnnualToSubscribe(annualPlan, normalMargin, btnSubscribe)),
            color = MaterialTheme.colorScheme.primary
        )
        Button(
            onClick = onSubscribeClicked,
            modifier = Modifier.constrainAs(btnSubscribe) {
                // The button hangs below the saving line, is pinned normalMargin above the
                // parent's bottom, and stretches between the side margins.
                top.linkTo(saving.bottom, margin = normalMargin)
                bottom.linkTo(parent.bottom, margin = normalMargin)
                start.linkTo(parent.start, margin = normalMargin)
                end.linkTo(parent.end, margin = normalMargin)
                width = Dimension.fillToConstraints
            },
            content = SubscriptionPlanButtonLabel(state.isAnnualSelected, onUiStateChanged)
        )
    }
}

/**
 * Fixed row height, used for the monthly row here and passed into the annual row's constraint.
 */
internal val PlanItemHeight = 64.dp

/** The monthly plan topMargin below the top, and the annual plan below it, as radio rows. */
@Composable
internal fun ConstraintLayoutScope.PlanOptions(
    state: SubscriptionUiState,
    stateSelected: String,
    stateNotSelected: String,
    onMonthlyClicked: () -> Unit,
    onAnnualClicked: () -> Unit,
    monthlyPlan: ConstrainedLayoutReference,
    annualPlan: ConstrainedLayoutReference,
    normalMargin: Dp,
    topMargin: Dp,
    modifier: Modifier
) {
    // Monthly is selected exactly when annual is not, so exactly one row is always marked.
    val isAnnualSelected = state.isAnnualSelected
    PlanOption(
        label = stringResource(R.string.zm_subscription_monthly_501873),
        price = state.monthlyPrice,
        selected = !isAnnualSelected,
        onClick = onMonthlyClicked,
        semantics = SelectPlansRadioSemantics(!isAnnualSelected, stateSelected, stateNotSelected),
        modifier = modifier.constrainAs(monthlyPlan) {
            // Example: a topMargin of 16dp puts the row's top 16dp below the parent, and its
            // height stays at PlanItemHeight, 64dp.
            top.linkTo(parent.top, margin = topMargin)
            start.linkTo(parent.start, margin = normalMargin)
            end.linkTo(parent.end, margin = normalMargin)
            width = Dimension.fillToConstraints
            height = Dimension.value(PlanItemHeight)
        }
    )
    PlanOption(
        label = stringResource(R.string.zm_subscription_annual_501873),
        price = state.annualPrice,
        selected = isAnnualSelected,
        onClick = onAnnualClicked,
        semantics = SelectPlansRadioSemantics(isAnnualSelected, stateSelected, stateNotSelected),
        modifier = Modifier.constrainAs(
            annualPlan,
            SelectPlansMonthlyToItemHeight(normalMargin, monthlyPlan, normalMargin, PlanItemHeight)
        )
    )
}

/** One plan as a radio row: its name and price, and a dot at the end filled while selected. */
@Composable
internal fun PlanOption(
    label: String,
    price: String,
    selected: Boolean,
    onClick: () -> Unit,
    semantics: (SemanticsPropertyReceiver) -> Unit,
    modifier: Modifier
) {
    val normalMargin = dimensionResource(R.dimen.zm_margin_normal)
    val brand = MaterialTheme.colorScheme.primary
    // The corner radius comes from the small margin dimension; clip and border share this shape,
    // so both follow the same curve.
    val shape = RoundedCornerShape(dimensionResource(R.dimen.zm_margin_small))
    // clip comes before clickable, so the press ripple stays inside the rounded shape. The border
    // is 2dp brand when selected, else 1dp gray. Merging descendants makes the row one
    // accessibility node, described by the semantics lambda passed in.
    ConstraintLayout(
        modifier = modifier
            .clip(shape)
            .border(if (selected) 2.dp else 1.dp, if (selected) brand else Color.Gray, shape)
            .clickable(onClick = onClick)
            .semantics(mergeDescendants = true, properties = semantics)
    ) {
        val (texts, radio) = createRefs()
        Column(modifier = Modifier.constrainAs(texts, SelectPlansFillParent(normalMargin))) {
            Text(label, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            // clearAndSetSemantics drops the price text's own semantics, keeping only what
            // SelectPlansClearSemantics sets.
            Text(price, modifier = Modifier.clearAndSetSemantics(SelectPlansClearSemantics))
        }
        // The dot always keeps a 2dp brand ring; only its fill switches between brand and
        // transparent.
        Box(
            modifier = Modifier
                .constrainAs(radio, SelectPlansFixedWidthEnd(normalMargin))
                .clip(CircleShape)
                .border(2.dp, brand, CircleShape)
                .background(if (selected) brand else Color.Transparent, CircleShape)
        )
    }
}
