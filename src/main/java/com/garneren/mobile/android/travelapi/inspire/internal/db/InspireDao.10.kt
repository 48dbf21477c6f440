package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.Dao
import androidx.room.Transaction
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecentSearch
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecommendedSearch
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserSearchResult

@Dao
internal abstract class InspireDao {

    /**
     * load recent searches list and their passengers
     */
    internal suspend fun loadRecentSearchesInDeep(userId: Long): List<UserRecentSearch>? =
        getUserRecentSearches(
            userId
        )?.also { searches ->
            // for each recent search, load passengers
            searches.forEach {
                // A null passenger query becomes an empty list, so passengers is never null after
                // loading.
                it.passengers = getUserRecentSearchPaxes(
                    it.recentSearchId
                ) ?: listOf()
            }
        }

    /**
     * load recommended searches list and their passengers
     */
    internal suspend fun loadRecommendedSearchesPaxInDeep(userId: Long): List<UserRecommendedSearch>? =
        getUserRecommendedSearches(
            userId
        )?.also { searches ->
            // for each recommended search, load passengers
            searches.forEach {
                it.passengers = getUserRecommendedSearchPaxes(
                    it.id
                ) ?: listOf()
            }
        }

    /**
     * load search result with its preferred, recent and recommended searches
     */
    @Transaction
    open suspend fun loadUserSearchResult(userId: String): UserSearchResult? {
        // Under @Transaction every nested read below sees the same database state. When no row
        // matches this user, null is returned and no partial result is built.
        val searchResult = getUserSearchResult(userId) ?: return null
        return UserSearchResult(searchResult.id, searchResult.userId, searchResult.date).apply {
            preferredSearch = getUserPreferredSearch(searchResult.id)
            // Child lookups pass the result row's numeric id, not the String userId given to this
            // method.
            recentSearches = loadRecentSearchesInDeep(searchResult.id) ?: listOf()
            recommendedSearches = loadRecommendedSearchesPaxInDeep(searchResult.id) ?: listOf()
        }
    }

}
