package com.garneren.mobile.android.travelapi.bagtracking.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Represents data about a flight associated with lost baggage.
 *
 * @property airlineCode The code of the airline operating the flight.
 * @property number The flight number.
 * @property departure The departure of the flight.
 * @property arrival The arrival of the flight.
 * @property baggage A list of [TrackMyBagBaggageData] associated with the flight.
 */
@Entity
class TrackMyBagFlightData(
    val airlineCode: String,
    val number: String,
    val departure: String,
    val arrival: String
) {
    /**
     * autoGenerate is not set, so recordId must be assigned distinct values before rows are
     * inserted.
     */
    @PrimaryKey
    var id : Long = 0
    var flightId = 0L
    /**
     * Room does not store baggage. It starts as an empty list, so it is never null before it is
     * filled.
     */
    @Ignore
    var baggage: List<TrackMyBagBaggageData> = emptyList()
}
