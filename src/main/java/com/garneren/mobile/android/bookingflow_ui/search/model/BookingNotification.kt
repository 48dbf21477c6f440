/*
 * Carries a cabin-mismatch flag and location remarks, off and empty by default.
 */
package com.garneren.mobile.android.bookingflow_ui.search.model

data class BookingNotification(
    val cabinNotMatchingError: Boolean = false,
    val locationSpecificRemarks: List<String> = emptyList()
)
