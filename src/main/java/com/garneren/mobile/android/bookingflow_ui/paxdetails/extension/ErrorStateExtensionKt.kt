package com.garneren.mobile.android.bookingflow_ui.paxdetails.extension

import android.content.res.Resources
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.ErrorState
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.common.util.extension.capitalizeFirst

/**
 * This function returns the error message based on the error state.
 *
 * @param resources The resources to use for string retrieval.
 * @return The error message as a string.
 */
internal fun ErrorState.getErrorMessage(resources: Resources): String? {
    // This when is used as an expression and has no else, so a new ErrorState subtype will not
    // compile until it gets a branch here.
    return when (this) {
        // None is the only state that yields null.
        ErrorState.None -> null
        is ErrorState.MustBeBetween -> resources.getString(
            R.string.error_must_be_between,
            min,
            max
        )
        is ErrorState.MustBeMoreThan -> resources.getString(
            R.string.error_must_be_more_than,
            min
        )
        is ErrorState.MustBeLessThan -> resources.getString(
            R.string.error_must_be_less_than,
            max
        )
        is ErrorState.MustBeOfPattern -> {
            // Known field codes get dedicated messages, and both phone number fields share one.
            // Any other code falls back to the generic pattern message built from the field name.
            when (this.fieldCode) {
                "emailAddress" -> resources.getString(R.string.error_invalid_email_address)
                "firstName" -> resources.getString(R.string.error_invalid_first_name)
                "lastName" -> resources.getString(R.string.error_invalid_last_name)
                "phoneNumberFirst", "phoneNumberSecond" -> resources.getString(R.string.error_invalid_phone_number)
                "taxNumber" -> resources.getString(R.string.error_invalid_tax_number)
                else -> resources.getString(R.string.error_must_be_of_pattern, this.fieldName)
            }
        }
        is ErrorState.MustBeOfLength -> resources.getString(
            R.string.error_must_be_of_length,
            length
        )
        // MustBeCorrected carries its own message text, which is passed through capitalizeFirst
        // instead of coming from a resource.
        ErrorState.MustBeFilled -> resources.getString(R.string.error_must_be_filled)
        is ErrorState.MustBeCorrected -> this.errorMessage.capitalizeFirst()
    }
}
