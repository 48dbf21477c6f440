/*
 * Describes one booking-detail tab: its position, label, and optional cabin code and connection
 * index.
 */
package com.garneren.mobile.android.bookingflow_ui.common.model

data class BookingDetailTabInformation(
    val tabIndex: Int = 0,
    val label: String,
    val cabinCode: String? = null,
    val connectionIndex: Int? = null
)
