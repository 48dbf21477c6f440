/*
 * Gson shape of the seat map's links: self and the inspireDynamicContent link.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.LinkDto
import com.google.gson.annotations.SerializedName

/**
 * Both links are LinkDto and null when absent.
 */
internal data class SeatmapLinksDto(
    @SerializedName("self") val self: LinkDto? = null,
    @SerializedName("inspireDynamicContent") val inspireDynamicContentLink: LinkDto? = null,
)
