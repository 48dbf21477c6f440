/*
 * Exposes MainFormDialogViewModel.onComponentInteraction as a bound one-argument function taking a
 * nullable Int, which is passed through unchanged, including null.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnComponentInteractionReference(receiver: Any) :
    FunctionReferenceImpl(1, receiver, MainFormDialogViewModel::class.java, "onComponentInteraction", "onComponentInteraction(Ljava/lang/Integer;)V", 0),
    Function1<Int?, Unit> {
    override fun invoke(p1: Int?) {
        // The receiver must be a MainFormDialogViewModel, or the cast throws.
        return (receiver as MainFormDialogViewModel).onComponentInteraction(p1)
    }
}
