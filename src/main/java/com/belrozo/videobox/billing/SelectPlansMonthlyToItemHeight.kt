/*
 * Constraint block that gives a view a fixed itemHeight and the parent's width minus normalMargin
 * on each side, placed bigMargin below the monthly plan.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SelectPlansMonthlyToItemHeight(
    private val normalMargin: Dp,
    private val monthlyPlan: ConstrainedLayoutReference,
    private val bigMargin: Dp,
    private val itemHeight: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start, margin = normalMargin)
        // Only the top is anchored, so with a fixed height the view hangs down from the monthly
        // plan's bottom and its bottom edge stays free.
        constrainAs.top.linkTo(monthlyPlan.bottom, margin = bigMargin)
        constrainAs.end.linkTo(constrainAs.parent.end, margin = normalMargin)
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.height = Dimension.value(itemHeight)
    }
}
