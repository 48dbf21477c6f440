package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * Data transfer object used to define a bundle.
 *
 * @property productClass String? Specifies the product class.
 * @property productId String? Specifies the product ID.
 * @property code String? Specifies the product code.
 * @property productType String? Specifies the product type.
 * @property segmentDto [SegmentDto]? Object used to define segment-related information.
 * @property passengerDto [BundleDto.PassengerDto]? Object used to define passenger-related information.
 * @property priceListDto List<[PriceDto]>? List of prices for the product.
 * @property contentListDto List<[ContentDto]>? List of contents for the product to be purchased.
 * @property ancillaryProductListDto List<[AncillaryDto]>? List of ancillary products for the product to be purchased.
 * @property reservationSegmentId Int? Specifies the reservation segment of the product.
 * @property passengers List<[BundleDto.PassengerDto]>? Objects used to define passenger-related information.
 */
internal data class BundleDto(
    @SerializedName("productClass")
    val productClass: String? = null,
    @SerializedName("productId")
    val productId: String? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("productType")
    val productType: String? = null,
    @SerializedName("segment")
    val segmentDto: SegmentDto? = null,
    @SerializedName("passenger")
    val passengerDto: PassengerDto? = null,
    @SerializedName("prices")
    val priceListDto: List<PriceDto>? = null,
    @SerializedName("content")
    val contentListDto: List<ContentDto>? = null,
    @SerializedName("ancillaryProducts")
    val ancillaryProductListDto: List<AncillaryDto>? = null,
    @SerializedName("reservationSegmentId")
    val reservationSegmentId: Int? = null,
    @SerializedName("passengers")
    val passengers: List<PassengerDto>? = null
) {
    /**
     * Data transfer object used to define passenger-related information.
     *
     * @property passengerId String? Specifies the identifier of the passenger.
     */
    data class PassengerDto(
        @SerializedName("passengerId")
        val passengerId: String? = null
    )
}
