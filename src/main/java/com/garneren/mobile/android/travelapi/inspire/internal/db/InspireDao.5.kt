package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.Dao
import androidx.room.Transaction
import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.garneren.mobile.android.travelapi.inspire.entity.Forecast
import com.garneren.mobile.android.travelapi.inspire.entity.Weather
import com.garneren.mobile.android.travelapi.inspire.entity.holidayoffers.HolidayOffers

@Dao
abstract class InspireDao {

    suspend fun insertFlightSegments(flights: List<Flight>) {
        // Segments are updated in place with their flight's id, so flight ids must already be
        // assigned (as saveFlightsDeep does first).
        val segmentList = flights.flatMap { flight ->
            flight.segments.onEach { segment ->
                segment.flightId = flight.flightId
            }
        }
        insertSegments(segmentList)
    }

    /**
     * Delete old recommended Searches results
     * @param searchId search id
     */
    private suspend fun deleteOldRecommendedSearchResult(searchId: Long) {
        // Pax rows are deleted before their parent search row.
        getUserRecommendedSearches(searchId)?.forEach { userRecommendedSearch ->
            deleteOldRecommendedSearchPax(userRecommendedSearch.id)

            deleteUserRecommendedSearch(userRecommendedSearch.id)
        }
    }

    /**
     * Replaces the stored flights, then stores their related entities with the new flight ids
     * @param flights flights to save
     */
    @Transaction
    open suspend fun saveFlightsDeep(flights: List<Flight>?) {
        // The delete runs even when flights is null; only the inserts are skipped.
        deleteFlights(flights)
        if (flights == null) return
        // Insert returns row ids in input order, so each id is written back by index; the
        // dependent, segment and extra inserts below read these new ids.
        insertFlights(flights).forEachIndexed { index, flightId ->
            flights[index].flightId = flightId
        }
        insertFlightDependents(flights)
        insertFlightSegments(flights)
        insertFlightExtras(flights)
    }

    /**
     * Deletes the stored weather matching each given weather
     * @param weathers weather list
     */
    @Transaction
    open suspend fun deleteOldWeathers(weathers: List<Weather>?) {
        weathers?.onEach { weather ->
            getWeather(weather.cityCode)?.let { oldWeather ->
                deleteWeatherById(oldWeather.weatherId)
            }
        }
    }

    /**
     * Inserts the forecasts of each weather and saves them with their new ids
     * @param list weather list
     */
    suspend fun saveForecast(list: List<Weather>) {
        val forecastList: MutableList<Forecast> = mutableListOf()
        // Each weather's weatherId must be set before this, or its forecasts are linked to an
        // unset id.
        list.forEach { weather ->
            forecastList.addAll(weather.forecasts.onEach { forecast ->
                forecast.weatherId = weather.weatherId
            })
        }
        insertForecasts(forecastList).forEachIndexed { index, forecastId ->
            forecastList[index].forecastId = forecastId
        }
        saveForecasts(forecastList)
    }

    /**
     * Replaces the stored holiday offers
     * @param holidayOffers holiday offers to save
     */
    @Transaction
    open suspend fun saveHolidayOffers(holidayOffers: List<HolidayOffers>) {
        // Clears all offers first, so an empty list leaves none stored.
        deleteHolidayOffers()
        insertHolidayOffers(holidayOffers)
    }
}
