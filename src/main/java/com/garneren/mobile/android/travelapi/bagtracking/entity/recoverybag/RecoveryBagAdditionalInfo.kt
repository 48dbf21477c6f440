package com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * Represents additional information for recovery bags.
 *
 * @param ahlReference The AHL reference of the recovery bag.
 * @param station The station code associated with the recovery bag.
 * @param bagWeight The weight of the recovery bag.
 * @param deliveryPreference The delivery preference specified for the recovery bag.
 * @param recordStatus The status of the recovery bag record.
 * @param creationDate The date of creation of the recovery bag record.
 * @property passenger The passenger associated with the recovery bag.
 * @property address The address associated with the recovery bag.
 * @property alternateAddress The alternate address associated with the recovery bag.
 * @property bags List of recovery bags associated with the AHL reference.
 * @property flightSegments List of flight segments associated with the recovery bag.
 * @constructor Creates a RecoveryBagAdditionalInfo entity.
 */
@Entity
class RecoveryBagAdditionalInfo(
    @PrimaryKey val ahlReference: String,
    val station: String?,
    val bagWeight: String?,
    val deliveryPreference: String?,
    val recordStatus: String?,
    val creationDate: String?
) {
    /**
     * Room stores the embedded fields as columns of this table. It reads the object back as null
     * when all of those columns are null.
     */
    @Embedded
    var passenger: RecoveryBagPassenger? = null

    @Embedded(prefix = "PERMANENT_ADDRESS_")
    var address: RecoveryBagAddress? = null

    @Embedded(prefix = "TEMP_ADDRESS_")
    var alternateAddress: RecoveryBagAddress? = null

    /**
     * Room does not store bags or flightSegments. Both default to empty lists, so they are never
     * null.
     */
    @Ignore
    var bags: List<RecoveryBag> = emptyList()

    @Ignore
    var flightSegments: List<RecoveryBagFlightSegment> = emptyList()

    /**
     * Equality covers only the six constructor columns. passenger, both addresses, bags and
     * flightSegments are ignored, so records that differ only there compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecoveryBagAdditionalInfo) return false

        if (ahlReference != other.ahlReference) return false
        if (station != other.station) return false
        if (bagWeight != other.bagWeight) return false
        if (deliveryPreference != other.deliveryPreference) return false
        if (recordStatus != other.recordStatus) return false
        if (creationDate != other.creationDate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = ahlReference.hashCode()
        result = 31 * result + (station?.hashCode() ?: 0)
        result = 31 * result + (bagWeight?.hashCode() ?: 0)
        result = 31 * result + (deliveryPreference?.hashCode() ?: 0)
        result = 31 * result + (recordStatus?.hashCode() ?: 0)
        result = 31 * result + (creationDate?.hashCode() ?: 0)
        return result
    }

    /**
     * Checks if the recovery bag is expired, i.e. at least 22 days have passed since its creation date.
     *
     * @return True if the recovery bag is expired, false otherwise.
     */
    fun isExpired(): Boolean {
        // Expiry is counted from today's date in UTC, not the device time zone. If the record was
        // created 22 days ago, creation plus 22 equals today, isAfter is false, and the record is
        // expired; at 21 days it is not. A null creationDate, or a null from parseDate, makes the
        // comparison null == false, which is false, so the record counts as not expired.
        return creationDate?.let { parseDate(it) }
            ?.plusDays(22L)
            ?.isAfter(LocalDate.now(ZoneOffset.UTC)) == false
    }

    override fun toString(): String {
        return "RecoveryBagAdditionalInfo(ahlReference=$ahlReference, station=$station, bagWeight=$bagWeight, deliveryPreference=$deliveryPreference, recordStatus=$recordStatus, creationDate=$creationDate)"
    }
}

/**
 * Accepts full timestamps too, since only the leading date part is read.
 */
fun toLocalDate(dateAsString: String): LocalDate? = parseDate(dateAsString)

// Only the leading date part (first 10 characters) is parsed; invalid input yields null
private fun parseDate(dateAsString: String): LocalDate? = try {
    LocalDate.parse(dateAsString.take(10))
} catch (e: Exception) {
    // Any parse failure, including strings shorter than ten characters, becomes null.
    null
}
