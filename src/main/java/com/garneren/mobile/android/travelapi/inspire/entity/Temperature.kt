package com.garneren.mobile.android.travelapi.inspire.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
internal class Temperature(var value: Int?, val celsius: Boolean) {

    @PrimaryKey
    var temperatureId: Long = 0
    var timestamp: Long = 0
}
