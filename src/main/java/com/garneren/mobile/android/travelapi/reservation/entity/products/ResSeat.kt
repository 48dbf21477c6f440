/*
 * Seat data for a Room entity that ResSeatProduct embeds, so its stored fields become columns of
 * that owner's row.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

import androidx.room.Ignore

import com.garneren.mobile.android.travelapi.reservation.enums.ResReservationStatusType
import com.garneren.mobile.android.travelapi.reservation.enums.ResSeatCharacteristicType

open class ResSeat {
    var seatNumber: String? = null
    var sequence: Int? = null
    var status: ResReservationStatusType? = null
    /**
     * Room skips this list, so characteristics are not saved and come back as the empty default.
     */
    @Ignore
    var characteristics: List<ResSeatCharacteristicType> = emptyList()
}
