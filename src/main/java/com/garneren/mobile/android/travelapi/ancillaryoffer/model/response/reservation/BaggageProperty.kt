/*
 * Groups one baggage item's allowance counts with lists of BaggageDimension size limits and
 * BaggageTotalWeight entries.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation

/**
 * All fields default to null.
 */
data class BaggageProperty(
    val accessoryBaggageAllowance: Int? = null,
    val boughtHandBaggageAllowance: Int? = null,
    val baggageName: String? = null,

    val dimensions: List<BaggageDimension>? = null,
    val totalHandBaggageAllowance: Int? = null,
    val totalWeight: List<BaggageTotalWeight>? = null
)
