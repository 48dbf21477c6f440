/*
 * Maps a stop to a Room row holding its key, sequence, departure time and airport code.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
class ResStop {
    @PrimaryKey
    var stopId: Long = 0

    var sequence: Long = 0
    var departureTime: Long = 0
    var airportCode: String? = null

    /**
     * This and description are ignored by Room, so they are empty strings after a load.
     */
    @Ignore
    var label: String = ""

    @Ignore
    var description: String = ""
}
