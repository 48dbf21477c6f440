package com.garneren.mobile.android.travelapi.inspire.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
internal class Forecast(var summary: String?, var precipitation: Boolean?, @Embedded var description: Description?) {

    @PrimaryKey
    var forecastId: Long = 0
    var date: Long = 0
    /**
     * Room does not store either temperature list with a Forecast row.
     */
    @Ignore
    var hourlyTemperatures: List<Temperature> = emptyList()
    @Ignore
    var dailyTemperatures: List<Temperature> = emptyList()
}
