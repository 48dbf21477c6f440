/*
 * Room entity for flights: a count plus code, name and description, defaulting to zero and empty
 * strings.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.history

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity
class GamificationFlight : GamificationItem {
    internal var count: Int = 0
    internal var code: String = ""
    internal var name: String = ""
    @ColumnInfo
    internal var description: String = ""
}
