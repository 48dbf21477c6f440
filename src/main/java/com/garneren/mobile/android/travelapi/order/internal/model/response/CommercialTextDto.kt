/*
 * Gson model of a commercial text with its integer relevance; both may be null.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class CommercialTextDto(
    @SerializedName("text") val text: String? = null,
    @SerializedName("relevance") val relevance: Int? = null,
)
