/*
 * Relays each bar rating selection, null included, unchanged to the dialog view model's
 * onComponentInteraction.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel

class BarRatingInteractionHandler(private val receiver: MainFormDialogViewModel) :
    (Int?) -> Unit {
    override fun invoke(option: Int?) {
        receiver.onPageIndexChanged(option)
    }
}
