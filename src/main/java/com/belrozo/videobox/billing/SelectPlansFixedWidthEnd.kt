/*
 * Constraint block that pins a view to the parent's end edge as a fixed-width column spanning the
 * parent's full height.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal class SelectPlansFixedWidthEnd(
    private val normalMargin: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(constrainAs.parent.end, margin = normalMargin)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        // normalMargin is both the end inset and the width, so with 16 dp the view is 16 dp wide
        // and sits 16 dp from the end.
        constrainAs.width = Dimension.value(normalMargin)
        constrainAs.height = Dimension.fillToConstraints
    }
}
