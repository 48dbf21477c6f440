/*
 * Exposes MainFormDialogViewModel.validateEmail as a bound two-argument function, so a component
 * can call it with a Boolean and a String.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel

import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ValidateEmailReference(receiver: Any) : FunctionReferenceImpl(2,receiver, MainFormDialogViewModel::class.java, "validateEmail", "validateEmail(ZLjava/lang/String;)V", 0), Function2<Boolean,String,Unit> {
    override fun invoke(p1: Boolean, p2: String) {
        // The receiver must be a MainFormDialogViewModel, or the cast throws.
        return (receiver as MainFormDialogViewModel).validateEmail(p1,p2)
    }
}
