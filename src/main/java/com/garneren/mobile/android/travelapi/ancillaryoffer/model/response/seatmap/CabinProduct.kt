/*
 * Parcelable cabin product for one passenger and segment: name, class, type, product id, prices
 * and a cart link.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap

import android.os.Parcelable
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import kotlinx.parcelize.Parcelize

/**
 * segmentId is an Int here, while SeatmapBody and ProductPerksSegment carry it as a String.
 */
@Parcelize
data class CabinProduct(
    val cartLinkHref: String? = null,
    val name: String? = null,
    val productClass: String? = null,
    val productType: String? = null,
    val segmentId: Int? = null,
    val passengerId: String? = null,
    val prices: List<Price> = emptyList(),
    val productId: String? = null,
) : Parcelable
