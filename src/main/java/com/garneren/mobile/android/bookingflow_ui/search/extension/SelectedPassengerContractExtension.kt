package com.garneren.mobile.android.bookingflow_ui.search.extension

import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.model.search.Contract

/**
 * Checks if a selected passenger contract has a non-default contract selected
 *
 * @return true if the contract is not Default, false otherwise
 */
internal fun SelectedPassengerContract?.hasNonDefaultContract(): Boolean {
    // Null or any non-Some variant is false; Some is true unless its selection is
    // Contract.Default.
    return when (this) {
        is SelectedPassengerContract.Some -> selected !is Contract.Default
        else -> false
    }
}
