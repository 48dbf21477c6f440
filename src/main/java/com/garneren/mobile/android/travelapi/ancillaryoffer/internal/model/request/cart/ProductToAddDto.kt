/*
 * Gson request body for one product, identified by product class, product id and passenger id,
 * with optional price, extra-info, seat-offer and option lists.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.cart

import com.google.gson.annotations.SerializedName

/**
 * The four lists default to null, so callers can leave them out. Gson's default settings then omit
 * them from the JSON.
 */
internal data class ProductToAddDto(

    @SerializedName("productClass")
    val productClass: String,

    @SerializedName("productId")
    val productId: String,

    @SerializedName("passengerId")
    val passengerId: String,

    @SerializedName("prices")
    val prices: List<ProductToAddPriceDto>? = null,

    @SerializedName("additionalInformationRequired")
    val additionalInfoRequired: List<AdditionalInfoPairDto>? = null,

    @SerializedName("optionalSeatOffers")
    val optionalSeatOffers: List<OptionalSeatOffersDto>? = null,

    @SerializedName("option")
    val option: List<SpecialProductOptionDto>? = null

) {
    /**
     * Entry in optionalSeatOffers that wraps a single product code.
     */
    data class OptionalSeatOffersDto(
        @SerializedName("productCode")
        val productCode: String
    )

    /**
     * Entry in option. Either field may stay null.
     */
    data class SpecialProductOptionDto(
        @SerializedName("disabilityCode")
        val disabilityCode: String? = null,
        @SerializedName("subProductId")
        val subProductId: String? = null
    )
}
