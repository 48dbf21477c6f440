/*
 * Arrival-side airport: the shared FSAirportDto fields plus arrival places, which stay null when
 * the response has no places key.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FSArrivalAirportDto : FSAirportDto() {

    @SerializedName("places")
     var places: FSArrivalPlacesDto? = null
        private set
}
