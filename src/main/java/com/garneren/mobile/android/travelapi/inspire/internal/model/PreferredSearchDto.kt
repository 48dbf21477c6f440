/*
 * Groups an origin and destination, each a StopoverDto, with a cabin given as a CodeDto; any of
 * them may be null.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

data class PreferredSearchDto(
    @SerializedName("origin")
    val origin: StopoverDto? = null,
    @SerializedName("destination")
    val destination: StopoverDto? = null,
    @SerializedName("cabin")
    val cabin: CodeDto? = null
)
