/*
 * Holds departure-side data for one airport code on top of FSInformation: estimated and actual
 * take-off times and boarding time, each in local and UTC form, plus boarding pier, terminals,
 * contact type and check-in location. All twelve fields are nullable and start null. Equality and
 * hashing both fold in the parent first and then these twelve fields, so equal objects give equal
 * hashes.
 */
package com.garneren.mobile.android.travelapi.flightstatus.entity

class FSDepartureInformation(airportCode: String) : FSInformation(airportCode) {

    var localEstimatedTakeOffTime: Long? = null
    var utcEstimatedTakeOffTime: Long? = null
    var localActualTakeOffTime: Long? = null
    var utcActualTakeOffTime: Long? = null
    var localBoardingTime: Long? = null
    var utcBoardingTime: Long? = null
    var boardingPier: String? = null
    var boardingTerminal: String? = null
    var departureTerminal: String? = null
    var boardingContactType: String? = null
    var checkInAerogare: String? = null
    var checkInZone: String? = null

    /**
     * Null or any object that is not an FSDepartureInformation is unequal; parent fields must
     * match before the local fields are compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FSDepartureInformation) return false
        if (!super.equals(other)) return false

        if (boardingPier != other.boardingPier) return false
        if (boardingTerminal != other.boardingTerminal) return false
        if (boardingContactType != other.boardingContactType) return false
        if (departureTerminal != other.departureTerminal) return false
        if (checkInAerogare != other.checkInAerogare) return false
        if (checkInZone != other.checkInZone) return false
        if (localEstimatedTakeOffTime != other.localEstimatedTakeOffTime) return false
        if (utcEstimatedTakeOffTime != other.utcEstimatedTakeOffTime) return false
        if (localActualTakeOffTime != other.localActualTakeOffTime) return false
        if (utcActualTakeOffTime != other.utcActualTakeOffTime) return false
        if (localBoardingTime != other.localBoardingTime) return false
        if (utcBoardingTime != other.utcBoardingTime) return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds a field's hash, or 0 for null; with only boardingPier
     * set to h1 and the rest null, the result is (31 * super.hashCode() + h1) times 31 to the
     * 11th, wrapping on overflow.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (boardingPier?.hashCode() ?: 0)
        result = 31 * result + (boardingTerminal?.hashCode() ?: 0)
        result = 31 * result + (departureTerminal?.hashCode() ?: 0)
        result = 31 * result + (boardingContactType?.hashCode() ?: 0)
        result = 31 * result + (checkInAerogare?.hashCode() ?: 0)
        result = 31 * result + (checkInZone?.hashCode() ?: 0)
        result = 31 * result + (localEstimatedTakeOffTime?.hashCode() ?: 0)
        result = 31 * result + (utcEstimatedTakeOffTime?.hashCode() ?: 0)
        result = 31 * result + (localActualTakeOffTime?.hashCode() ?: 0)
        result = 31 * result + (utcActualTakeOffTime?.hashCode() ?: 0)
        result = 31 * result + (localBoardingTime?.hashCode() ?: 0)
        result = 31 * result + (utcBoardingTime?.hashCode() ?: 0)
        return result
    }
}
