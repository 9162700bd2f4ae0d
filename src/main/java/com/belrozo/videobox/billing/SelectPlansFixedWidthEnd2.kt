/*
 * Constraint block that pins a view to the parent's end edge as a fixed-width column spanning the
 * parent's full height.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal class SelectPlansFixedWidthEnd2(
    private val normalMargin: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(constrainAs.parent.end, margin = normalMargin)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        // The same normalMargin sets the end inset and the width; with 8 dp the column is 8 dp
        // wide and 8 dp from the end.
        constrainAs.width = Dimension.value(normalMargin)
        constrainAs.height = Dimension.fillToConstraints
    }
}
