package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

/**
 * One search of the next-best searches response: route, cabins, booking flow, connections and
 * passengers.
 */
data class SearchDto(
    @SerializedName("origin") val origin: StopoverDto? = null,
    @SerializedName("destination") val destination: StopoverDto? = null,
    @SerializedName("cabins") val cabins: List<CodeDto>? = null,
    @SerializedName("bookingFlow") val bookingFlow: String? = null,
    @SerializedName("connections") val connections: List<ConnectionDto>? = null,
    @SerializedName("pax") val pax: List<PaxDto>? = null
)
