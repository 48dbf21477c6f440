/*
 * Forwards a star rating value, possibly null, unchanged to the view model's component interaction
 * handler.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel

internal class StarRatingInteractionFunction(
    private val receiver: MainFormDialogViewModel,
) : (Int?) -> Unit {
    override fun invoke(option: Int?) {
        receiver.onPageIndexChanged(option)
    }
}
