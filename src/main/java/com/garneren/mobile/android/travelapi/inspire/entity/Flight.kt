/*
 * Room row for one flight, keyed by flightId, holding its code and download time; cabin classes,
 * amenities and segments are not persisted with it.
 */
package com.garneren.mobile.android.travelapi.inspire.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
class Flight {

    @PrimaryKey
    var flightId: Long = 0
    /**
     * Stored as FLIGHTINFO_-prefixed columns of the Flight table.
     */
    @Embedded(prefix = "FLIGHTINFO_")
    var flightInfo: FlightInfo? = null
    var code: String = ""
    var downloadDate: Long = System.currentTimeMillis()
    @Ignore
    var cabinClasses: List<CabinClass> = emptyList()
    @Ignore
    var amenities: List<Amenity> = emptyList()
    @Ignore
    var segments: List<Segment> = emptyList()
}
