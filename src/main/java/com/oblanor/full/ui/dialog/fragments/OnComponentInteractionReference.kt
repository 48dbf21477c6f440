/*
 * Adapts the view model into an (Int?) -> Unit callback that forwards each layout index, null
 * included, to onComponentInteraction.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel

internal class OnComponentInteractionReference(
    private val viewModel: MainFormDialogViewModel
) : ((Int?)->Unit) {
    override fun invoke(layoutIndex: Int?) {
        viewModel.onPageIndexChanged(layoutIndex)
    }
}
