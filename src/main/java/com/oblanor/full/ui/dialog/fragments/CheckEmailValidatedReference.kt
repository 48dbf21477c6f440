/*
 * Exposes MainFormDialogViewModel.checkEmailValidated as a bound no-argument function that returns
 * the view model's Boolean answer.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CheckEmailValidatedReference(receiver: Any) :
    FunctionReferenceImpl(0, receiver, MainFormDialogViewModel::class.java, "isEmailValid", "isEmailValid()Z", 0),
    Function0<Boolean> {
    override fun invoke(): Boolean {
        // The receiver must be a MainFormDialogViewModel, or the cast throws.
        return (receiver as MainFormDialogViewModel).isEmailValid()
    }
}
