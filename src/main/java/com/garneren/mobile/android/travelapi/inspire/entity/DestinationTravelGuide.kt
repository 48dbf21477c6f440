package com.garneren.mobile.android.travelapi.inspire.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
internal class DestinationTravelGuide(
    @PrimaryKey var cityIata: String = "",
    var active: Boolean = false,
    var summary: String? = null,
    var updatedAt: Long = System.currentTimeMillis()
)
