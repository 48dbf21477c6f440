/*
 * Wraps viewModel.closeForm as a no-argument callback that forwards each call.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel

internal class CloseFormAction(
    private val viewModel: MainFormDialogViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.closeForm()
    }
}
