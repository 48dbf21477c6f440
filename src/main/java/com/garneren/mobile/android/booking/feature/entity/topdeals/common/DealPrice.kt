package com.garneren.mobile.android.booking.feature.entity.topdeals.common

/**
 * Price information.
 */
data class DealPrice(
    /**
     * Cabin class
     */
    val cabin: DealCabin? = null,

    /**
     * List of trip types
     */
    val tripTypes: List<DealTripType> = emptyList()
)
