package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.Dao
import androidx.room.Transaction
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationTravelGuide
import com.garneren.mobile.android.travelapi.inspire.entity.Forecast
import com.garneren.mobile.android.travelapi.inspire.entity.Temperature
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserSearchResult
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.Recommendation
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.RecommendedDestination

@Dao
abstract class InspireDao {

    /**
     * Removes the stored recommendation that has the same origin and market as the given one
     * */
    open suspend fun deleteRecommendedDestinationSpecificToMarket(recommendation: Recommendation) {
        // A recommendation without a market skips this removal.
        val market = recommendation.market ?: return
        getRecommendation(recommendation.origin, market)?.let { storedRecommendation ->
            deleteRecommendation(storedRecommendation.origin, market)
        }
    }

    open suspend fun saveRecommendation(recommendation: Recommendation?) {
        recommendation?.let {
            deleteRecommendedDestinationSpecificToMarket(it)
            // Every recommendation stored for this origin is removed, whatever its market, so the
            // insert below must come after both deletes or it would be wiped too.
            deleteRecommendations(recommendation.origin)
            // The generated row id is written back before the destinations are saved, since they
            // are stored against it.
            it.id = insertRecommendation(it)
            saveRecommendedDestinations(it)
        }
    }

    /**
     * Cascade-save themes for RecommendedDestination list
     * */
    private suspend fun saveRecommendedDestinationTheme(recommendedDestinations: RecommendedDestination) {
        val themes = recommendedDestinations.themes.onEach {
            it.destinationId = recommendedDestinations.id
        }
        // Room returns generated ids in the order of the list passed in, so the index matches each
        // id to its theme.
        insertRecommendedDestinationThemes(themes).forEachIndexed { index, generatedId ->
            themes[index].id = generatedId
        }
    }

    @Transaction
    open suspend fun saveSearchResult(result: UserSearchResult) {
        // A result without an origin code is not stored, and old results are then not pruned
        // either.
        result.originCode?.let {
            deleteOldSearchResults()
            // The child saves below read result.id, so it must be set first.
            result.id = insertUserSearchResult(result)
            saveUserPreferredSearch(result)
            saveUserSearchOrigin(result)
            saveUserSearchDestination(result)
            saveUserSearchPassengers(result)
            saveUserSearchPeriod(result)
        }
    }

    /**
     * Cascade-save temperatures
     * */
    private suspend fun saveForecasts(forecasts: List<Forecast>) {
        mutableListOf<Temperature>().also { temperatures ->
            forecasts.forEach { forecast ->
                temperatures.addAll(forecast.hourlyTemperatures.onEach { it.timestamp = forecast.forecastId })
                temperatures.addAll(forecast.dailyTemperatures.onEach { it.timestamp = forecast.forecastId })
            }
            insertTemperatures(temperatures)
        }
    }

    private suspend fun saveUserPreferredSearch(result: UserSearchResult) {
        // With no preferred search, nothing is inserted.
        val preferredSearch = result.preferredSearch ?: return
        preferredSearch.searchResultId = result.id
        preferredSearch.preferredSearchId = insertUserPreferredSearch(preferredSearch)
    }

    // Travel guides that are not stored are left out
    @Transaction
    open suspend fun loadDestination(destinationCodes: List<String>): List<DestinationTravelGuide> =
        destinationCodes.mapNotNull { findDestinationTravelGuide(it) }
}
