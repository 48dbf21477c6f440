package com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Entity used by the Room library. Represents a single theme associated with a destination
 */
@Entity
data class RecommendedDestinationTheme(
    @PrimaryKey var recommendedDestinationThemeId: Long = 0L,
    var destinationId: Long = 0L,
    val themeCode: String? = null
)
