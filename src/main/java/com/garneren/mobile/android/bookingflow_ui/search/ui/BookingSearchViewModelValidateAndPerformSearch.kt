/*
 * Copies the booking passenger string, filtered against the supported list, into the repository's
 * passenger types, then signals a forced search.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.bookingflow_ui.common.extension.filterSupportedPassengers
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

private suspend fun BookingSearchViewModel.performValidatedSearch(
    supportedPassengerList: List<PassengerTypeDetails>,
    bookingPax: String?
) {
    // If either input is empty, the stored passenger types stay unchanged.
    if (supportedPassengerList.isNotEmptyCollection() && bookingPax.isNotNullOrEmpty()) {
        val supportedPax = bookingPax.filterSupportedPassengers(supportedPassengerList)
        if (supportedPax.isNotEmpty()) {
            bookingFlowRepository.updatePassengerTypes(supportedPax)
        }
    }

    // This runs on every path, so the search fires even without a passenger update.
    forceSearch.emit(true)
}
