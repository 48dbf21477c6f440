/*
 * Gson model of the operating side of a flight, reached through
 * ResMarketingFlightInfoDto.operatingFlight. Every time is kept as an unparsed string in several
 * versions: scheduled, initial scheduled, estimated and actual, each for departure and arrival and
 * each with its own local variant, plus the start and end of the check-in window. Terminals,
 * equipment, in-flight services and transfer details are nested models, and most fields stay null
 * when the JSON omits their keys.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResOperatingFlightInfoDto {
    @SerializedName("actualArrival") val actualArrival: String? = null
    @SerializedName("actualDeparture") val actualDeparture: String? = null
    @SerializedName("aircraftOwner") val aircraftOwner: String? = null
    @SerializedName("arrivalTerminal") val arrivalTerminal: ResTerminalDto? = null
    @SerializedName("checkInEnd") val checkInEnd: String? = null
    @SerializedName("checkInStart") val checkInStart: String? = null
    /**
     * Kept as the raw string from the JSON, and empty rather than null when absent, because
     * nothing in this class parses it.
     */
    @SerializedName("duration") val duration: String = ""
    @SerializedName("departureTerminal") val departureTerminal: ResTerminalDto? = null
    @SerializedName("equipment") val equipment: ResPairDto? = null
    @SerializedName("estimatedArrival") val estimatedArrival: String? = null
    @SerializedName("estimatedDeparture") val estimatedDeparture: String? = null
    /**
     * Defaults to false when the key is missing.
     */
    @SerializedName("flown") val flown: Boolean = false
    @SerializedName("inFlightServices") val inFlightServices: List<ResPairDto>? = null
    /**
     * The initial* schedule fields come from their own keys, separate from scheduledArrival and
     * scheduledDeparture further down. The local* fields are likewise read from separate keys and
     * are not derived from the other times.
     */
    @SerializedName("initialLocalScheduledArrival") val initialLocalScheduledArrival: String? = null
    @SerializedName("initialLocalScheduledDeparture") val initialLocalScheduledDeparture: String? = null
    @SerializedName("initialScheduledArrival") val initialScheduledArrival: String? = null
    @SerializedName("initialScheduledDeparture") val initialScheduledDeparture: String? = null
    @SerializedName("localActualArrival") val localActualArrival: String? = null
    @SerializedName("localActualDeparture") val localActualDeparture: String? = null
    @SerializedName("localCheckInEnd") val localCheckInEnd: String? = null
    @SerializedName("localCheckInStart") val localCheckInStart: String? = null
    @SerializedName("localEstimatedArrival") val localEstimatedArrival: String? = null
    @SerializedName("localEstimatedDeparture") val localEstimatedDeparture: String? = null
    @SerializedName("localScheduledArrival") val localScheduledArrival: String? = null
    @SerializedName("localScheduledDeparture") val localScheduledDeparture: String? = null
    @SerializedName("carrier") val operatingCarrier: ResPairDto? = null
    @SerializedName("operatingCarrierFullName") val operatingCarrierFullName: String? = null
    /**
     * Named operatingFlightNumber in Kotlin but read from the key "number", just as
     * operatingCarrier is read from "carrier".
     */
    @SerializedName("number") val operatingFlightNumber: String = ""
    @SerializedName("scheduledArrival") val scheduledArrival: String? = null
    @SerializedName("scheduledDeparture") val scheduledDeparture: String? = null
    @SerializedName("suffix") val suffix: String? = null
    @SerializedName("transferDetails") val transferDetails: ResTransferDetailsDto? = null
}
