/*
 * Holds the planned boarding time as a raw string, which is null when the JSON omits it.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FSBoardingTimesDto {

    @SerializedName("plannedBoardingTime")
     var plannedBoardingTime: String? = null
        private set

}
