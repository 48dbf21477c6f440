/*
 * Gson model for one fare condition entry, holding whether it is included and its display text.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.google.gson.annotations.SerializedName

internal data class FareConditionNewFareDto(
    @SerializedName("included")
    val included: Boolean? = null,
    @SerializedName("text")
    val text: String? = null,
)
