/*
 * Semantics lambda whose body sets nothing, so invoking it changes no receiver property.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object SelectPlansClearSemantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver) {

    }
}
