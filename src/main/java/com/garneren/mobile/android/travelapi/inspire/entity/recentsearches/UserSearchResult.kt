/*
 * Room entity for one search result, stamped with a market and a download time that defaults to
 * the construction moment in epoch milliseconds; its recent, recommended and preferred searches
 * are @Ignore fields, left out of this table and assigned after loading.
 */
package com.garneren.mobile.android.travelapi.inspire.entity.recentsearches

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
class UserSearchResult(
    @PrimaryKey var id: Long = 0,
    val market: String? = null,
    val downloadDate: Long = System.currentTimeMillis()
) {
    @Ignore
    var recentSearches: List<UserRecentSearch> = emptyList()

    @Ignore
    var recommendedSearches: List<UserRecommendedSearch> = emptyList()

    @Ignore
    var preferredSearch: UserPreferredSearch? = null
}
