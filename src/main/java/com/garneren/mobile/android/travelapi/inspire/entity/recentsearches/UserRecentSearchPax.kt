/*
 * Room table row for one passenger type and count; recentSearchId is a plain column with no
 * declared foreign key.
 */
package com.garneren.mobile.android.travelapi.inspire.entity.recentsearches

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class UserRecentSearchPax(
    @PrimaryKey
    var id: Long = 0,
    var recentSearchId: Long = 0,
    val type: String?,
    val count: Int?
)
