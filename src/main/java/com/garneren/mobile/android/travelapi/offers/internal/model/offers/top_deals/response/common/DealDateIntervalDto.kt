/*
 * From and to dates of a booking window, kept as raw strings that may be null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common

import com.google.gson.annotations.SerializedName

internal data class DealDateIntervalDto(
    @SerializedName("from") val from: String?,
    @SerializedName("to") val to: String?
)
