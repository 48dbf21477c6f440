/*
 * Room entity for one points line with a description, keyed by detailId.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class ResEarnQuoteDetail {
    @PrimaryKey
    var detailId: Long = 0

    var quoteId: Long = 0

    var description: String? = null

    var pointsValue: Long = 0
}
