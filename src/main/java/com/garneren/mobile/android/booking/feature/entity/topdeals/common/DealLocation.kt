package com.garneren.mobile.android.booking.feature.entity.topdeals.common

/**
 * Location information.
 */
data class DealLocation(
    /**
     * Location name
     */
    val name: String? = null,

    /**
     * Location code
     */
    val code: String? = null,

    /**
     * Location type
     */
    val type: String? = null
)
