package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.Dao
import androidx.room.Transaction
import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.Recommendation

@Dao
abstract class InspireDao {

    //region Flight
    // Loads every flight together with its cabin classes (and their amenities), amenities and segments
    @Transaction
    open suspend fun loadFlightsDeep(): List<Flight>? {
        // A null flight list is returned as null, not as an empty list.
        val flights = loadFlights() ?: return null
        flights.forEach { flight ->
            val cabinClasses = loadCabinClasses(flight.id)?.onEach { cabinClass ->
                cabinClass.amenities = loadCabinClassAmenities(cabinClass.id) ?: emptyList()
            }
            // Null child lists become empty, so returned flights never hold null collections.
            flight.cabinClasses = cabinClasses ?: emptyList()
            flight.amenities = loadFlightAmenities(flight.id) ?: emptyList()
            flight.segments = loadSegments(flight.id) ?: emptyList()
        }
        return flights
    }
    //endregion

    //region Complete RecommendedDestination
    // Loads a recommendation with its destinations and their themes
    suspend fun loadRecommendedDestination(origin: String, key: String): Recommendation? {
        // Runs on every call, before the lookup and even when no key matches, so a row it removes
        // is never returned.
        cleanUpRecommendations(origin)
        val recommendation = loadRecommendation(origin, key) ?: return null
        val destinations = loadRecommendedDestinations(recommendation.origin, recommendation.id)?.onEach { destination ->
            destination.themes = loadRecommendedDestinationThemes(destination.id) ?: emptyList()
        }
        recommendation.destinations = destinations ?: emptyList()
        return recommendation
    }
    //endregion

}
