/*
 * Points breakdown that ResMembership embeds as plain columns.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.ColumnInfo
import androidx.room.Ignore

class ResEarnQuote {
    @ColumnInfo
    var pointsTotal: Int = 0

    var pointsBase: Int = 0

    var pointsBonus: Int = 0

    var pointsPromo: Int = 0

    /**
     * Room skips this list, so a loaded quote holds the empty default.
     */
    @Ignore
    var details: List<ResEarnQuoteDetail> = listOf()
}
