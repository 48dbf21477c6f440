/*
 * Room entity for one flight leg, holding departure and arrival endpoint data as embedded column
 * groups alongside status, timing, irregularity and aircraft fields. Departure and arrival both
 * derive from FSInformation, so Room flattens each into the same table under its own column
 * prefix. Equality and hashing are defined over the leg's flight content rather than its row
 * identity. Code shares are kept only in memory.
 */
package com.garneren.mobile.android.travelapi.flightstatus.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.garneren.mobile.android.travelapi.flightstatus.enums.FlightStatusType

import java.io.Serializable

@Entity
class FSFlightLeg(

    @Embedded(prefix = "DEPARTURE_")
    val departure: FSDepartureInformation,

    @Embedded(prefix = "ARRIVAL_")
    val arrival: FSArrivalInformation
) : Serializable {
    /**
     * Defaults to 0 and is left out of equals and hashCode, so two legs that differ only in id
     * compare equal.
     */
    @PrimaryKey
    var id: Long = 0
    var flightStatusId: String? = null
    var status: FlightStatusType? = null
    var legStatusPublic: FlightStatusType? = null
    var legStatusPublicLangTransl: String? = null
    var serviceType: String? = null
    var scheduledFlightDuration: Long? = null
    var departureDateTimeDifference: Long? = null
    var arrivalDateTimeDifference: Long? = null
    var timeToArrival: Long? = null
    var completionPercentage: Int? = null

    /**
     * Embedded without a prefix, so its columns sit in the leg table under their own names. A null
     * irregularity is stored as null columns.
     */
    @Embedded
    var irregularity: FSIrregularity? = null

    var aircraftTypeCode: String? = null
    var aircraftTypeName: String? = null
    var aircraftOwnerCode: String? = null
    var aircraftOwnerName: String? = null

    /**
     * Code shares of this leg; not persisted by Room.
     * */
    @Ignore
    var codeShares: List<FSCodeShare> = emptyList()

    @Ignore
    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FSFlightLeg

        // Compares content fields only. id, flightStatusId, legStatusPublicLangTransl and
        // codeShares are left out, so legs that differ only in those are equal. departure and
        // arrival are compared through FSInformation.equals.
        if (departure != other.departure) return false
        if (arrival != other.arrival) return false
        if (status != other.status) return false
        if (legStatusPublic != other.legStatusPublic) return false
        if (serviceType != other.serviceType) return false
        if (scheduledFlightDuration != other.scheduledFlightDuration) return false
        if (departureDateTimeDifference != other.departureDateTimeDifference) return false
        if (arrivalDateTimeDifference != other.arrivalDateTimeDifference) return false
        if (timeToArrival != other.timeToArrival) return false
        if (irregularity != other.irregularity) return false
        if (aircraftTypeCode != other.aircraftTypeCode) return false
        if (aircraftTypeName != other.aircraftTypeName) return false
        if (aircraftOwnerCode != other.aircraftOwnerCode) return false
        if (aircraftOwnerName != other.aircraftOwnerName) return false
        if (completionPercentage != other.completionPercentage) return false

        return true
    }

    /**
     * Combines exactly the fields that equals compares, multiplying by 31 at each step and
     * counting a null as 0, so equal legs hash alike. Any field added to equals must also be added
     * here.
     */
    final override fun hashCode(): Int {
        var result = departure.hashCode()
        result = 31 * result + arrival.hashCode()
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (legStatusPublic?.hashCode() ?: 0)
        result = 31 * result + (serviceType?.hashCode() ?: 0)
        result = 31 * result + (scheduledFlightDuration?.hashCode() ?: 0)
        result = 31 * result + (departureDateTimeDifference?.hashCode() ?: 0)
        result = 31 * result + (arrivalDateTimeDifference?.hashCode() ?: 0)
        result = 31 * result + (timeToArrival?.hashCode() ?: 0)
        result = 31 * result + (irregularity?.hashCode() ?: 0)
        result = 31 * result + (aircraftTypeCode?.hashCode() ?: 0)
        result = 31 * result + (aircraftTypeName?.hashCode() ?: 0)
        result = 31 * result + (aircraftOwnerCode?.hashCode() ?: 0)
        result = 31 * result + (aircraftOwnerName?.hashCode() ?: 0)
        result = 31 * result + (completionPercentage?.hashCode() ?: 0)
        return result
    }
}
