/*
 * Wraps the optional previousFlightData object of a flight's relations, read by Gson into a
 * property whose name differs from that JSON key.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FSFlightRelationDto {

    @SerializedName("previousFlightData")
    val previousFlightDataDto: PreviousFlightDataDto? = null
}
