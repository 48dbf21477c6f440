/*
 * Holds one baggage allowance record as nullable values, nesting BaggageProperty entries for
 * per-item details.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation

/**
 * Every field defaults to null; totalAllowance is stored as given and never summed from the other
 * counts.
 */
data class BaggageCondition(
    val accessoryBaggageAllowance: Int? = null,
    val baggageBaseAllowanceType: String? = null,
    val baggageProperties: List<BaggageProperty>? = null,

    val baseAllowance: Int? = null,
    val boughtAllowance: Int? = null,
    val connectionId: String? = null,
    val extraAllowance: Int? = null,
    val totalAllowance: Int? = null,
    val frequentFlyerAllowance: Int? = null
)
