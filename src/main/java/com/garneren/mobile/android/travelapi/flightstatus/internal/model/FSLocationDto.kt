/*
 * Latitude and longitude pair; a missing key leaves 0, so an absent position and 0,0 look alike.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FSLocationDto {
    @SerializedName("latitude")
    val latitude: Float = 0.toFloat()

    @SerializedName("longitude")
    val longitude: Float = 0.toFloat()
}
