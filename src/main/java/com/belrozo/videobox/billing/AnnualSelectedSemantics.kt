/*
 * Semantics block adding a click action that does nothing but return the stored annual-selection
 * flag.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.onClick

internal class AnnualSelectedSemantics(
    private val isAnnualSelected: Boolean
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Compose reads the action's Boolean as whether the click was handled, so it counts as
        // handled only while annual is selected.
        semantics.onClick(action = AnnualSelectedGetter(isAnnualSelected))
    }
}
