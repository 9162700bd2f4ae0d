package com.belrozo.videobox.billing

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlin.jvm.internal.Lambda

internal object SelectPlansClearSemantics2 : Lambda<Unit>(1), Function1<SemanticsPropertyReceiver, Unit> {

    /**
     * Sets no semantics properties and leaves the receiver unchanged.
     */
    override fun invoke(p1: SemanticsPropertyReceiver) {

    }
}
