/*
 * Defines the Room row for one recommendation, whose id defaults to 0 and whose downloadDate
 * defaults to the current time in milliseconds when the object is built.
 */
package com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Database table for a single Recommendation.
 * Contains detailed information about it
 */
@Entity
data class Recommendation(
    @PrimaryKey var id: Long = 0L,
    val iataCode: String,
    val originLabel: String? = null,
    val isActive: Boolean = false,
    val downloadDate: Long = System.currentTimeMillis(),
    val originType: String? = null,
    val marketCode: String? = null
) {

    /**
     * Room neither stores nor reads this list, so a Recommendation loaded from the table starts
     * with no destinations.
     */
    @Ignore
    var destinations = emptyList<RecommendedDestination>()
}
