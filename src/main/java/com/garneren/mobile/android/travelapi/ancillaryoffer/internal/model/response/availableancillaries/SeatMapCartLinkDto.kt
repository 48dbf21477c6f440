/*
 * Pairs an href with a SeatmapAggregatedBodyDto; both are nullable, so a response missing either
 * still parses.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

internal data class SeatMapCartLinkDto(
    @SerializedName("href")
    val href: String? = null,
    @SerializedName("body")
    val body: SeatmapAggregatedBodyDto? = null
)
