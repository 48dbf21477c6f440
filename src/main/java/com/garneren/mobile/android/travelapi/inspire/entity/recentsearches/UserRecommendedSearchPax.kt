/*
 * Room entity for one passenger type and its nullable count, grouped under a recommended search by
 * recommendedSearchId.
 */
package com.garneren.mobile.android.travelapi.inspire.entity.recentsearches

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class UserRecommendedSearchPax(
    @PrimaryKey var id: Long = 0,
    var recommendedSearchId: Long = 0,
    val type: String?,
    val count: Int?
)
