/*
 * Gson-mapped price details holding overall totals and a breakdown per price category, with each
 * list left null when absent.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.price_details

import com.google.gson.annotations.SerializedName

internal data class PriceDetailsDto(
    @SerializedName("totals") val priceDetailsTotalsDto: List<PriceDetailsTotalDto>? = null,
    @SerializedName("priceCategories") val priceDetailsPriceCategoriesDto: List<PriceDetailsPriceCategoryDto>? = null
)
