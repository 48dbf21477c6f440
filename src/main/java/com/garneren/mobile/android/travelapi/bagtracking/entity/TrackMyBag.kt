/*
 * Base Room table row for a tracked booking and flight, with a refresh timestamp and flight data
 * that is not stored.
 */
package com.garneren.mobile.android.travelapi.bagtracking.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
open class TrackMyBag(
    bookingCode: String,
    flightAirline: String,
    flightNumber: String,
    flightOrigin: String,
    flightDestination: String,
    flightDate: String
) {
    @PrimaryKey
    var id: Long = 0
    val bookingCode: String = bookingCode
    val flightAirline: String = flightAirline
    val flightNumber: String = flightNumber
    val flightOrigin: String = flightOrigin
    val flightDestination: String = flightDestination
    val flightDate: String = flightDate
    /**
     * Defaults to the creation time in epoch milliseconds.
     */
    var refreshDate: Long = System.currentTimeMillis()
    @Ignore
    var flightData: List<TrackMyBagFlightData> = emptyList()
}
