/*
 * Gson shape of an offer's promotion: a type and a text, each null when the key is absent.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

internal data class PromotionDto(
    @SerializedName("type") val type: String? = null,
    @SerializedName("text") val text: String? = null,
)
