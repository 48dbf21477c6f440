package com.garneren.mobile.android.travelapi.inspire.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Description is embedded, so its title, summary and details are columns here.
 */
@Entity
class Averages (
    var unit: String?,
    var label: String?,
    var score: Int?,
    @Embedded var description: Description?
) {
    @PrimaryKey
    var averageId: Long = 0
    var total: Long = 0
    var count: Int? = null
}
