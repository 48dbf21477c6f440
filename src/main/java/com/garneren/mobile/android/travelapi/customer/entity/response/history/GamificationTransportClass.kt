/*
 * Module-internal Room entity for transport classes, with the same count, code, name and
 * description fields as the other gamification entities.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.history

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity
internal class GamificationTransportClass : GamificationItem {
    internal var count: Int = 0
    internal var code: String = ""
    internal var name: String = ""
    @ColumnInfo
    internal var description: String = ""
}
