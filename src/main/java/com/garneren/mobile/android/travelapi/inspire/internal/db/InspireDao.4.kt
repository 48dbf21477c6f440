package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.Dao
import androidx.room.Transaction
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.inspire.entity.Amenity
import com.garneren.mobile.android.travelapi.inspire.entity.CabinClass
import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.Recommendation
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.RecommendedDestination

@Dao
internal abstract class InspireDao {


    /**
     * Runs every delete and insert below in one Room transaction, so a failure midway rolls back
     * and the previously stored recommendation stays.
     */
    @Transaction
    open suspend fun saveRecommendationResult(recommendation: Recommendation) {
        deleteOldPreferredSearchResult(SINGLE_USER_ID)
        insertPreferredSearch(recommendation.preferredSearch)
        saveRecommendedDestinationPaxes(recommendation.preferredSearch?.paxes)

        deleteOldRecommendedSearchPax(SINGLE_USER_ID)
        saveDestinationRecommendation(recommendation)
    }

    @Transaction
    open suspend fun saveRecentSearchResult(recentSearches: List<RecentSearch>?) {
        deleteOldRecentSearchResult(SINGLE_USER_ID)
        deleteOldRecentSearchPax(SINGLE_USER_ID)

        saveRecentSearch(recentSearches)
        saveDestinationForecasts(recentSearches)
    }

    @Transaction
    open suspend fun cleanRecommendationResult() {
        // Clears the same preferred search and pax data that saveRecommendationResult replaces,
        // without inserting anything.
        deleteOldPreferredSearchResult(SINGLE_USER_ID)
        deleteOldRecommendedSearchPax(SINGLE_USER_ID)
    }

    private suspend fun saveRecommendedDestinationTheme(destination: RecommendedDestination) {
        val themes: MutableList<RecommendedDestinationTheme> = ArrayList()
        // Null or empty themes are skipped. The parent id is the destination id assigned after
        // insert, so this must run after insertRecommendedDestinations.
        destination.themes.forEach { theme ->
            if (theme.isNotNullOrEmpty()) {
                theme.themeParentId = destination.id
                themes.add(theme)
            }

        }
        insertRecommendedDestinationThemes(themes)
    }

    private suspend fun deleteOldPreferredSearchResult(singleUserId: Long) {
        // With no stored preferred search for this user, nothing is deleted.
        getUserPreferredSearch(singleUserId)?.let {
            deleteTemperaturesById(it.preferredSearchId)
        }
    }

    private suspend fun saveRecommendedDestinationPaxes(paxes: List<PreferredSearchPax>?) {
        insertPreferredSearchPaxes(paxes)
    }

    private suspend fun saveDestinationRecommendation(recommendation: Recommendation) {
        val destinations = mutableListOf<RecommendedDestination>()

        recommendation.destinations.forEach {
            // Destinations missing an intro or a label are dropped here and are never inserted or
            // given themes.
            if ((it.intro.isNotNullOrEmpty()) && (it.label.isNotNullOrEmpty())) {
                destinations.add(it)
            }
        }

        // Every kept destination is tagged with the recommendation's id before insert, so the
        // stored rows point back to that recommendation.
        destinations.forEach { it.marketId = recommendation.id }

        // Inserted ids come back in the same order as the destinations
        val ids = insertRecommendedDestinations(destinations)
        ids.forEachIndexed { index, id ->
            destinations[index].id = id
            saveRecommendedDestinationTheme(destinations[index])
        }
    }

    private suspend fun saveRecentSearch(recentSearches: List<RecentSearch>?) {
        insertRecentSearches(recentSearches)

        // A null list still reaches insertRecentSearches, but pax linking only runs for a non-null
        // list.
        if (recentSearches != null)
            savePaxAndConnect(recentSearches)
    }

    private suspend fun deleteOldRecentSearchPax(userId: Long) {
        getUserRecentSearchPaxes(userId)?.forEach {
            deleteForecastsById(it.paxId)
        }
    }

    private suspend fun deleteOldRecentSearchResult(userId: Long) {
        getUserRecentSearches(userId)?.forEach {
            deleteOldRecentSearchPax(it.destinationId)
            deleteFlightsById(it.destinationId)
        }
    }

    private suspend fun savePaxAndConnect(recentSearches: List<RecentSearch>) {
        insertDestinationConnect(savePax(recentSearches))
    }

    private suspend fun savePax(recentSearches: List<RecentSearch>): MutableList<DestinationConnect> {

        val destinationConnects = mutableListOf<DestinationConnect>()
        recentSearches.forEach { flightOfferSearchResult ->
            val paxes: MutableList<Pax> = ArrayList()
            flightOfferSearchResult.recentSearchPaxes?.forEach { pax ->
                if (pax.isNotNullOrEmpty())
                    paxes.add(pax)
            }
            insertPax(paxes)
            // One entry per search, keyed by its order, holding only the non-empty paxes that were
            // inserted for it.
            destinationConnects.add(DestinationConnect(flightOfferSearchResult.order, paxes))
        }

        return destinationConnects
    }

    private suspend fun saveDestinationForecasts(recentSearches: List<RecentSearch>?) {
        recentSearches?.forEach { search ->
            if (search.destination.isNotNullOrEmpty()) {
                // The destination reuses the recent search's id as its own id.
                search.destination?.id = search.recentSearchId
                saveDestinationForecast(search.destination!!)
            }
        }
    }

    private suspend fun saveDestinationForecast(destinationForecasts: DestinationForecast) {

        insertForecast(destinationForecasts)

        // Each temperature takes the forecast's forecastId as its id, read only after
        // insertForecast has run.
        destinationForecasts.temperatures?.forEach {
            it.id = destinationForecasts.forecastId
        }
        insertForecastTemperatures(destinationForecasts.temperatures)
        insertForecastConditions(destinationForecasts.conditions)
    }

    private suspend fun saveFlights(destinationForecasts: DestinationForecast) {

        val departingFlightId = insertFlight(destinationForecasts.departingFlight)
        val arrivalFlightId = insertFlight(destinationForecasts.arrivalFlight)

        destinationForecasts.departingFlight?.flightId = departingFlightId
        destinationForecasts.arrivalFlight?.flightId = arrivalFlightId

        insertFlightStrategy(destinationForecasts.departingFlight, destinationForecasts.arrivalFlight)
    }

    private suspend fun saveFlightAmenities(flights: List<Flight>) {
        val amenities = mutableListOf<Amenity>()

        flights.forEach { flight ->
            flight.amenities.forEach { amenity ->
                amenity.sortOrder = flight.flightId
            }
            amenities.addAll(flight.amenities)
        }

        insertAmenities(amenities)
    }

    private suspend fun saveFlightCabinClassesDeep(flights: List<Flight>) {
        val cabinClasses = mutableListOf<CabinClass>()

        flights.forEach { flight ->
            flight.cabinClasses.forEach { cabinClass ->
                cabinClass.sortOrder = flight.flightId
            }
            cabinClasses.addAll(flight.cabinClasses)
        }

        val ids = insertCabinClasses(cabinClasses)

        // Copies the generated ids back by position, relying on the insert returning them in list
        // order, so insertCabinClassAmenities sees each cabin class with its id.
        ids.forEachIndexed { index, id ->
            cabinClasses[index].cabinClassId = id
        }

        insertCabinClassAmenities(cabinClasses)
    }

    private suspend fun deleteOldRecommendedSearchPax(userId: Long) {
        getUserRecommendedSearchPaxes(userId)?.forEach {
            deleteRecommendedSearchPaxById(it.paxId)
        }
    }

}
/**
 * Every lookup and delete in this DAO uses this one fixed user id.
 */
const val SINGLE_USER_ID: Long = 393972

data class DestinationConnect(
    val order: Long,
    val paxes: MutableList<Pax>
)
