/*
 * Describes one operational flight from the response: its number, airline, schedule date, status
 * strings, route, its legs and a link to related flights.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Declared open, so other DTOs may extend it and inherit these mapped fields.
 */
internal open class FSOperationalFlightDto {
    /**
     * Number, schedule date and id default to empty text rather than null, so an absent key yields
     * an empty string.
     */
    @SerializedName("flightNumber")
    val flightNumber: String = ""

    @SerializedName("airline")
    val airline: FSAirlineDto? = null

    @SerializedName("flightScheduleDate")
    val flightScheduleDate: String = ""

    @SerializedName("operationalSuffix")
    val operationalSuffix: String? = null

    @SerializedName("flightStatusPublic")
    val flightStatusPublic: String? = null

    @SerializedName("flightStatusPublicLangTransl")
    val flightStatusPublicLangTransl: String? = null

    @SerializedName("haul")
    val haul: String? = null

    @SerializedName("route")
    val route: List<String>? = null

    @SerializedName("id")
    val id: String = ""

    @SerializedName("flightLegs")
    val flightLegs : List<FSFlightLegDto>? = null

    @SerializedName("flightRelations")
    val flightRelations: FSFlightRelationDto? = null
}
