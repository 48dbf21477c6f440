/*
 * Builds an ErrorDialogFragment without showing it. The title and message fall back to default
 * string resources, the button text is fixed, and the dialog can be cancelled by touching outside
 * it.
 */
package com.garneren.mobile.android.airport_maps.helper

import android.content.Context
import android.content.DialogInterface
import com.garneren.mobile.android.airport_maps.R
import com.garneren.mobile.android.ui.base.dialogs.fragments.ErrorDialogFragment

object DialogHelper {

    fun createErrorDialog(
        context: Context,
        message: String?,
        title: String?,
        listener: DialogInterface.OnDismissListener?,
    ): ErrorDialogFragment {

        val dialog = ErrorDialogFragment()

        // Null and empty titles both use the default, so "" gives the default title, but " " is
        // kept as given.
        val titleValue = title?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.error_default_title)
        dialog.setTitle(titleValue)

        val messageValue = message?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.error_default_message)
        dialog.setMessage(messageValue)

        dialog.setButtonText(context.getString(R.string.error_dialog_button))
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        // The listener is passed on as given, including null.
        dialog.setDismissListener(listener)

        return dialog
    }
}
