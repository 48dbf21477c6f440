/*
 * Hands a thumbs component's nullable interaction id straight to the view model's
 * onComponentInteraction.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel

internal data class ThumbsInteraction(val viewModel: MainFormDialogViewModel) :
    (Int?) -> Unit {
    override fun invoke(id: Int?) {
        viewModel.onPageIndexChanged(id)
    }
}
