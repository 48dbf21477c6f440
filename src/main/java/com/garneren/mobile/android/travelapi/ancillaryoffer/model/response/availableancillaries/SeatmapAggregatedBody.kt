/*
 * Parcelable body naming a seat selection by shop, passenger, segment and bundle ids.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The ids are nullable and selectedSeatProducts defaults to empty.
 */
@Parcelize
data class SeatmapAggregatedBody(
    val shopId: String? = null,
    val passengerId: String? = null,
    val segmentId: String? = null,
    val bundleId: String? = null,
    val selectedSeatProducts: List<SelectedSeatProduct> = emptyList(),
) : Parcelable
