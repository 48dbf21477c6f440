/*
 * Arrival times added to FSTimesDto: estimated and actual touchdown, estimated arrival and a
 * last-known public time, all raw strings that Gson leaves null when absent.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FSArrivalTimesDto : FSTimesDto() {

    @SerializedName("estimatedTouchDownTime")
     var estimatedTouchDownTime: String? = null
        private set

    @SerializedName("estimatedArrival")
     var estimatedArrival: String? = null
        private set

    @SerializedName("actualTouchDownTime")
     var actualTouchDownTime: String? = null
        private set

    @SerializedName("lastKnownDateTimePublic")
     var lastKnownDateTimePublic: String? = null
        private set

}
