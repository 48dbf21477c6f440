/*
 * Room entity for continents, with the same count, code, name and description shape as aircraft.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.history

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity
class GamificationContinent : GamificationItem {
    internal var count: Int = 0
    internal var code: String = ""
    internal var name: String = ""
    @ColumnInfo
    internal var description: String = ""
}
