package com.garneren.mobile.android.booking.feature.entity.topdeals.common

/**
 * Country information.
 */
data class DealCountry(
    /**
     * Country name
     */
    val name: String? = null,

    /**
     * Country code
     */
    val code: String? = null
)
