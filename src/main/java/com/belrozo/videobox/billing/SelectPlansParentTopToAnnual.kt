/*
 * A constraint block for ConstraintLayout's constrainAs. Because the class is itself a function of
 * ConstrainScope, an instance can be passed wherever a ConstrainScope lambda is expected. It fits
 * one element into the band from the parent's top down to annualPlan.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constrains the element above annualPlan. It is pinned to the parent's top and inset by
 * normalMargin at start and end.
 */
internal class SelectPlansParentTopToAnnual(
    private val annualPlan: ConstrainedLayoutReference,
    private val normalMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constraintScope: ConstrainScope) {
        constraintScope.apply {
            // With both top and bottom linked and a wrapped height, an element shorter than the
            // band is centred vertically in it.
            top.linkTo(parent.top)
            // The gap to annualPlan's top equals the side margins.
            bottom.linkTo(
                annualPlan.top,
                margin = normalMargin
            )
            start.linkTo(parent.start, margin = normalMargin)
            end.linkTo(parent.end, margin = normalMargin)
            // The width spans parent start to end minus both margins. The height follows the
            // content.
            width = Dimension.fillToConstraints
            height = Dimension.wrapContent
        }
    }
}
