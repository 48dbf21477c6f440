/*
 * Parcelable baggage allowance. Counts per source and their total are nullable Ints, alongside a
 * base allowance type and per-bag properties.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * baggageProperties defaults to empty and holds non-null items, unlike the list in
 * BaggageConditionDto.
 */
@Parcelize
data class BaggageCondition(
    val accessoryBaggageAllowance: Int? = null,
    val baggageBaseAllowanceType: String? = null,
    val baggageProperties: List<BaggageProperty> = emptyList(),
    val baseAllowance: Int? = null,
    val connection: Int? = null,
    val extraAllowance: Int? = null,
    val handBaggageAllowance: Int? = null,
    val totalAllowance: Int? = null,
    val frequentFlyerAllowance: Int? = null,
) : Parcelable
