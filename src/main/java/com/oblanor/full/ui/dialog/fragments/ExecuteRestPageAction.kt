/*
 * Wraps viewModel.executeRestPageLogic as a no-argument callback; each invocation simply forwards
 * to the view model.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel

internal class ExecuteRestPageAction(
    private val viewModel: MainFormDialogViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.executeRestPageLogic()
    }
}
