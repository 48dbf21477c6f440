/*
 * Room row for one city's weather download, timestamped in epoch milliseconds; forecasts and
 * averages are not stored in its table.
 */
package com.garneren.mobile.android.travelapi.inspire.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
class Weather(var city: String) {

    @PrimaryKey
    var id: Long = 0
    var downloadDate: Long = System.currentTimeMillis()
    @Ignore
    var forecasts: List<Forecast> = emptyList()
    @Ignore
    var averages: List<Averages> = emptyList()
}
