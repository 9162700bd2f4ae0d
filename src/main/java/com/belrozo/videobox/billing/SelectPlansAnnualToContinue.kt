/*
 * Packages one set of ConstraintLayout constraints as a function object, placing an element
 * between the annual plan and the continue button.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Implementing (ConstrainScope) -> Unit lets an instance go straight into Modifier.constrainAs in
 * place of a lambda, as SelectPlansContent does with similar classes.
 */
internal class SelectPlansAnnualToContinue(
    private val annualPlan: ConstrainedLayoutReference,
    private val normalMargin: Dp,
    private val btnContinue: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    /**
     * Uses the same constraints as SelectPlansAnnualToSubscribe, with normalMargin on all sides.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(annualPlan.bottom, margin = normalMargin)
        constrainAs.bottom.linkTo(btnContinue.top, margin = normalMargin)
        constrainAs.start.linkTo(constrainAs.parent.start, margin = normalMargin)
        // With a 360dp parent and a normalMargin of 16dp, the start and end margins leave 360 - 32
        // = 328dp of width.
        constrainAs.end.linkTo(constrainAs.parent.end, margin = normalMargin)
        // The width is the parent width minus twice normalMargin.
        constrainAs.width = Dimension.fillToConstraints
        // Content shorter than the gap between the annual plan and the continue button is centred
        // vertically.
        constrainAs.height = Dimension.wrapContent
    }
}
