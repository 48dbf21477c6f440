/*
 * Gson shape of one flight product in an upsell answer, with passengers, per-connection upsell
 * products, cash and miles prices, tax details and links.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.ConditionDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.FlightProductLinksDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.PassengerDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.PriceDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.PriceInMilesDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.TaxDetailsDto
import com.google.gson.annotations.SerializedName

/**
 * Unlike the connection products it lists, its `_links` use the shared FlightProductLinksDto, and
 * the flyingBlue key is read as a ConditionDto. recommendedFare is a nullable Boolean, so a
 * missing key gives null, not false.
 */
internal data class UpsellFlightProductDto(
    @SerializedName("passengers") val passengers: List<PassengerDto>? = null,
    @SerializedName("connections") val connections: List<UpsellConnectionProductDto>? = null,
    @SerializedName("recommendedFare") val recommendedFare: Boolean? = null,
    @SerializedName("price") val price: PriceDto? = null,
    @SerializedName("priceInMiles") val priceInMiles: PriceInMilesDto? = null,
    @SerializedName("flyingBlue") val flyingBlue: ConditionDto? = null,
    @SerializedName("taxDetails") val taxDetails: TaxDetailsDto? = null,
    @SerializedName("_links") val links: FlightProductLinksDto? = null,
)
