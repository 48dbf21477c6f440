/*
 * Parcelable products of one segment, keyed by segment id with the operating airline code and
 * flight number; productList defaults to empty.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.productperks

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductPerksSegment(
    val segmentId: String? = null,
    val operatingAirlineCode: String? = null,
    val operatingFlightNumber: String? = null,
    val productList: List<ProductPerksProduct> = emptyList(),
) : Parcelable
