/*
 * Holds arrival-side data for one airport code on top of the shared fields of FSInformation: stand
 * positions, terminal, touchdown times in both local and UTC form, and baggage-belt status. Every
 * field is nullable and starts null, so a partly filled record is normal. Equality and hashing
 * both start from the parent and then cover all thirteen fields here, which keeps the two
 * consistent.
 */
package com.garneren.mobile.android.travelapi.flightstatus.entity

import androidx.room.ColumnInfo

class FSArrivalInformation(airportCode: String) : FSInformation(airportCode) {

    var arrivalPositionTerminal: String? = null
    var arrivalPositionPier: String? = null
    var arrivalTerminal: String? = null
    var disembarkingContactType: String? = null
    var disembarkingAerogare: String? = null

    var localEstimatedTouchDownTime: Long? = null
    var localActualTouchDownTime: Long? = null
    var utcEstimatedTouchDownTime: Long? = null
    var utcActualTouchDownTime: Long? = null

    /**
     * Asks Room to build an index on the baggage-belt column wherever this class's fields are
     * stored.
     */
    @ColumnInfo(index = true)
    var baggageBelt: String? = null
    var firstBagOnBelt: Boolean? = null
    var lastBagOnBelt: Boolean? = null
    var expectedBagOnBeltTime: Long? = null

    /**
     * Returns false for null or any object that is not an FSArrivalInformation, then requires the
     * parent fields to match before comparing the thirteen arrival fields one by one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FSArrivalInformation) return false
        if (!super.equals(other)) return false

        if (arrivalPositionTerminal != other.arrivalPositionTerminal) return false
        if (arrivalPositionPier != other.arrivalPositionPier) return false
        if (arrivalTerminal != other.arrivalTerminal) return false
        if (disembarkingContactType != other.disembarkingContactType) return false
        if (disembarkingAerogare != other.disembarkingAerogare) return false
        if (localEstimatedTouchDownTime != other.localEstimatedTouchDownTime) return false
        if (utcEstimatedTouchDownTime != other.utcEstimatedTouchDownTime) return false
        if (localActualTouchDownTime != other.localActualTouchDownTime) return false
        if (utcActualTouchDownTime != other.utcActualTouchDownTime) return false
        if (baggageBelt != other.baggageBelt) return false
        if (firstBagOnBelt != other.firstBagOnBelt) return false
        if (lastBagOnBelt != other.lastBagOnBelt) return false
        if (expectedBagOnBeltTime != other.expectedBagOnBeltTime) return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds the field's hash, or 0 for null; with every field null
     * the result is super.hashCode() times 31 to the 13th, wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (arrivalPositionTerminal?.hashCode() ?: 0)
        result = 31 * result + (arrivalPositionPier?.hashCode() ?: 0)
        result = 31 * result + (arrivalTerminal?.hashCode() ?: 0)
        result = 31 * result + (disembarkingContactType?.hashCode() ?: 0)
        result = 31 * result + (disembarkingAerogare?.hashCode() ?: 0)
        result = 31 * result + (localEstimatedTouchDownTime?.hashCode() ?: 0)
        result = 31 * result + (utcEstimatedTouchDownTime?.hashCode() ?: 0)
        result = 31 * result + (localActualTouchDownTime?.hashCode() ?: 0)
        result = 31 * result + (utcActualTouchDownTime?.hashCode() ?: 0)
        result = 31 * result + (baggageBelt?.hashCode() ?: 0)
        result = 31 * result + (firstBagOnBelt?.hashCode() ?: 0)
        result = 31 * result + (lastBagOnBelt?.hashCode() ?: 0)
        result = 31 * result + (expectedBagOnBeltTime?.hashCode() ?: 0)
        return result
    }
}
