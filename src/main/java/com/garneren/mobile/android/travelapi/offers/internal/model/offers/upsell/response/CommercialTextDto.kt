/*
 * Gson model of a commercial text with its relevance; both fields are nullable.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response

import com.google.gson.annotations.SerializedName

internal data class CommercialTextDto(
    @SerializedName("relevance")
    val relevance: Int?,

    @SerializedName("text")
    val text: String?
)
