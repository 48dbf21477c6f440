/*
 * Airport fields shared by FSDepartureAirportDto and FSArrivalAirportDto, which each add their own
 * places object.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal abstract class FSAirportDto {

    @SerializedName("code")
     val code: String = ""

    @SerializedName("name")
     var name: String? = null
        private set

    /**
     * The JSON key nameLangTranl is read into formattedName; the annotation, not the property
     * name, sets the key.
     */
    @SerializedName("nameLangTranl")
     var formattedName: String? = null
        private set

    @SerializedName("city")
     var city: FSCityDto? = null
        private set

    @SerializedName("location")
     var location: FSLocationDto? = null
        private set
}
