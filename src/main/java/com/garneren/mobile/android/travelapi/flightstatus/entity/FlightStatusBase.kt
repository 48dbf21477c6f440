/*
 * A Room entity for a flight's status whose identity is its id alone: equality, hashing and the
 * text form ignore the other fields.
 */
package com.garneren.mobile.android.travelapi.flightstatus.entity

import androidx.room.Embedded
import androidx.room.Entity
import com.garneren.mobile.android.travelapi.flightstatus.enums.FlightStatusType
import java.io.Serializable

@Entity
open class FlightStatusBase(
    id: String,
    val airlineCode: String,
    val flightNumber: String,
    val isNotFound: Boolean,
) : Serializable {
    /**
     * The setter is private, so outside code cannot change the identity that equals and hashCode
     * rely on.
     */
    var id: String = id
        private set
    var refreshDate: Long = 0 // refresh date
    var searchId: String = id // original search id, defaults to the id
    var operationalSuffix: String? = null
    var airlineName: String? = null
    var haul: String? = null
    var flightStatusPublic: FlightStatusType? = null
    var flightStatusPublicLangTransl: String? = null
    /**
     * Embedded makes Room store the previous flight's fields as columns of this entity's own table
     * rather than in a separate table.
     */
    @Embedded
    var previousFlightData: FSPreviousFlightData? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) { return true }
        if (javaClass != other?.javaClass) { return false }

        other as FlightStatusBase
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "FlightStatusBase(id='$id', flightNumber='$flightNumber')"
    }
}
