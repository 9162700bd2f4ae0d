package com.belrozo.annotate.util

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

// SwitchHelper calls androidx ConstraintSet through short member names; each hands on to the real member.

fun ConstraintSet.m(viewId: Int): ConstraintSet.Constraint = getConstraint(viewId)

val ConstraintSet.Constraint.e: ConstraintSet.Layout get() = layout

var ConstraintSet.Layout.w: Float
    get() = horizontalBias
    set(value) { horizontalBias = value }

fun ConstraintSet.v(bias: Float, viewId: Int) = setVerticalBias(viewId, bias)

fun ConstraintSet.b(constraintLayout: ConstraintLayout) = applyTo(constraintLayout)
