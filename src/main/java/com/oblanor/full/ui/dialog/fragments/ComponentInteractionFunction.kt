/*
 * Passes a nullable Int straight to the view model's component interaction handler, the same as
 * StarRatingInteractionFunction.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel

internal class ComponentInteractionFunction(
    private val receiver: MainFormDialogViewModel,
) : (Int?) -> Unit {
    override fun invoke(p1: Int?) {
        receiver.onPageIndexChanged(p1)
    }
}
