/*
 * Room table caching, per city IATA code, whether a travel guide exists, its URL and when it was
 * fetched.
 */
package com.garneren.mobile.android.travelapi.inspire.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class DestinationTravelGuide(
    @PrimaryKey var cityIata: String = "",
    var isTravelGuideAvailable: Boolean = false,
    val travelGuideUrl: String? = null,
    var downloadDate: Long = System.currentTimeMillis()
)
