/*
 * Wraps the view model as a (String) -> Unit callback that passes each received string to
 * setNotificationEmail.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel

//SingleLineInput
internal class NotificationEmailSetter(
    private val viewModel: MainFormDialogViewModel
) : ((String)->Unit) {
    override fun invoke(notificationTracker: String) {
        viewModel.setNotificationEmail(notificationTracker)
    }
}
