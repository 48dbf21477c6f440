package com.garneren.mobile.android.booking.feature.entity.topdeals.common

/**
 * Top deal information.
 */
data class Deal(
    /**
     * List of prices
     */
    val prices: List<DealPrice> = emptyList(),

    /**
     * Country information
     */
    val country: DealCountry? = null,

    /**
     * City information
     */
    val city: DealCity? = null,

    /**
     * Location information
     */
    val location: DealLocation? = null
)
