/*
 * Pairs an href with a SeatmapBodyDto, mirroring SeatMapCartLinkDto but holding the non-aggregated
 * body.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

internal data class SeatmapLinkDto(
    @SerializedName("href")
    val href: String? = null,
    @SerializedName("body")
    val body: SeatmapBodyDto? = null
)
