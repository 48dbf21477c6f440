/*
 * Location at one end of a deal, with nested country and city code-label pairs plus its own code,
 * type and label; it serves as both origin and destination.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.CodeLabelDto
import com.google.gson.annotations.SerializedName

internal data class DealOriginResponseDto(
    @SerializedName("country") val country: CodeLabelDto?,
    @SerializedName("city") val city: CodeLabelDto?,
    @SerializedName("code") val code: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("label") val label: String?,
)
