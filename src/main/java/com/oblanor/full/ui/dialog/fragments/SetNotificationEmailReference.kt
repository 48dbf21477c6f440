/*
 * Exposes MainFormDialogViewModel.setNotificationEmail as a bound one-argument function that takes
 * the email String and returns nothing.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SetNotificationEmailReference(receiver: Any) :
    FunctionReferenceImpl(1, receiver, MainFormDialogViewModel::class.java, "setNotificationEmail", "setNotificationEmail(Ljava/lang/String;)V", 0),
    Function1<String, Unit> {
    override fun invoke(p1: String) {
        // Each call goes to the view model passed in as receiver, which must be a
        // MainFormDialogViewModel.
        return (receiver as MainFormDialogViewModel).setNotificationEmail(p1)
    }
}
