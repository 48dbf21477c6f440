/*
 * Serves inspiration data (recommended destinations, holiday offers, flights, weather, seat
 * contents, business meals and destination pictures) by delegating to an InspireComponent, mostly
 * as thin pass-throughs that rename flags such as forceRefresh to forceUpdate. Flight lookups turn
 * reservation or amenity identifiers into component flight keys with
 * InspireComponent.buildFlightKey. Every picture request goes through fetchDestinationPicture,
 * which maps the corporate flag to a trip-motive index and keeps only the first result. City
 * picture requests share a table of per-city locks, so concurrent calls for one city run one at a
 * time while different cities proceed in parallel.
 */
package com.garneren.mobile.android.cul.inspire

import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.AllRecommendedDestination
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationOriginRequest
import android.content.Context
import com.garneren.mobile.android.cul.reservation.extension.filterActiveReservations
import com.garneren.mobile.android.cul.reservation.extension.getAmenitiesIdentifiers
import com.garneren.mobile.android.cul.reservation.model.AmenitiesIdentifier
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.inspire.InspireComponent
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.garneren.mobile.android.travelapi.inspire.entity.Weather
import com.garneren.mobile.android.travelapi.inspire.entity.holidayoffers.HolidayOffers
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.Recommendation
import com.garneren.mobile.android.travelapi.inspire.model.BusinessMealDetail
import com.garneren.mobile.android.travelapi.inspire.model.SeatContent
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.IOException

class InspireRepository(
    private val context: Context,
    private val component: InspireComponent,
) : IInspireRepository {

    /**
     * Guards only the mutexes map, which is a plain HashMap and so must not be read or grown by
     * concurrent coroutines without this lock.
     */
    private val mutex = Mutex()
    /**
     * Per-city locks keyed by the exact cityName string, created on first request and kept
     * afterwards.
     */
    private val mutexes = HashMap<String, Mutex>()

    private val temperatureUnit = "CELSIUS"

    private val mappingFileName = "envol_mapping.json"

    override suspend fun getAllRecommendedDestinationService(
        request: AllRecommendedDestinationOriginRequest,
        forceRefresh: Boolean
    ): AllRecommendedDestination {
        return component.getAllRecommendedDestination(request, forceUpdate = forceRefresh)
    }

    override suspend fun refreshCache(forceRefresh: Boolean) {
        component.callSearches(forceUpdate = forceRefresh)
    }

    override fun getFlightByIdentifier(
        identifier: AmenitiesIdentifier,
    ): Flight? {
        return component.findFlightByNumber(
            InspireComponent.buildFlightKey(
                identifier.localDepartureDate,
                identifier.operatingCarrierCode,
                identifier.operatingFlightNumber,
                identifier.origin,
                identifier.destination,
            )
        )
    }

    override suspend fun getHolidayOffers(forceRefresh: Boolean): List<HolidayOffers> {
        return component.callHolidayOffers(forceUpdate = forceRefresh)
    }

    override suspend fun clearCache() {
        component.clearCache()
    }

    /**
     * Uses no fallback filtering; the !! turns a missing picture (null or empty service result)
     * into a NullPointerException instead of returning null.
     */
    override suspend fun getPictureForDestination(cityName: String, isCorporate: Boolean?): DestinationPicture {
        return fetchDestinationPicture(cityName, forceRefresh = false, isCorporate = isCorporate)!!
    }

    @Throws(TravelApiException::class)
    override suspend fun getFlightsForReservations(reservations: List<Reservation>, isCorporate: Boolean?): List<Flight> {
        // Only active reservations contribute identifiers; one reservation can yield several, and
        // all are flattened into a single list before keys are built.
        return reservations
            .filterActiveReservations()
            .flatMap { it.getAmenitiesIdentifiers() }
            .let { identifiers ->
                if (identifiers.isEmpty()) {
                    // Returns early so the component is never called when there is nothing to look
                    // up.
                    return@let emptyList()
                }

                // Identifiers are split by the archived flag into two key lists, each built from
                // departure date, operating carrier, flight number, origin and destination.
                val regularIdentifiers = identifiers
                    .filter { !it.archived }
                    .map { identifier ->
                        InspireComponent.buildFlightKey(
                            localDepartureDate = identifier.localDepartureDate,
                            carrierCode = identifier.operatingCarrierCode,
                            flightNumber = identifier.operatingFlightNumber,
                            from = identifier.origin,
                            to = identifier.destination,
                        )
                    }
                
                val archivedIdentifiers = identifiers
                    .filter { it.archived }
                    .map { identifier ->
                        InspireComponent.buildFlightKey(
                            localDepartureDate = identifier.localDepartureDate,
                            carrierCode = identifier.operatingCarrierCode,
                            flightNumber = identifier.operatingFlightNumber,
                            from = identifier.origin,
                            to = identifier.destination,
                        )
                    }

                val regularFlights = component.callAmenitiesService(regularIdentifiers, isCorporate)
                // Archived flights are requested with forceUpdate set to false, unlike the regular
                // list, which passes isCorporate instead.
                val archivedFlights = component.callAmenitiesService(archivedIdentifiers, forceUpdate = false)

                // A null answer from either call counts as no flights; the result lists regular
                // flights first, then archived ones, e.g. 2 regular plus 1 archived gives 3
                // flights in that order.
                regularFlights.orEmpty() + archivedFlights.orEmpty()
            }
    }

    /**
     * Requests with slideshow filtering on, and maps any exception, not only TravelApiException,
     * to null so callers just see no picture.
     */
    override suspend fun getPictureForCode(shortCode: String, isCorporate: Boolean?): DestinationPicture? = try {
        fetchDestinationPicture(shortCode, forceRefresh = false, isCorporate = isCorporate, isFallback = true)
    } catch (_: Exception) {
        null
    }

    @Throws(TravelApiException::class, IOException::class)
    override suspend fun getWeatherForDestinations(cities: List<String>): List<Weather> {
        // A null response becomes an empty list, so callers never get null here.
        return component.callWeather(
            destinationCodes = cities,
        ).orEmpty()
    }

    override suspend fun getSeatContents(seatCode: String): List<SeatContent>? {
        return component.getSeatsContent(cabinCode = seatCode)
    }

    override suspend fun getCityPicture(cityName: String, isCorporate: Boolean?, isFallback: Boolean?): DestinationPicture? {
        // One lock per city, so concurrent requests for the same city are serialized
        val cityMutex = mutex.withLock {
            mutexes.getOrPut(cityName) { Mutex() }
        }
        return cityMutex.withLock {
            // Passes forceRefresh as null, leaving the refresh choice to the component rather than
            // forcing or skipping it.
            fetchDestinationPicture(cityName, forceRefresh = null, isCorporate = isCorporate, isFallback = isFallback)
        }
    }

    override suspend fun getBusinessMealDetail(
        hubDirectionalId: String,
        operatingCarrier: String?,
        flightNumber: String,
    ): BusinessMealDetail? {
        return component.getBusinessMealDetail(
            hubDirectionalId,
            operatingCarrier,
            flightNumber,
        )
    }

    suspend fun getSelectedCityRecommendedDestination(): Recommendation? {
        return try {
            // Any failure from the component is swallowed and reported as no recommendation.
            component.getSelectedCityRecommendedDestination()
        } catch (_: Exception) {
            null
        }
    }

    @Throws(TravelApiException::class, IOException::class)
    suspend fun getWeather(city: String): Weather? {
        // Wraps the single city in a list and returns its first weather entry, or null when the
        // response is null or empty.
        return component.callWeather(
            destinationCodes = listOf(city),
        )?.firstOrNull()
    }

    private suspend fun fetchDestinationPicture(
        cityName: String,
        forceRefresh: Boolean?,
        isCorporate: Boolean? = null,
        isFallback: Boolean? = false,
    ): DestinationPicture? {
        // Translates the optional corporate flag into the index string: true gives CORPORATE,
        // false gives LEISURE, and null sends no index.
        val tripMotiveCity = when (isCorporate) {
            true -> "CORPORATE"
            false -> "LEISURE"
            null -> null
        }
        // Only one destination code is sent, so taking the first element yields that city's
        // picture, or null when nothing comes back.
        return component.callDestinationsService(
            destinationCodes = listOf(cityName),
            index = tripMotiveCity,
            forceUpdate = forceRefresh,
            filterSlideshowPictures = isFallback,
        )?.firstOrNull()
    }

    enum class TripMotiveCityEnum {
        CORPORATE,
        LEISURE,
    }
}
