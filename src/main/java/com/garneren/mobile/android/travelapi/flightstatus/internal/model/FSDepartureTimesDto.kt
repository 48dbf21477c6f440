/*
 * Departure times added to FSTimesDto: estimated public, estimated and actual take-off, and a
 * last-known public time, all raw strings that stay null when absent.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FSDepartureTimesDto : FSTimesDto() {

    @SerializedName("estimatedPublic")
     var estimatedPublic: String? = null
        private set

    @SerializedName("estimatedTakeOffTime")
     var estimatedTakeOffTime: String? = null
        private set

    @SerializedName("actualTakeOffTime")
     var actualTakeOffTime: String? = null
        private set

    @SerializedName("lastKnownDateTimePublic")
     var lastKnownDateTimePublic: String? = null
        private set

}
