/*
 * Supplies a ConstraintLayout constraint block, usable wherever a ConstrainScope lambda is
 * expected, that places a view between the annual plan's bottom and the subscribe button's top,
 * inset by normalMargin on all four sides.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SelectPlansAnnualToSubscribe(
    private val annualPlan: ConstrainedLayoutReference,
    private val normalMargin: Dp,
    private val btnSubscribe: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(annualPlan.bottom, margin = normalMargin)
        constrainAs.bottom.linkTo(btnSubscribe.top, margin = normalMargin)
        constrainAs.start.linkTo(constrainAs.parent.start, margin = normalMargin)
        constrainAs.end.linkTo(constrainAs.parent.end, margin = normalMargin)
        // The width stretches to the gap between the parent edges minus both margins, while the
        // height wraps its content, so the two vertical links center the view in any spare space.
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.height = Dimension.wrapContent
    }
}
