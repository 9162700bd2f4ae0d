/*
 * A semantics block, given to Modifier.semantics, that marks a plan option as a radio button with
 * a spoken state. The caller passes both state strings already resolved. The selection is fixed
 * per instance, so a changed selection needs a new instance.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription

internal class SelectPlansRadioSemantics(
    private val selected: Boolean, private val stateSelected: String,
    private val stateNotSelected: String
) : (SemanticsPropertyReceiver) -> Unit {

    /**
     * Accessibility services announce a radio button whose state reads stateSelected when
     * selected is true, and otherwise stateNotSelected.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.role = Role.RadioButton
        semantics.stateDescription = if (selected) {
            stateSelected
        } else {
            stateNotSelected
        }
    }
}
