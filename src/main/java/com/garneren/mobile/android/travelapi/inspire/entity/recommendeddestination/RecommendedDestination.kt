/*
 * Defines the Room row for one destination. The embedded details object is flattened into this
 * table as columns whose names start with destination_. A null details value leaves all of those
 * columns null, and reading such a row back gives null again.
 */
package com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Entity used by the Room library. Represent a single destination associated with a Recommendation object.
 */
@Entity
data class RecommendedDestination(
    @PrimaryKey var recommendedDestinationId: Long = 0L,
    var marketId: Long = 0L,
    val originCode: String? = null,
    val destinationCode: String? = null,
    val label: String? = null,
    val imageUrl: String? = null,
    val title: String? = null,
    val intro: String? = null,
    val currency: String? = null,
    @Embedded(prefix = "destination_")
    val destination: RecommendedDestinationMoreInformation? = null
) {

    /**
     * Room ignores this list, so themes are not saved with this row and start empty on objects
     * read from it.
     */
    @Ignore
    var themes = emptyList<RecommendedDestinationTheme>()

}
