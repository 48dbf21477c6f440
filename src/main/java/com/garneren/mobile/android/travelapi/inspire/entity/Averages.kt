package com.garneren.mobile.android.travelapi.inspire.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Description is embedded, so its code, label and description are columns here.
 */
@Entity
class Averages (
    val month: String?,
    val label: String?,
    val rainDays: Int?,
    @Embedded(prefix = "description_") var description: Description?
) {
    @PrimaryKey
    var averageId: Long = 0
    var weatherId: Long = 0
    var temperature: Int? = null
}
