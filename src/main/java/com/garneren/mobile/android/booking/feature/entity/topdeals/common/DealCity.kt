package com.garneren.mobile.android.booking.feature.entity.topdeals.common

/**
 * City information.
 */
data class DealCity(
    /**
     * City name
     */
    val name: String? = null,

    /**
     * City code
     */
    val code: String? = null
)
