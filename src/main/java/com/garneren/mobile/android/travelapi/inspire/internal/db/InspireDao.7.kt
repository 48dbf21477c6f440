package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.Dao
import androidx.room.Transaction
import com.garneren.mobile.android.travelapi.inspire.entity.Weather
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecentSearch
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserSearchResult

@Dao
internal abstract class InspireDao {

    /**
     * Insert all user recent searches of a [UserSearchResult], linked to its id, and store the
     * generated ids on them
     * @param result The [UserSearchResult] to save
     */
    suspend fun saveUserRecentSearch(result: UserSearchResult) {
        // result.id must already be set, because every search copies it before insert.
        result.recentSearches.also {
            it.forEach { recentSearch ->
                recentSearch.searchResultId = result.id
            }
        }.let { recentSearches ->
            val insertedSearches = insertUserRecentSearches(recentSearches)
            // The returned ids are matched to the searches by position, so this relies on them
            // coming back in the order of the list passed in. For example, ids [5, 6, 7] go to
            // searches 0, 1 and 2.
            insertedSearches.forEachIndexed { index, insertedSearchIndex ->
                recentSearches[index].recentSearchId = insertedSearchIndex
            }
        }
    }

    /**
     * Insert the passengers of every user recent search of a [UserSearchResult], linked to their
     * search, and store the generated ids on them
     * @param result The [UserSearchResult] to save
     */
    suspend fun saveUserRecentSearchPax(result: UserSearchResult) {
        // This reads the recentSearchId values stored by saveUserRecentSearch, so that method must
        // run first or the passengers get unset search ids.
        result.recentSearches.forEach {
            it.passengers.also { recentSearchPaxes ->
                recentSearchPaxes.forEach { recentSearchPax ->
                    recentSearchPax.recentSearchId = it.recentSearchId
                }
            }.let { recentSearchesPax ->
                val insertedSearchesPax = insertUserRecentSearchPaxes(recentSearchesPax)
                insertedSearchesPax.forEachIndexed { index, insertedSearchPaxIndex ->
                    recentSearchesPax[index].paxId = insertedSearchPaxIndex
                }
            }
        }
    }

    /**
     * Insert all user recommended searches of a [UserSearchResult], linked to its id, and store
     * the generated ids on them
     * @param result The [UserSearchResult] to save
     */
    suspend fun saveUserRecommendedSearch(result: UserSearchResult) {
        result.recommendedSearches.also {
            it.forEach { recommendedSearch ->
                recommendedSearch.searchResultId = result.id
            }
        }.let { recentSearches ->
            val insertedSearches = insertUserRecommendedSearches(recentSearches)
            insertedSearches.forEachIndexed { index, insertedSearchIndex ->
                recentSearches[index].id = insertedSearchIndex
            }
        }
    }

    /**
     * Insert the passengers of every user recommended search of a [UserSearchResult], linked to
     * their search, and store the generated ids on them
     * @param result The [UserSearchResult] to save
     */
    suspend fun saveUserRecommendedSearchPax(result: UserSearchResult) {
        // This reads the ids stored by saveUserRecommendedSearch, so that method must run first.
        result.recommendedSearches.forEach {
            it.passengers.also { recentSearchPaxes ->
                recentSearchPaxes.forEach { recentSearchPax ->
                    recentSearchPax.recommendedSearchId = it.id
                }
            }.let { recentSearchesPax ->
                val insertedSearchesPax = insertUserRecommendedSearchPaxes(recentSearchesPax)
                insertedSearchesPax.forEachIndexed { index, insertedSearchPaxIndex ->
                    recentSearchesPax[index].id = insertedSearchPaxIndex
                }
            }
        }
    }

    /**
     * Save the given weathers, store their generated ids on them and then save their related data
     * @param weathers The weathers to save, nothing is inserted when null
     */
    @Transaction
    open suspend fun saveWeathersInDeep(weathers: List<Weather>?) {
        // Deleting runs before the null check, so it also happens for null input. With
        // @Transaction, the delete and the inserts commit together.
        deleteWeathers(weathers)
        if (weathers == null) return
        val insertedWeathers = insertWeathers(weathers)
        insertedWeathers.forEachIndexed { index, insertedWeatherIndex ->
            weathers[index].id = insertedWeatherIndex
        }
        // These calls come after the generated ids are stored, so they see each weather's id.
        saveWeatherData(weathers)
        saveWeatherDetails(weathers)
    }

    /**
     * Update the recommended searches data and then their passengers data for the given key
     * @param key The key of the data to update
     */
    open suspend fun updateAllRecommendationData(key: String) {
        // Searches are updated before their passengers.
        updateRecommendedSearchData(key)
        updateRecommendedSearchPaxData(key)
    }
}
