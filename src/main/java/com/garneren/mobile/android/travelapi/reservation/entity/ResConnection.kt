/*
 * Stores one connection as a Room row with its detail and two stopovers flattened in, while
 * segments and notifications stay in memory only. equals and hashCode rest on code, both stopovers
 * and the segments' end epochs, and ignore the id and the other columns.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
class ResConnection {

    @PrimaryKey
    var id: Long = 0

    var position: Int = 0
    var count: Int? = null
    var missedConnection: Boolean = false
    var rebookable: Boolean = false
    var originCode: String? = null
    var destinationCode: String? = null
    var departureDate: String? = null
    var arrivalDate: String? = null

    @Embedded(prefix = "DETAIL_")
    var detail: ResConnectionDetail? = null

    @Embedded
    var ineligibilityReason: ResRebookingIneligibilityReason? = null

    /**
     * The prefix keeps these columns apart from the arrival stopover's, since both embed
     * ResStopover.
     */
    @Embedded(prefix = "ORIGIN_STOPOVER_")
    var departureStopover: ResStopover = ResStopover()

    @Embedded(prefix = "DESTINATION_STOPOVER_")
    var arrivalStopover: ResStopover = ResStopover()

    /**
     * Not stored, so a connection loaded from Room has no segments until they are set again.
     */
    @Ignore
    var segments: List<ResSegment> = emptyList()

    @Ignore
    var returnSegments: List<ResSegment> = emptyList()

    @Ignore
    var notifications: List<ResConnectionNotification> = emptyList()

    var code: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResConnection) return false

        if (code != other.code) return false
        if (departureStopover != other.departureStopover) return false
        if (arrivalStopover != other.arrivalStopover) return false

        // Only the ends count: segments departing at 100 and arriving at 500 match any list with
        // those end epochs, and two empty lists match.
        if (segments.firstOrNull()?.departureEpoch != other.segments.firstOrNull()?.departureEpoch) return false
        if (segments.lastOrNull()?.arrivalEpoch != other.segments.lastOrNull()?.arrivalEpoch) return false

        return true
    }

    /**
     * Hashes the fields that equals uses, so changing them while the object is in a hash set makes
     * lookups miss.
     */
    override fun hashCode(): Int {
        var result = departureStopover.hashCode()
        result = 31 * result + arrivalStopover.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + (segments.firstOrNull()?.departureEpoch?.hashCode() ?: 0)
        result = 31 * result + (segments.lastOrNull()?.arrivalEpoch?.hashCode() ?: 0)
        return result
    }
}
