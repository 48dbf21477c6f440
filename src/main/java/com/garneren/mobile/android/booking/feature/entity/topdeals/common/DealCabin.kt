package com.garneren.mobile.android.booking.feature.entity.topdeals.common

/**
 * Cabin information for a deal
 */
data class DealCabin(
    /**
     * Cabin class name
     */
    val name: String? = null,

    /**
     * Cabin class code
     */
    val code: String? = null
)
