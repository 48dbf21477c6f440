/*
 * Holds one flight leg as Gson reads it from a flight-status response. It carries codeshare links,
 * departure and arrival details, the aircraft, any irregularity, and a set of status and duration
 * strings kept as the raw text the response sends.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FSFlightLegDto {
    @SerializedName("codeShareRelations")
    val codeShareRelations: List<FSCodeShareRelationDto>? = null

    /**
     * Departure, arrival and aircraft start as empty objects, so a leg whose JSON lacks these keys
     * still has non-null values; a key sent as explicit JSON null would still store null despite
     * the non-null type.
     */
    @SerializedName("departureInformation")
    val departureInformation: FSDepartureInformationDto = FSDepartureInformationDto()

    @SerializedName("arrivalInformation")
    val arrivalInformation: FSArrivalInformationDto = FSArrivalInformationDto()

    @SerializedName("status")
    val status: String? = null

    @SerializedName("statusName")
    val statusName: String? = null

    @SerializedName("scheduledFlightDuration")
    val scheduledFlightDuration: String? = null

    @SerializedName("serviceType")
    val serviceType: String? = null

    @SerializedName("serviceTypeName")
    val serviceTypeName: String? = null

    @SerializedName("passengerCustomsStatus")
    val passengerCustomsStatus: String? = null

    /**
     * Left null when the key is absent, so callers can tell a missing percentage from zero.
     */
    @SerializedName("completionPercentage")
    val completionPercentage: Int? = null

    @SerializedName("legStatusPublic")
    val legStatusPublic: String? = null

    @SerializedName("legStatusPublicLangTransl")
    val legStatusPublicLangTransl: String? = null

    @SerializedName("arrivalDateTimeDifference")
    val arrivalDateTimeDifference: String? = null

    @SerializedName("departureDateTimeDifference")
    val departureDateTimeDifference: String? = null

    @SerializedName("timeToArrival")
    val timeToArrival: String? = null

    @SerializedName("aircraft")
    val aircraft: FSAircraftDto = FSAircraftDto()

    @SerializedName("irregularity")
    val irregularity: FSIrregularityDto? = null
}
