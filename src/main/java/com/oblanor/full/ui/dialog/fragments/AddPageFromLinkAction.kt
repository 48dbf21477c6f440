/*
 * Wraps viewModel.addPageFromLinkBlock as a no-argument callback, for use wherever a () -> Unit is
 * expected.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel

internal class AddPageFromLinkAction(
    private val viewModel: MainFormDialogViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.postCurrentPage()
    }
}
