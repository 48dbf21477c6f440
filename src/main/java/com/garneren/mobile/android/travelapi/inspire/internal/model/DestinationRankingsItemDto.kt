package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

/**
 * A ranking of a destination (showRanking), e.g. its place for a theme.
 */
data class DestinationRankingsItemDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("value") val value: Int? = null
)
