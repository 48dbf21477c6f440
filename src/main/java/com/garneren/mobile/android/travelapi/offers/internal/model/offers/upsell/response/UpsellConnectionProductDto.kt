/*
 * Gson shape of one connection's product in an upsell answer: the connection it prices, seats
 * left, segments, fare family, cabin and cabin label, cash and miles prices, promotion, tax
 * details, per-passenger-type conditions and links.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.FareFamilyDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.PriceDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.PriceInMilesDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.PromotionDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.SegmentProductDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.TaxDetailsDto
import com.google.gson.annotations.SerializedName

/**
 * UpsellFlightProductDto lists these under connections. The `_links` JSON key is read into
 * upsellLinks, not links. connectionId and numberOfSeatsAvailable are nullable Ints, so a missing
 * key stays null rather than 0, and negotiatedFare stays null, distinct from false, when it is
 * absent.
 */
internal data class UpsellConnectionProductDto(
    @SerializedName("connectionId") val connectionId: Int? = null,
    @SerializedName("numberOfSeatsAvailable") val numberOfSeatsAvailable: Int? = null,
    @SerializedName("segments") val segments: List<SegmentProductDto>? = null,
    @SerializedName("fareFamily") val fareFamily: FareFamilyDto? = null,
    @SerializedName("commercialCabin") val commercialCabin: String? = null,
    @SerializedName("commercialCabinLabel") val commercialCabinLabel: String? = null,
    @SerializedName("price") val price: PriceDto? = null,
    @SerializedName("promotion") val promotion: PromotionDto? = null,
    @SerializedName("negotiatedFare") val negotiatedFare: Boolean? = null,
    @SerializedName("priceInMiles") val priceInMiles: PriceInMilesDto? = null,
    @SerializedName("taxDetails") val taxDetails: TaxDetailsDto? = null,
    @SerializedName("conditionsPerPassengerTypes") val conditionsPerPassengerTypes: List<ConditionsPerPassengerTypeDto>? = null,
    @SerializedName("_links") val upsellLinks: UpsellLinksDto? = null,
)
