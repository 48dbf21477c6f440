/*
 * Holds one booking detail tab: its position, its label, and an optional cabin code and connection
 * index.
 */
package com.garneren.mobile.android.ui.base.compose.components.booking.models

data class BookingDetailTabInformation(
    val tabIndex: Int = 0,
    val label: String,
    val cabinCode: String? = null,
    val connectionIndex: Int? = null
)
