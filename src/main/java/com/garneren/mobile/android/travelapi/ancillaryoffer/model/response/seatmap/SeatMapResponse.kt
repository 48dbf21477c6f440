/*
 * Parcelable seat map of one flight: carrier, equipment, cabins, legend and the product perks of
 * its segments, plus the cart, content and seat-view links and the shop id.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap

import android.os.Parcelable
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.productperks.ProductPerksSegment
import kotlinx.parcelize.Parcelize

/**
 * Lists default to empty and strings to null, so an answer that lacks some of these parts still
 * builds.
 */
@Parcelize
data class SeatMapResponse(
    val carrierCode: String? = null,
    val equipmentName: String? = null,
    val equipmentType: String? = null,
    val cabins: List<Cabin> = emptyList(),
    val exitRowWarning: String? = null,
    val productPerksSegments: List<ProductPerksSegment> = emptyList(),
    val cartLink: String? = null,
    val inspireDynamicContentLink: String? = null,
    val relatedContent: List<RelatedContent> = emptyList(),
    val seatView: String? = null,
    val shopId: String? = null,
    val legend: List<LegendItem> = emptyList(),
) : Parcelable
