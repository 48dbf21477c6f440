/*
 * Room entity pairing a count with a code, name and description for aircraft.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.history

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity
class GamificationAircraft : GamificationItem {
    internal var count: Int = 0
    internal var code: String = ""
    internal var name: String = ""
    @ColumnInfo
    internal var description: String = ""
}
