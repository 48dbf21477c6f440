package com.garneren.mobile.android.travelapi.flightstatus.entity.favorite

import androidx.room.Entity
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSSave

/**
 * Model for the basic information of a Flight Status favorite
 */
@Entity
open class FSFavoriteBase(
    /**
     * Identifier of the Flight Status
     */
    val flightStatusId: String,
    /**
     * Departure airport code of the favored flight leg
     */
    val favoredFlightLegDepartureAirportCode: String,

    /**
     * Departure time of the favored flight leg
     */
    val favoredFlightLegDepartureTime: Long,

    /**
     * Code of the marketing airline
     */
    val marketingAirlineCode: String,
    timestamp: Long
) : FSSave(
    timestamp = timestamp
) {
    /**
     * Equality ignores the timestamp, so the same favorite saved at different times counts as
     * equal. The javaClass check keeps a subclass instance from ever equalling a base instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FSFavoriteBase

        if (flightStatusId != other.flightStatusId) return false
        if (favoredFlightLegDepartureAirportCode != other.favoredFlightLegDepartureAirportCode) return false
        if (favoredFlightLegDepartureTime != other.favoredFlightLegDepartureTime) return false
        if (marketingAirlineCode != other.marketingAirlineCode) return false

        return true
    }

    /**
     * Hashes exactly the four fields compared in equals, so equal favorites always share a hash
     * code.
     */
    override fun hashCode(): Int {
        var result = flightStatusId.hashCode()
        result = 31 * result + favoredFlightLegDepartureAirportCode.hashCode()
        result = 31 * result + favoredFlightLegDepartureTime.hashCode()
        result = 31 * result + marketingAirlineCode.hashCode()
        return result
    }

    /**
     * Shows only the status id and departure airport, so two unequal favorites can print the same
     * text.
     */
    override fun toString(): String {
        return "FSFavoriteBase(flightStatusId='$flightStatusId', favoredFlightLegDepartureAirportCode=$favoredFlightLegDepartureAirportCode)"
    }
}
