package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.PassengerDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.PriceDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.PricingContextDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SegmentDto
import com.google.gson.annotations.SerializedName

/**
 * Internal seat product model.
 */
internal data class SeatProductDto(
    @SerializedName("_links")
    val cartLinkDto: SeatCartLinkDto? = null,
    @SerializedName("productClass")
    val productClass: String? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("productType")
    val productType: String? = null,
    @SerializedName("segment")
    val segmentDto: SegmentDto? = null,
    @SerializedName("passenger")
    val passengerDto: PassengerDto? = null,
    @SerializedName("prices")
    val priceListDto: List<PriceDto>? = null,
    @SerializedName("productId")
    val productId: String? = null,
    @SerializedName("stockKeepingUnit")
    val stockKeepingUnit: String? = null,
    @SerializedName("specialMealWarning")
    val specialMealWarning: String? = null,
    @SerializedName("generalWarning")
    val generalWarning: String? = null,
    @SerializedName("refundNotification")
    val refundNotification: String? = null,
    @SerializedName("pricingContext")
    val pricingContextDtoList: List<PricingContextDto>? = null,
    @SerializedName("rowNumber")
    val rowNumber: Int? = null,
    @SerializedName("columnCode")
    val columnCode: String? = null,
    @SerializedName("optionalSeatOffers")
    val optionalSeatOffers: List<OptionalSeatOfferDto>? = null
) {
    /**
     * Internal model for the optional seat offers element of a seat product.
     */
    data class OptionalSeatOfferDto(
        @SerializedName("productCode")
        val productCode: String? = null,
        @SerializedName("prices")
        val priceListDto: List<PriceDto>? = null,
        @SerializedName("seats")
        val seats: List<OptionalSeatsDto>? = null
    )

    /**
     * Internal model for the seats element of an optional seat offer of a seat product.
     */
    data class OptionalSeatsDto(
        @SerializedName("row")
        val row: Int? = null,
        @SerializedName("columnCode")
        val columnCode: String? = null
    )
}
