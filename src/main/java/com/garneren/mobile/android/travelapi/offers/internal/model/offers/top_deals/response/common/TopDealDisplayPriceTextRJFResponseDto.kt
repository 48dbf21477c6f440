/*
 * Holds one display price text entry parsed by Gson from JSON, with all three fields nullable when
 * absent.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common

import com.google.gson.annotations.SerializedName

internal data class TopDealDisplayPriceTextRJFResponseDto(
    @SerializedName("type")
    val type: String?,
    @SerializedName("depth")
    val depth: Int?,
    @SerializedName("text")
    val text: String?
)
