package com.garneren.mobile.android.travelapi.flightstatus.entity

import androidx.room.Relation

/**
 * Class used to map data from FlightStatus table (Entity is defined on FlightStatusBase)
 * A Relation with the FSFlightLeg table is done on the field "flightLegs"
 */
class FlightStatus(
    id: String,
    airlineCode: String,
    flightNumber: String,
    isNotFound: Boolean = false
) : FlightStatusBase(id, airlineCode, flightNumber, isNotFound) {

    /**
     * Room fills this from FSFlightLeg rows when querying; otherwise it stays empty.
     */
    @Relation(parentColumn = "id", entityColumn = "flightStatusId")
    var flightLegs: List<FSFlightLeg> = listOf()

}
