/*
 * Room row for one dated forecast with embedded description columns and a weatherId column; hourly
 * and daily temperature lists are kept in memory only, not in this table.
 */
package com.garneren.mobile.android.travelapi.inspire.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
class Forecast(val date: String?, var isGoodWeather: Boolean?, @Embedded(prefix = "description_") var description: Description?) {

    @PrimaryKey
    var id: Long = 0
    var weatherId: Long = 0
    @Ignore
    var hourlyTemperatures: List<Temperature> = emptyList()
    @Ignore
    var dailyTemperatures: List<Temperature> = emptyList()
}
