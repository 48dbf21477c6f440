/*
 * Departure-side places on top of FSPlacesDto: terminal, pier, check-in, boarding and parking
 * details, all kept as the raw JSON strings.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FSDeparturePlacesDto : FSPlacesDto() {

    @SerializedName("departureTerminal")
     var departureTerminal: String? = null
        private set

    @SerializedName("boardingPier")
     var boardingPier: String? = null
        private set

    @SerializedName("checkInAerogare")
     var checkInAerogare: String? = null
        private set

    @SerializedName("boardingTerminal")
     var boardingTerminal: String? = null
        private set

    @SerializedName("boardingContactType")
     var boardingContactType: String? = null
        private set

    /**
     * The bus quantity is typed as String, not a number, and nothing here converts it.
     */
    @SerializedName("boardingBusQuantity")
     var boardingBusQuantity: String? = null
        private set

    /**
     * checkInZone starts as an empty list, so an absent key gives no zones rather than null.
     */
    @SerializedName("checkInZone")
     val checkInZone: List<String> = emptyList()

    @SerializedName("profileLocation")
     var profileLocation: String? = null
        private set

    /**
     * The parking fields use the same JSON keys as in FSArrivalPlacesDto.
     */
    @SerializedName("parkingPosition")
     var parkingPosition: String? = null
        private set

    @SerializedName("parkingPositionType")
     var parkingPositionType: String? = null
        private set

    @SerializedName("parkingPositionCustomStatus")
     var parkingPositionCustomStatus: String? = null
        private set
}
