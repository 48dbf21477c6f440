/*
 * Maps each flight list dialog variant to the four string resources that FlightListDialog resolves
 * for its title, body text, continue button and dismiss button; the cancel label is shown in the
 * dialog's dismiss slot.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.dialog

import androidx.annotation.StringRes

import com.garneren.mobile.android.bookingflow_ui.R

/**
 * FlightListDialog falls back to EXTERNAL_BOOKING when no type is passed, so every entry must
 * supply all four ids.
 */
enum class FlightListDialogType(
    @StringRes val titleRes: Int,
    @StringRes val textRes: Int,
    @StringRes val continueLabelRes: Int,
    @StringRes val cancelLabelRes: Int,
) {
    EXTERNAL_BOOKING(
        titleRes = R.string.authentication_phone_number_proposal_dialog_title,
        textRes = R.string.authentication_phone_number_proposal_dialog_contents,
        continueLabelRes = R.string.authentication_phone_number_proposal_dialog_continue_button,
        cancelLabelRes = R.string.authentication_phone_number_proposal_dialog_dismiss_button,
    ),
    SMART_BOOKING(
        titleRes = R.string.authentication_smart_booking_proposal_dialog_title,
        textRes = R.string.authentication_smart_booking_proposal_dialog_contents,
        continueLabelRes = R.string.authentication_smart_booking_proposal_dialog_continue_button,
        cancelLabelRes = R.string.authentication_smart_booking_proposal_dialog_dismiss_button,
    ),
}
