/*
 * Holds the public delay reason; the default makes it null when the JSON lacks the key.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal data class FSDelayInformationDto(
    @SerializedName("delayReasonPublicLong")
     val delayReasonPublicLong: String? = null

)
