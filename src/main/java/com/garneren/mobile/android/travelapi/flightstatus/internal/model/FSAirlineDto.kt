/*
 * Holds an airline's code and name as read by Gson; code falls back to an empty string when
 * absent, and name falls back to null.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FSAirlineDto {
    @SerializedName("code")
     val code: String = ""

    @SerializedName("name")
     var name: String? = null
        private set
}
