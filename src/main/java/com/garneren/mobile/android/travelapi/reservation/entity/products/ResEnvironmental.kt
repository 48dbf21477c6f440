/*
 * Embedded environmental product fields plus a list of ResEmd objects, with equals and hashCode
 * built from all four properties.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

import androidx.room.Ignore

class ResEnvironmental(
    var statusCode: String? = null,
    var productName: String? = null,
    var productCode: String? = null,
    @Ignore
    var emds: List<ResEmd> = emptyList(),
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResEnvironmental) return false

        if (statusCode != other.statusCode) return false
        if (productName != other.productName) return false
        if (productCode != other.productCode) return false
        // List equality compares ResEmd elements pairwise in order, so the same EMDs in a
        // different order are not equal.
        if (emds != other.emds) return false

        return true
    }

    override fun hashCode(): Int {
        var result = statusCode?.hashCode() ?: 0
        result = 31 * result + (productName?.hashCode() ?: 0)
        result = 31 * result + (productCode?.hashCode() ?: 0)
        result = 31 * result + emds.hashCode()
        return result
    }

    override fun toString(): String {
        return "ResEnvironmental(statusCode=$statusCode, productName=$productName, productCode=$productCode, emds=$emds)"
    }
}
