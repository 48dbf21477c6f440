/*
 * Gson body carrying previous shop, passenger, segment and offer ids, plus selected seat products
 * read from the selectedProducts key.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

internal data class SeatmapAggregatedBodyDto(
    @SerializedName("previousShopId")
    val previousShopId: String? = null,
    @SerializedName("passengerId")
    val passengerId: String? = null,
    @SerializedName("segmentId")
    val segmentId: String? = null,
    @SerializedName("offerId")
    val offerId: String? = null,
    @SerializedName("selectedProducts")
    val selectedSeatDetails: List<SelectedSeatProductDto>? = emptyList()
)
