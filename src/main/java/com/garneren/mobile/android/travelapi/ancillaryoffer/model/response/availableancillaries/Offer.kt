/*
 * Parcelable offered product for a passenger and a segment, with its classification and seat-map
 * access.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * isSeatmapSkinAvailable is a non-null Boolean that defaults to false, so an offer built without
 * it reads as unavailable.
 */
@Parcelize
data class Offer(
    val href: String? = null,
    val code: String? = null,
    val name: String? = null,
    val passengerId: String? = null,
    val productClass: String? = null,
    val productSubClass: String? = null,
    val productType: String? = null,
    val seatmapUrl: String? = null,
    val seatmapBody: SeatmapBody? = null,
    val segmentId: String? = null,
    val implementationSolution: String? = null,
    val isSeatmapSkinAvailable: Boolean = false,
) : Parcelable
