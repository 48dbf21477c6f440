package com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart

/** A product to put in the cart for one passenger, with the values its offer asked for. */
data class ProductToAdd(
    val productClass: String,
    val productId: String,
    val passengerId: String? = null,
    val prices: List<Double>? = null,
    val additionalInfo: List<AdditionalInfoPair> = emptyList(),
    val optionalSeatOffers: List<OptionalSeatOffer>? = null,
    val specialProductOptions: List<SpecialProductOption>? = null,
    val segmentId: String? = null,
    val connectionId: String? = null,
    val productType: String? = null,
    val isEnvironmental: Boolean = false,
    val isReforestation: Boolean = false,
) {
    data class OptionalSeatOffer(val seatId: String)

    data class SpecialProductOption(val code: String? = null, val value: String? = null)
}
