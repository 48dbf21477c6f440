/*
 * Room row for one temperature value, flagged as maximum or not, with a forecastId column.
 */
package com.garneren.mobile.android.travelapi.inspire.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class Temperature(val value: Int?, val isMaxTemp: Boolean) {

    @PrimaryKey
    var temperatureId: Long = 0
    var forecastId: Long = 0
}
