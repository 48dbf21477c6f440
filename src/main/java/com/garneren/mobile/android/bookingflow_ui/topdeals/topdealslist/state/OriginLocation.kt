package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.state

/**
 * Top Deals origin location data.
 */
data class OriginLocation(
    val code: String?,
    val name: String?,
    val type: String?
)
