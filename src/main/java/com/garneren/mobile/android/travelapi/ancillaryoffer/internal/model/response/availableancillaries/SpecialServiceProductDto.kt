/*
 * Describes a product read by Gson, with string identifiers, one nested PassengerDto and a list of
 * OptionDto entries.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * All seven fields are nullable with null defaults, so callers must null-check each, including the
 * option list.
 */
internal data class SpecialServiceProductDto(
    @SerializedName("productClass")
    val productClass: String? = null,

    @SerializedName("code")
    val code: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("productType")
    val productType: String? = null,

    @SerializedName("passenger")
    val passengerDto: PassengerDto? = null,

    @SerializedName("productId")
    val productId: String? = null,

    @SerializedName("option")
    val optionListDto: List<OptionDto>? = null
)
