/*
 * Stores a Measurer2 as the designInfoProvider semantics property of whatever
 * SemanticsPropertyReceiver it is invoked on.
 */
package com.garneren.mobile.android.ui.base.compose.components.button

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Action listener :
 * Applies the tooling semantics to the provided [SemanticsPropertyReceiver]
 */
internal class ApplyToolingSemanticsAction(
    private val measurer: Measurer2
) : (SemanticsPropertyReceiver) -> Unit {
    fun applyToolingSemantics(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }
    /**
     * Being a function type lets an instance be passed wherever a semantics lambda is expected.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) = applyToolingSemantics(receiver)
}
