package com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response

import com.google.gson.annotations.SerializedName

/**
 * DTO class for a commercial cabin in the _Available Offers_ response
 *
 */
internal data class AvailableOffersCommercialCabinDto(
    @SerializedName("code")
    val code: String?,
    @SerializedName("label")
    val label: String?
)
