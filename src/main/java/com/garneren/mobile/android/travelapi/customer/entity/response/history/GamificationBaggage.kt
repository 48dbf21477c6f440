/*
 * Cabin and checked bag counts, stored as columns of GamificationInfo's table through @Embedded.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.history

import androidx.room.ColumnInfo

internal class GamificationBaggage : GamificationItem {
    internal var cabinBagCount: Int = 0
    @ColumnInfo
    internal var checkedBagCount: Int = 0
}
