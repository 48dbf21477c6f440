/*
 * Passes each smiley rating selection, including null, straight to the dialog view model's
 * onComponentInteraction.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel

class SmileyRatingInteractionHandler(private val receiver: MainFormDialogViewModel) :
    (Int?) -> Unit {
    override fun invoke(option: Int?) {
        receiver.onPageIndexChanged(option)
    }
}
