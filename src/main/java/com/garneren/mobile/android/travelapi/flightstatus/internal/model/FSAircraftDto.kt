/*
 * Holds the aircraft fields of a flight-status JSON response as Gson fills them. Every value stays
 * a raw string, with nothing parsed or checked here, and the private setters leave writing to
 * reflection and the class itself.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FSAircraftDto {
    @SerializedName("subFleetCodeId")
     var subFleetCodeId: String? = null
        private set

    @SerializedName("physicalPaxConfiguration")
     var physicalPaxConfiguration: String? = null
        private set

    @SerializedName("physicalFreightConfiguration")
     var physicalFreightConfiguration: String? = null
        private set

    @SerializedName("operationalConfiguration")
     var operationalConfiguration: String? = null
        private set

    @SerializedName("wifiEnabled")
     var wifiEnabled: String? = null
        private set

    /**
     * typeCode and typeName default to an empty string rather than null, so a response without
     * these keys keeps "" in place; Gson writes the backing field even though the property is a
     * val.
     */
    @SerializedName("typeCode")
     val typeCode: String = ""

    @SerializedName("typeName")
     val typeName: String = ""

    @SerializedName("registration")
     var registration: String? = null
        private set

    @SerializedName("ownerAirlineCode")
     var ownerAirlineCode: String? = null
        private set

    @SerializedName("ownerAirlineName")
     var ownerAirlineName: String? = null
        private set

}
