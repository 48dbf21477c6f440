/*
 * Gson shape of one offered product. It holds the offer's link and code, the passenger and segment
 * it is for, its product classification, an implementation solution and its seat-map link and
 * skin.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * seatmap maps to a SeatmapLinkDto and seatmapSkin to a nested object. The public Offer instead
 * carries seatmapUrl, seatmapBody and an isSeatmapSkinAvailable Boolean that defaults to false.
 */
internal data class OfferDto(
    @SerializedName("href") val href: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("passengerId") val passengerId: String? = null,
    @SerializedName("productClass") val productClass: String? = null,
    @SerializedName("productSubClass") val productSubClass: String? = null,
    @SerializedName("productType") val productType: String? = null,
    @SerializedName("seatmap") val seatmapLinkDto: SeatmapLinkDto? = null,
    @SerializedName("segmentId") val segmentId: String? = null,
    @SerializedName("implementationSolution") val implementationSolution: String? = null,
    @SerializedName("seatmapSkin") val seatmapSkin: SeatmapSkinDto? = null,
) {
    /**
     * Holds only an availability flag, null when absent. It differs from the SeatmapSkinDto in
     * SeatmapProductDto, which also has a url.
     */
    internal data class SeatmapSkinDto(
        @SerializedName("available") val available: Boolean? = null,
    )
}
