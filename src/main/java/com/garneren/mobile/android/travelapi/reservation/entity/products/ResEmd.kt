/*
 * Room entity with value-based equality: equals checks all five constructor fields, and hashCode
 * folds the same fields with the multiplier 31, so equal instances always hash alike.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class ResEmd(
    @PrimaryKey
    val emdId: Long = 0,
    val number: String?,
    val totalFareAmount: Double?,
    val totalFareCurrency: String?,
    var ancillaryProductId: Long = 0,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResEmd) return false

        if (emdId != other.emdId) return false
        if (number != other.number) return false
        // Compared as objects (equals semantics), not as IEEE 754 doubles
        if (totalFareAmount as Any? != other.totalFareAmount as Any?) return false
        if (totalFareCurrency != other.totalFareCurrency) return false
        return ancillaryProductId == other.ancillaryProductId
    }

    /**
     * Example: emdId 1 with every other field null or 0 gives 1, then 31, 961, 29791 and 923521,
     * since null fields and 0L each add 0.
     */
    override fun hashCode(): Int {
        var result = emdId.hashCode()
        result = 31 * result + (number?.hashCode() ?: 0)
        result = 31 * result + (totalFareAmount?.hashCode() ?: 0)
        result = 31 * result + (totalFareCurrency?.hashCode() ?: 0)
        result = 31 * result + ancillaryProductId.hashCode()
        return result
    }

    /**
     * Prints emdId under the label id.
     */
    override fun toString(): String {
        return "ResEmd(id=$emdId, number=$number, totalFareAmount=$totalFareAmount, totalFareCurrency=$totalFareCurrency, ancillaryProductId=$ancillaryProductId)"
    }
}
