/*
 * A general callback that passes any component's nullable interaction id to
 * onComponentInteraction.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel

internal class ComponentInteraction(private val viewModel: MainFormDialogViewModel) : (Int?) -> Unit {
    override fun invoke(id: Int?) {
        viewModel.onPageIndexChanged(id)
    }
}
