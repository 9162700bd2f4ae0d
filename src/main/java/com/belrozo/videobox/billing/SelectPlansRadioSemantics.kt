package com.belrozo.videobox.billing

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription
import kotlin.jvm.internal.Lambda

internal class SelectPlansAnnualSemantics(
    private val isAnnualSelected: Boolean, private val stateSelected: String,
    private val stateNotSelected: String
) : Lambda<Unit>(1), Function1<SemanticsPropertyReceiver, Unit> {

    /**
     * Accessibility services announce a radio button whose state reads stateSelected when
     * isAnnualSelected is true, and otherwise stateNotSelected.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.role = Role.RadioButton
        semantics.stateDescription = if (isAnnualSelected) {
            stateSelected
        } else {
            stateNotSelected
        }
    }
}
