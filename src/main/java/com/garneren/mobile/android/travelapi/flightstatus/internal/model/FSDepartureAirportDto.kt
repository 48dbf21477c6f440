/*
 * Departure-side airport: the shared FSAirportDto fields plus departure places, which stay null
 * when the places key is absent.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FSDepartureAirportDto : FSAirportDto() {

    @SerializedName("places")
     var places: FSDeparturePlacesDto? = null
        private set
}
