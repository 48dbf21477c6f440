/*
 * Room row for one flight leg, tied to a bag file through the nullable ahlReference, with
 * equality, hashing and text written out by hand over all six constructor properties.
 */
package com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class RecoveryBagFlightSegment(
    @PrimaryKey var id: Long = 0L,
    var ahlReference: String?,
    val destination: String?,
    val flightNumber: String?,
    val origin: String?,
    val ltDepartureDate: String?
) {
    /**
     * All six properties, id included, take part, so segments differing only in key are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class.java != other::class.java) return false

        other as RecoveryBagFlightSegment // cannot be null because of previous check

        if (id != other.id) return false
        if (ahlReference != other.ahlReference) return false
        if (destination != other.destination) return false
        if (flightNumber != other.flightNumber) return false
        if (origin != other.origin) return false
        if (ltDepartureDate != other.ltDepartureDate) return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds the next field's hash, with null counted as 0; for
     * example id 0 with every other field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (ahlReference?.hashCode() ?: 0)
        result = 31 * result + (destination?.hashCode() ?: 0)
        result = 31 * result + (flightNumber?.hashCode() ?: 0)
        result = 31 * result + (origin?.hashCode() ?: 0)
        result = 31 * result + (ltDepartureDate?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists the same fields that equals compares, in declaration order.
     */
    override fun toString(): String =
        "RecoveryBagFlightSegment(id=$id, ahlReference=$ahlReference, destination=$destination, " +
            "flightNumber=$flightNumber, origin=$origin, ltDepartureDate=$ltDepartureDate)"
}
