/*
 * Room entity keyed by infoId that flattens the baggage, travel time and travel summaries into one
 * row through @Embedded fields.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.history

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity
class GamificationInfo {
    @PrimaryKey
    internal var infoId: String = ""
    /**
     * Defaults to the moment the object is constructed.
     */
    internal var date: Date = Date()
    @Embedded
    internal var baggage: GamificationBaggage = GamificationBaggage()
    @Embedded
    internal var travelTime: GamificationTravelTime = GamificationTravelTime()
    @Embedded
    internal var travel: GamificationTravel = GamificationTravel()
}
