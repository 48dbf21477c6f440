/*
 * Arrival-side places on top of FSPlacesDto: terminal, pier, disembarking, baggage-belt and
 * parking details, each kept as the raw JSON string without parsing.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FSArrivalPlacesDto : FSPlacesDto() {

    @SerializedName("arrivalTerminal")
     var arrivalTerminal: String? = null
        private set

    @SerializedName("arrivalPositionTerminal")
     var arrivalPositionTerminal: String? = null
        private set

    @SerializedName("arrivalPositionPier")
     var arrivalPositionPier: String? = null
        private set

    @SerializedName("disembarkingContactType")
     var disembarkingContactType: String? = null
        private set

    /**
     * The bus quantity is typed as String rather than a number, and nothing here converts it, so a
     * missing key gives null.
     */
    @SerializedName("disembarkingBusQuantity")
     var disembarkingBusQuantity: String? = null
        private set

    @SerializedName("disembarkingAerogare")
     var disembarkingAerogare: String? = null
        private set

    /**
     * The three belt times are plain strings with no format enforced here; a missing key yields
     * null.
     */
    @SerializedName("expectedBagOnBeltTime")
     var expectedBagOnBeltTime: String? = null
        private set

    @SerializedName("firstBagOnBeltTime")
     var firstBagOnBeltTime: String? = null
        private set

    @SerializedName("lastBagOnBeltTime")
     var lastBagOnBeltTime: String? = null
        private set

    /**
     * baggageBelt starts as an empty list, so when the key is absent readers see no belts rather
     * than null.
     */
    @SerializedName("baggageBelt")
     val baggageBelt: List<String> = emptyList()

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
