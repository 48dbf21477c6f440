/*
 * Describes the JSON shape of one ancillary product entry in an available-ancillaries response,
 * which Gson maps field by field using the keys given in each @SerializedName. Almost every
 * property is nullable or has a default, so an entry with missing keys still deserializes. Nested
 * objects point to other DTO types in the same package, except btu, whose types are declared
 * inline here.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Gson can use before filling fields; keys absent from the payload then keep these defaults, e.g.
 * nonCombinableProductTypeList and content stay empty lists.
 */
internal data class AncillaryDto(
    @SerializedName("amount")
    val amount: Int? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("connection")
    val connectionDto: ConnectionDto? = null,
    @SerializedName("legendOrder")
    val legendOrder: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("nonCombinableProductTypes")
    val nonCombinableProductTypeList: List<String> = emptyList(),
    @SerializedName("nonCombinableProductTypesText")
    val nonCombinableProductTypesText: String? = null,
    @SerializedName("numberOfAvailableProducts")
    val numberOfAvailableProducts: Int? = null,
    @SerializedName("loungeName")
    val loungeName: String? = null,
    @SerializedName("loungeStation")
    val loungeStation: String? = null,
    @SerializedName("loungeFacilities")
    val loungeFacilityListDto: List<LoungeFacilityDto>? = null,
    @SerializedName("passenger")
    val passengerDto: PassengerDto? = null,
    @SerializedName("prices")
    val priceListDto: List<PriceDto>? = null,
    @SerializedName("productClass")
    val productClass: String? = null,
    @SerializedName("productType")
    val productType: String? = null,
    @SerializedName("segment")
    val segmentDto: SegmentDto? = null,
    @SerializedName("stockKeepingUnit")
    val stockKeepingUnit: String? = null,
    @SerializedName("subProductDetails")
    val subProductDetailListDto: List<SubProductDetailDto>? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("unit")
    val unit: String? = null,
    @SerializedName("images")
    val imageListDto: List<ImageDto>? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("reservationSegmentId")
    val reservationSegmentId: Int? = null,
    @SerializedName("preSelection")
    val preSelection: PreSelectionDto? = null,
    @SerializedName("content")
    val content: List<AncillaryContentDto>? = emptyList(),
    @SerializedName("btu")
    val btu: BtuDto? = null,
) {

    // Maps the "btu" object, whose "connectionList" array is read into connectionDetails; both
    // fields stay null when their keys are absent.
    data class BtuDto(
        @SerializedName("btuId")
        val btuId: String? = null,
        @SerializedName("connectionList")
        val connectionDetails: List<ConnectionDetailDto>? = null
    ) {

        /**
         * One element of "connectionList", carrying only its connectionId as a string.
         */
        data class ConnectionDetailDto(
            @SerializedName("connectionId")
            val connectionId: String? = null
        )
    }
}
