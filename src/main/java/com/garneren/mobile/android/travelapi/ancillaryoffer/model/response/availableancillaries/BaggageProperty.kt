/*
 * Parcelable description of one bag type, with its name, hand and accessory counts, and lists of
 * dimensions and weights that default to empty.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BaggageProperty(
    val accessoryBaggageAllowance: Int? = null,
    val baggageName: String? = null,
    val dimensions: List<BaggageDimension> = emptyList(),
    val handBaggageAllowance: Int? = null,
    val totalWeight: List<BaggageTotalWeight> = emptyList(),
) : Parcelable
