/*
 * Top-level seat map request: an optional consumer context of channel, host and context strings,
 * plus the flights to map, which defaults to an empty list rather than null.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.availableancillaries

import com.google.gson.annotations.SerializedName

internal data class OperationalSeatMapRequestDto(
    @SerializedName("consumerContext")
    val consumerContext: ConsumerContextDto? = null,
    @SerializedName("flights")
    val flights: List<OperationalFlightDto> = emptyList()
) {
    internal data class ConsumerContextDto(
        @SerializedName("channel")
        val channel: String? = null,
        @SerializedName("host")
        val host: String? = null,
        @SerializedName("context")
        val context: String? = null
    )
}
