/*
 * Gson reads one flight product into this class, nesting the passenger, price, connection, tax
 * detail and link DTOs.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON key _links maps to links; the null defaults apply only when Kotlin code builds this,
 * since Gson leaves absent keys null.
 */
internal data class FlightProductDto(
    @SerializedName("passengers")
    val passengers: List<PassengerDto>? = null,
    @SerializedName("price")
    val price: PriceDto?,
    @SerializedName("priceInMiles")
    val priceInMiles: PriceInMilesDto?,
    @SerializedName("connections")
    val connections: List<ConnectionProductDto>? = null,
    @SerializedName("taxDetails")
    val taxDetails: TaxDetailsDto?,
    @SerializedName("_links")
    val links: FlightProductLinksDto?,
)
