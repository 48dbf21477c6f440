/*
 * One leg of a journey: a departure date kept as an unparsed string, plus origin and destination
 * stopovers, all nullable.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

data class ConnectionDto(
    @SerializedName("departureDate")
    val departureDate: String? = null,
    @SerializedName("origin")
    val origin: StopoverDto? = null,
    @SerializedName("destination")
    val destination: StopoverDto? = null
)
