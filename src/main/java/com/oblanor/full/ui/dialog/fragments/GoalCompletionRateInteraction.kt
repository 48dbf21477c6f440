/*
 * Relays a nullable interaction id from a goal completion rate component to
 * onComponentInteraction.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel

internal data class GoalCompletionRateInteraction(val viewModel: MainFormDialogViewModel) :
    (Int?) -> Unit {
    override fun invoke(id: Int?) {
        viewModel.onPageIndexChanged(id)
    }
}
