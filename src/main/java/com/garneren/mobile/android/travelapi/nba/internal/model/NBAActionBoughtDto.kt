/*
 * Carries a code and an optional NBAFeedbackPriceDto list, serialized inside
 * NBAFeedbackEntryDto.actionBoughtList.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBAActionBoughtDto(
    @SerializedName("code") private val code: String,
    @SerializedName("prices") private val prices: List<NBAFeedbackPriceDto>?
)
