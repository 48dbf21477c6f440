/*
 * Wraps a stored Measurer2 as a semantics lambda that can be passed where a semantics block is
 * expected.
 */
package com.garneren.mobile.android.ui.base.compose.components.button

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.ToolingUtilsKt

/**
 * Applies the tooling semantics of the [measurer] to the receiver
 */
class AppRadioButtonSemanticsLambda(
    private val measurer: Measurer2
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        // Forwards the receiver and the stored measurer unchanged to ToolingUtilsKt.
        ToolingUtilsKt.a(semanticsPropertyReceiver, measurer)
    }
}
