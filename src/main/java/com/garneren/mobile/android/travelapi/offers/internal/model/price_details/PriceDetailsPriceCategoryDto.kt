/*
 * One price category of the price details, identified by code and label, with its own totals (same
 * type as the top-level totals) and price components.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.price_details

import com.google.gson.annotations.SerializedName

internal data class PriceDetailsPriceCategoryDto(
    @SerializedName("code") val code: String?,
    @SerializedName("label") val label: String?,
    @SerializedName("totals") val totalsDto: List<PriceDetailsTotalDto>? = null,
    @SerializedName("priceComponents") val priceComponentsDto: List<PriceDetailsPriceComponentDto>? = null
)
