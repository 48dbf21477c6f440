package com.garneren.mobile.android.bookingflow_ui.brandedfares.ui.composable.dialog

import androidx.annotation.StringRes
import com.garneren.mobile.android.bookingflow_ui.R

/**
 * The miles dialogs of the branded fares screen, each with the title, message and button label
 * BrandedFaresDialog shows.
 */
enum class BrandedFaresDialogType(
    @StringRes val titleRes: Int,
    @StringRes val messageRes: Int,
    @StringRes val buttonTextRes: Int,
) {
    /** The fare has no miles price the customer's balance can pay: the button goes back. */
    NOT_ENOUGH_MILES_DIALOG(
        titleRes = R.string.bf_not_enough_miles_dialog_title,
        messageRes = R.string.bf_not_enough_miles_dialog_message,
        buttonTextRes = R.string.bf_not_enough_miles_dialog_button,
    ),

    /** The miles price is partial: the button continues with miles and cash. */
    PARTIAL_MILES_DIALOG(
        titleRes = R.string.bf_partial_miles_dialog_title,
        messageRes = R.string.bf_partial_miles_dialog_message,
        buttonTextRes = R.string.bf_partial_miles_dialog_button,
    ),
}
