package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.cabinclass.models

/**
 * Represents an optional pair of values (name + code).
 */
data class BookingFlowPairValues(
    var name: String?,
    var code: String?,
)
