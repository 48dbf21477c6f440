/*
 * Gson model of one flight segment in the check-in groups response. Times and duration stay raw
 * strings as sent, so any parsing happens elsewhere. Terminal, equipment and the two flights map
 * to nested DTOs.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can call, and
 * any key absent from the JSON leaves its field null.
 */
internal data class OperatingFlightSegmentDto(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("boardingDateTime")
    val boardingDateTime: String? = null,

    @SerializedName("duration")
    val duration: String? = null,

    @SerializedName("estimatedLocalArrivalDateTime")
    val estimatedLocalArrivalDateTime: String? = null,

    @SerializedName("estimatedLocalDepartureDateTime")
    val estimatedLocalDepartureDateTime: String? = null,

    @SerializedName("scheduledLocalArrivalDateTime")
    val scheduledLocalArrivalDateTime: String? = null,

    @SerializedName("scheduledLocalDepartureDateTime")
    val scheduledLocalDepartureDateTime: String? = null,

    @SerializedName("departureTerminal")
    val departureTerminal: CheckinTerminalDto? = null,

    @SerializedName("operatingFlight")
    val operatingFlightDto: FlightDto? = null,

    @SerializedName("marketingFlight")
    val marketingFlightDto: FlightDto? = null,

    @SerializedName("equipment")
    val equipment: CheckinEquipmentDto? = null,
)
