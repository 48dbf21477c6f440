/*
 * Gson shape of one segment in the seat map's product perks. It holds the segment id, operating
 * airline code and flight number, cabin class, its products, cabin upsell products and the seats
 * that cannot be selected.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.LinkDto
import com.google.gson.annotations.SerializedName

/**
 * Products and cabin upsell products share the ProductPerksProductDto shape. Either list is null
 * when its key is missing.
 */
internal data class ProductPerksSegmentDto(
    @SerializedName("segmentId") val segmentId: String? = null,
    @SerializedName("operatingAirlineCode") val operatingAirlineCode: String? = null,
    @SerializedName("operatingFlightNumber") val operatingFlightNumber: String? = null,
    @SerializedName("cabinClass") val cabinClass: String? = null,
    @SerializedName("products") val productListDto: List<ProductPerksProductDto>? = null,
    @SerializedName("cabinUpsellProducts") val cabinUpsellProductsListDto: List<ProductPerksProductDto>? = null,
    @SerializedName("nonSelectableSeats") val nonSelectableSeats: List<NonSelectableSeatDto>? = null,
) {
    /**
     * A seat that cannot be selected, with its display code, extra info both as an object and as a
     * label, and an icon held as a LinkDto.
     */
    internal data class NonSelectableSeatDto(
        @SerializedName("displayCode") val displayCode: String? = null,
        @SerializedName("additionalInfo") val additionalInfo: SeatAdditionalInfoDto? = null,
        @SerializedName("additionalInfoLabel") val additionalInfoLabel: String? = null,
        @SerializedName("icon") val icon: LinkDto? = null,
    )
}
