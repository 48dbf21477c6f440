package com.garneren.mobile.android.cul.inspire

import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.AllRecommendedDestination
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationOriginRequest
import com.garneren.mobile.android.cul.reservation.model.AmenitiesIdentifier
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.garneren.mobile.android.travelapi.inspire.entity.Weather
import com.garneren.mobile.android.travelapi.inspire.entity.holidayoffers.HolidayOffers
import com.garneren.mobile.android.travelapi.inspire.model.BusinessMealDetail
import com.garneren.mobile.android.travelapi.inspire.model.SeatContent
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import java.io.IOException

/**
 * Callers may pass null as well as true or false for the flags high and forceRealInspire.
 * getCityPicture defaults high to null and forceRealInspire to false, and getHolidayOffers
 * defaults refresh to false. getFlightByIdentifier, getCityPicture and getBusinessMealDetail can
 * return null. getPictureForDestination and getPictureForCode always return a picture. Only
 * getFlightsForReservations and getWeatherForDestinations declare checked exceptions for Java
 * callers.
 */
interface IInspireRepository {

    /**
     * @return every destination recommended from the request's origin, grouped by region and
     * country; forceRefresh skips the cached answer.
     */
    suspend fun getAllRecommendedDestinationService(
        request: AllRecommendedDestinationOriginRequest,
        forceRefresh: Boolean
    ): AllRecommendedDestination

    /**
     * Refreshes the Inspire cache.
     */
    suspend fun refreshCache(foregroundBackgroundLimiter: Boolean)

    /**
     * @return Flight for the given flight identifier.
     */
    fun getFlightByIdentifier(identifier: AmenitiesIdentifier): Flight?

    /**
     * @return Holiday Offers from Inspire.
     */
    suspend fun getHolidayOffers(refresh: Boolean = false): List<HolidayOffers>

    /**
     * Clear Inspire cache
     */
    suspend fun clearCache()

    /**
     * @param destinationCode IATA code of a destination
     * @return a generated picture by Inspire matching given destinationCode
     */
    suspend fun getPictureForDestination(destinationCode: String, high: Boolean?): DestinationPicture

    /**
     * @param reservations reservations not cancelled by the user
     * @return flight infos like origin, destination, price change
     */
    @Throws(TravelApiException::class)
    suspend fun getFlightsForReservations(reservations: List<Reservation>, forceRealInspire: Boolean?): List<Flight>

    /**
     * @param destinationCode IATA code of a destination
     * @return a generated picture by Inspire matching given destinationCode
     */
    suspend fun getPictureForCode(destinationCode: String, forceRealInspire: Boolean?): DestinationPicture?

    /**
     * @param destinationsCode IATA codes of destinations
     * @return inspire weather reports matching given destinationsCode
     */
    @Throws(TravelApiException::class, IOException::class)
    suspend fun getWeatherForDestinations(destinationsCode: List<String>): List<Weather>

    /**
     * @return List<SeatContent> from Inspire based on a seatCode.
     */
    suspend fun getSeatContents(seatCode: String): List<SeatContent>?

    /**
     * @return a picture matching the given cityCode
     */
    suspend fun getCityPicture(cityCode: String, high: Boolean? = null, forceRealInspire: Boolean? = false): DestinationPicture?

    suspend fun getBusinessMealDetail(code: String, language: String?, flightId: String): BusinessMealDetail?
}
