/*
 * Extends the stored favorite from FSFavoriteBase with the FlightStatus that Room attaches through
 * a relation, and derives the favored leg, its position and a display label from it. The favored
 * leg is the first leg whose departure airport code matches favoredFlightLegDepartureAirportCode.
 * These derived values read flightStatus at call time, so they stay null until it is filled.
 */
package com.garneren.mobile.android.travelapi.flightstatus.entity

import androidx.room.Relation
import com.garneren.mobile.android.travelapi.flightstatus.entity.favorite.FSFavoriteBase
import com.garneren.mobile.android.travelapi.flightstatus.extension.formatFlightNumber

class FSFavorite(
    flightStatusId: String,
    favoredFlightLegDepartureAirportCode: String,
    favoredFlightLegDepartureTime: Long,
    marketingAirlineCode: String,
    timestamp: Long
) : FSFavoriteBase(
    flightStatusId,
    favoredFlightLegDepartureAirportCode,
    favoredFlightLegDepartureTime,
    marketingAirlineCode,
    timestamp
) {
    /**
     * Room fills this by matching the favorite's flightStatusId column to the id column of
     * FlightStatus.
     */
    @Relation(parentColumn = "flightStatusId", entityColumn = "id")
    var flightStatus: FlightStatus? = null

    // First leg departing from the favored airport
    val favoredFlightLeg: FSFlightLeg?
        get() {
            return flightStatus?.flightLegs?.firstOrNull {
                it.departure.airportCode == favoredFlightLegDepartureAirportCode
            }
        }

    // Index of the favored leg, -1 when absent, null when there are no legs
    val flightLegIndex: Int?
        get() {
            // Also null whenever flightStatus is null; an empty leg list gives -1.
            return flightStatus?.flightLegs?.indexOfFirst {
                it.departure.airportCode == favoredFlightLegDepartureAirportCode
            }
        }

    val flightLabel: String?
        get() {
            // Null unless both the status and a matching leg exist; a missing operational suffix
            // is passed as an empty string.
            val flightStatus = flightStatus ?: return null
            val favoredFlightLeg = favoredFlightLeg ?: return null
            return favoredFlightLeg.formatFlightNumber(
                selectedAirline = this.marketingAirlineCode,
                shouldIncludeAirlineCode = false,
                airlineCode = flightStatus.airlineCode,
                flightNumber = flightStatus.flightNumber,
                operationalSuffix = flightStatus.operationalSuffix ?: ""
            )
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as FSFavorite

        if (flightStatus != other.flightStatus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (flightStatus?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return super.toString() + ", FSFavorite(flightStatus=" + flightStatus
    }
}
