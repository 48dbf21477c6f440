/*
 * Holds one seat product from a seat map response, read by Gson: its name and codes, seats left,
 * perks, prices, links and pricing contexts. Every field may be absent; all are nullable with null
 * defaults except the pricing context list, which defaults to empty.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.LinkDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.PriceDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.PricingContextDto
import com.google.gson.annotations.SerializedName

internal data class ProductPerksProductDto(
    @SerializedName("name")
    val productName: String? = null,
    @SerializedName("code")
    val productCode: String? = null,
    @SerializedName("productClass")
    val productClass: String? = null,
    @SerializedName("displayCode")
    val displayCode: String? = null,
    @SerializedName("productDisplay")
    val productDisplay: String? = null,
    @SerializedName("seatsAvailable")
    val seatsAvailable: Int? = null,
    @SerializedName("perks")
    val perkListDto: List<PerkDto>? = null,
    @SerializedName("prices")
    val priceListDto: List<PriceDto>? = null,
    @SerializedName("inspireLink")
    val inspireLink: LinkDto? = null,
    @SerializedName("icon")
    val icon: LinkDto? = null,
    @SerializedName("pricingContext")
    val pricingContextList: List<PricingContextDto> = emptyList()
)
