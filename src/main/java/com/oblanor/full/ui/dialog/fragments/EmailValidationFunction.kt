/*
 * Passes an email field's validity flag and result string, unchanged and in order, to the view
 * model's validateEmail.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel

internal class EmailValidationFunction(private val viewModel: MainFormDialogViewModel) :
    (Boolean, String) -> Unit {
    override fun invoke(valid: Boolean, result: String) {
        viewModel.validateEmail(valid, result)
    }
}
