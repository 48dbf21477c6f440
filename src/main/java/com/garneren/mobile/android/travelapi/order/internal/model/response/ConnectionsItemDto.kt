/*
 * Holds one connection from an order response as Gson reads it from JSON, nesting origin,
 * destination, fare family and a list of segment objects.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON leaves its field null instead of
 * failing parsing.
 */
internal data class ConnectionsItemDto(

    @SerializedName("duration")
    val duration: String? = null,

    @SerializedName("origin")
    val originDto: OriginDto? = null,

    @SerializedName("destination")
    val destinationDto: DestinationDto? = null,

    @SerializedName("connectionId")
    val connectionId: String? = null,

    @SerializedName("segments")
    val segments: List<SegmentsItemDto>? = null,

    @SerializedName("fareFamily")
    val fareFamily: FareFamilyDto? = null,

    @SerializedName("changedConnection")
    val changedConnection: Boolean? = null,
)
