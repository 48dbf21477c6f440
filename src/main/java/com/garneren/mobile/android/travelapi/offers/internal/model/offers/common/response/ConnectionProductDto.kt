/*
 * Gson-mapped offer for one connection, keyed by connectionId, bundling seat availability,
 * per-segment products, fare family, commercial cabin, cash and miles prices, promotion, tax
 * details and a negotiated-fare flag. The _links key maps relation names to LinkDto entries, and
 * every field is nullable, so readers must handle missing keys.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

/**
 * Apart from links, commercialCabinCode is the only property whose Kotlin name differs from its
 * JSON key, commercialCabin.
 */
internal data class ConnectionProductDto(
    @SerializedName("connectionId") val connectionId: Int?,
    @SerializedName("numberOfSeatsAvailable") val numberOfSeatsAvailable: Int?,
    @SerializedName("segments") val segments: List<SegmentProductDto>? = null,
    @SerializedName("fareFamily") val fareFamily: FareFamilyDto?,
    @SerializedName("commercialCabin") val commercialCabinCode: String?,
    @SerializedName("commercialCabinLabel") val commercialCabinLabel: String?,
    @SerializedName("price") val price: PriceDto?,
    @SerializedName("promotion") val promotion: PromotionDto?,
    @SerializedName("negotiatedFare") val negotiatedFare: Boolean?,
    @SerializedName("priceInMiles") val priceInMiles: PriceInMilesDto?,
    @SerializedName("taxDetails") val taxDetails: TaxDetailsDto?,
    @SerializedName("_links") val links: Map<String, LinkDto>? = null
)
