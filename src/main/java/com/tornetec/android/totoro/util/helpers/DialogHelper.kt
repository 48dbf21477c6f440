package com.tornetec.android.totoro.util.helpers

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.common.util.exception.NetworkException
import com.garneren.mobile.android.common.util.extension.isConnected
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.reservation.exceptions.ReservationException
import com.garneren.mobile.android.ui.base.dialogs.ConfirmDialog
import com.garneren.mobile.android.ui.base.dialogs.WaitingDialog
import com.garneren.mobile.android.ui.base.dialogs.fragments.ErrorDialogFragment
import java.io.IOException

/**
 * Helper for creating dialogs
 */
object DialogHelper {

    /**
     * Create a confirmation dialog from the provided strings. Calls the listener when clicking on the button.
     *
     * @param context cont
     * @param title title (or null for the default title)
     * @param message message
     * @param primaryButtonRes yes button resource id (or -1 if no yes button should be displayed)
     * @param secondaryButtonRes no button resource id (or -1 if no no button should be displayed)
     * @param primaryListener yes button listener
     * @param secondaryListener no button listener
     */
    fun createConfirmDialogFromResources(
        context: Context, title: String?, message: String, @StringRes primaryButtonRes: Int,
        @StringRes secondaryButtonRes: Int, primaryListener: DialogInterface.OnClickListener?, secondaryListener: DialogInterface.OnClickListener?
    ): Dialog {
        // -1 is the sentinel for "no button". It becomes a null text, which createConfirmDialog
        // treats as skipping that action instead of resolving a resource.
        val primaryButtonText = if (primaryButtonRes != -1) context.getString(primaryButtonRes) else null
        val secondaryButtonText = if (secondaryButtonRes != -1) context.getString(secondaryButtonRes) else null

        return createConfirmDialog(context, title, message, primaryButtonText, secondaryButtonText, primaryListener, secondaryListener)
    }

    /**
     * Create a confirmation dialog with a Yes/No, from the provided strings. Calls the listener when clicking on the button.
     *
     * @param context context
     * @param title title (or null for the default title)
     * @param message message
     * @param yesListener "Yes" button listener
     * @param noListener "No" button Listener
     */
    fun createYesNoDialog(context: Context, title: String?, message: String, yesListener: DialogInterface.OnClickListener?, noListener: DialogInterface.OnClickListener?): Dialog {
        return createConfirmDialogFromResources(
            context, title, message, R.string.generic_yes, R.string.generic_no, yesListener, noListener
        )
    }

    /**
     * Create a confirmation dialog from the provided strings. Calls the listener when clicking on the button.
     *
     * @param context cont
     * @param title message title (or null for the default title)
     * @param message message
     * @param primaryButtonStringText yes button text (or null if no yes button should be displayed)
     * @param secondaryButtonStringText no button text (or null if no no button should be displayed)
     * @param primaryListener yes button listener
     * @param secondaryListener no button listener
     */
    fun createConfirmDialog(
        context: Context,
        title: String?,
        message: String,
        primaryButtonStringText: String?,
        secondaryButtonStringText: String?,
        primaryListener: DialogInterface.OnClickListener?,
        secondaryListener: DialogInterface.OnClickListener?
    ): Dialog {

        val confirmDialog = ConfirmDialog(context)

        // A null or empty title falls back to the default confirm title
        confirmDialog.setMessage(message)
        confirmDialog.setTitle(
            title?.takeIf { it.length > 0 } ?: run {
                context.getString(R.string.generic_confirm)
            }
        )

        // Back press and outside touches cannot close this dialog, so it closes only through a
        // button. A caller passing neither button text gets no button from this helper.
        confirmDialog.setCancelable(false)
        confirmDialog.setCanceledOnTouchOutside(false)

        if (primaryButtonStringText != null) {
            confirmDialog.setPrimaryAction(DialogInterface.BUTTON_POSITIVE, primaryListener, primaryButtonStringText)
        }

        if (secondaryButtonStringText != null) {
            confirmDialog.setSecondaryAction(-1, secondaryListener, secondaryButtonStringText)
        }

        return confirmDialog
    }

    /**
     * Create an error dialog based on an exception.
     *
     * @param context context
     * @param exception exception the message is taken from
     * @param title dialog title
     * @param hideIcon when true and no title is given, no default title is set
     * @param dismissListener dismiss listener
     * @return Dialog to be displayed
     */
    fun createErrorDialogFromException(
        context: Context,
        exception: Exception?,
        title: String?,
        hideIcon: Boolean,
        dismissListener: DialogInterface.OnDismissListener?
    ): ErrorDialogFragment {

        // A null exception or any unlisted type falls to the else branch and shows the generic
        // error text.
        val errorMessage = when (exception) {
            // Deal with Travel API Exceptions
            is TravelApiException -> {

                // Otherwise get the message, setting a more generic one as needed
                if (exception.httpErrorCode == 503) {
                    // A 503 always shows the generic text, whatever message the server sent.
                    context.getString(R.string.error_generic)
                } else if (exception.httpErrorCode == 500 && exception.message?.contains("Internal Server Error") == true) {
                    // Only a 500 whose message contains "Internal Server Error" is replaced. Other
                    // 500s keep their own message.
                    context.getString(R.string.error_generic)
                } else {
                    // A null message becomes "", which createErrorDialog then replaces with the
                    // generic error text.
                    exception.message ?: ""
                }
            }
            // Deal with Check-In Exceptions
            is CheckinException -> {
                val error = (exception).error
                if (error != null) {
                    // A check-in error without a description also falls back to the generic text.
                    error.description ?: context.getString(R.string.error_generic)
                } else {
                    context.getString(R.string.error_generic)
                }
            }
            // Deal with Reservation Exceptions
            is ReservationException.RefundRequestedException,
            is ReservationException.CancelledWithVoucherIssuedException -> {
                (exception).message ?: ""
            }

            is NetworkException,
            is IOException -> {
                // Network and IO failures pick the text by current connectivity: connected gives
                // error_network, offline gives error_connectivity.
                context.getString(
                    if (context.isConnected())
                        R.string.error_network
                    else
                        R.string.error_connectivity
                )
            }

            else -> {
                // General Exception goes here
                context.getString(R.string.error_generic)
            }
        }

        return createErrorDialog(context, errorMessage, title, hideIcon, dismissListener)
    }

    /**
     * Create an error dialog.
     *
     * @param context context
     * @param message error message
     * @param title dialog title (null for a default title)
     * @param hideIcon when true and no title is given, no default title is set
     * @param dismissListener dismiss listener
     * @return Dialog to be displayed
     */
    fun createErrorDialog(context: Context, message: String?, title: String?, hideIcon: Boolean, dismissListener: DialogInterface.OnDismissListener?): ErrorDialogFragment {
        val errorDialog = ErrorDialogFragment()

        // Regex to find error code enclosed within brackets []
        // Example: [4.12] or [768.352]
        val regex = "\\[[0-9]{1,3}.[0-9]{1,3}]".toRegex()

        errorDialog.setTitle(
            title?.takeIf { it.isNotEmpty() } ?: run {
                // With no usable title, hideIcon decides between the default error title and no
                // title at all.
                if (!hideIcon) {
                    context.getString(R.string.error_title)
                } else {
                    null
                }
            }
        )

        // We replace error code in bracket by space in the end message
        errorDialog.setMessage(
            message?.let {
                // Each bracketed code becomes one space, so "Seat unavailable [4.12]" gives "Seat
                // unavailable  ". A message made only of a code, such as "[4.12]", becomes " ".
                // That is not empty, so it is shown as is.
                val msg = it.replace(regex, " ")
                if (msg.isNotEmpty()) msg else context.getString(R.string.error_generic)
            } ?: run {
                context.getString(R.string.error_generic)
            }
        )

        errorDialog.setButtonText(context.getString(R.string.generic_ok))

        // Unlike the confirm dialog, this one can be dismissed by back press or an outside touch,
        // not just the OK button.
        errorDialog.setCancelable(true)
        errorDialog.setCanceledOnTouchOutside(true)

        errorDialog.setDismissListener(dismissListener)

        return errorDialog
    }

    /**
     * Create a waiting dialog for a long duration operation.
     *
     * @param context         context
     * @param cancelListener  cancel listener
     * @return Dialog to be displayed
     */
    fun createWaitingDialog(
        context: Context,
        cancelListener: DialogInterface.OnCancelListener?
    ): Dialog {
        // The waiting dialog always shows the generic loading text, and cancelListener is passed
        // straight through.
        val message = context.getString(R.string.generic_loading)

        return WaitingDialog(context, message, cancelListener)
    }
}
