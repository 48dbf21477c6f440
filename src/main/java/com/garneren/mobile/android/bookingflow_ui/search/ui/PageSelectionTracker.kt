/*
 * Reports the trip-type selection with the current booking flow state, but only when tagging is
 * requested.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui

internal suspend fun BookingSearchViewModel.trackPageSelection(withTagging: Boolean) {
    if (withTagging) {
        bookingFlowEventTracking.trackTripTypeSelected(bookingFlowRepository.fetchBookingFlowState())
    }
}
