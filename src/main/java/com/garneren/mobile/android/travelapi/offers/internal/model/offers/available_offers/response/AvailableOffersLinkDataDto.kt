package com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response

import com.google.gson.annotations.SerializedName

/**
 * DTO class for the data of an available offers link
 *
 */
internal data class AvailableOffersLinkDataDto(
    @SerializedName("href")
    val href: String?,
    @SerializedName("templated")
    val templated: Boolean?,
    @SerializedName("information")
    val information: String?,
    @SerializedName("type")
    val type: String?
)
