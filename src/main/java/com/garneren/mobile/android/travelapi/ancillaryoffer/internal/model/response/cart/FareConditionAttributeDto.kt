/*
 * One fare condition entry pairing a code with its optional list of new-fare entries from JSON
 * "newFare".
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.google.gson.annotations.SerializedName

internal data class FareConditionAttributeDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("newFare") val newFare: List<FareConditionNewFareDto>? = null
)
