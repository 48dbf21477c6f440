/*
 * Wraps the calls to the Inspire service behind suspend methods and turns each response DTO into
 * an entity or model through the factory mapping functions. Every method follows the same path:
 * build the request arguments, call the shared InspireClient's service, read the body once, check
 * it, then map it. Most failures are thrown as exceptions that are first reported to the Dynatrace
 * repository under one tag. The destination picture and travel guide lookups instead return
 * placeholders, and weather returns an empty list on IOException.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.callable

import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationTravelGuide
import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.garneren.mobile.android.travelapi.inspire.entity.SearchResult
import com.garneren.mobile.android.travelapi.inspire.entity.Weather
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.AllRecommendedDestination
import com.garneren.mobile.android.travelapi.inspire.internal.factory.convertAllRecommendedDestinationResponseDtoToAllRecommendedDestination
import com.garneren.mobile.android.travelapi.inspire.entity.holidayoffers.HolidayOffers
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.Recommendation
import com.garneren.mobile.android.travelapi.inspire.internal.exception.NetworkException
import com.garneren.mobile.android.travelapi.inspire.internal.factory.toBusinessMealDetail
import com.garneren.mobile.android.travelapi.inspire.internal.factory.toHolidayOffers
import com.garneren.mobile.android.travelapi.inspire.internal.factory.toRecommendation
import com.garneren.mobile.android.travelapi.inspire.internal.factory.flights
import com.garneren.mobile.android.travelapi.inspire.internal.factory.destinationPicture
import com.garneren.mobile.android.travelapi.inspire.internal.factory.travelGuide
import com.garneren.mobile.android.travelapi.inspire.internal.factory.searchResult
import com.garneren.mobile.android.travelapi.inspire.internal.factory.seatContents
import com.garneren.mobile.android.travelapi.inspire.internal.factory.weather
import com.garneren.mobile.android.travelapi.inspire.internal.service.InspireClient
import com.garneren.mobile.android.travelapi.inspire.model.BusinessMealDetail
import com.garneren.mobile.android.travelapi.inspire.model.SeatContent
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationOriginRequest
import com.garneren.mobile.android.travelapi.inspire.model.request.RequestRecommendedDestination
import com.garneren.mobile.android.travelapi.inspire.util.toAllRecommendedDestinationOriginRequestDto
import com.garneren.mobile.android.travelapi.inspire.util.toRecommendedDestinationRequestDto
import java.io.IOException
import retrofit2.Response

/**
 * [InspireCallable] is the service used to execute the requests to the INSPIRE API
 */
internal class InspireCallable(
    private val travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    private val dynatraceRepository: IDynatraceRepository,
) {

    /**
     * The companion holds the tag passed with every exception sent to the Dynatrace repository.
     */
    companion object {
        private const val INSPIRE_API_EXCEPTION = "INSPIRE_API"
    }

    /**
     * Create [InspireClient] with configuration
     */
    private val inspireClient: InspireClient = InspireClient(
        configProviderAccessor = travelApiConfigProvider,
        authorizationProvider = authorizationProvider
    )

    /**
     * Only the HTTP status is meaningful here; type and errorCode are fixed at 0. The exception is
     * reported inside apply before it is returned, so every throw site raises an already reported
     * exception.
     */
    private fun createTravelApiException(httpErrorCode: Int): Exception {
        return TravelApiException(
            type = 0, errorCode = 0, httpErrorCode = httpErrorCode
        ).apply {
            dynatraceRepository.reportException(INSPIRE_API_EXCEPTION, this)
        }
    }

    /**
     * Carries the HTTP status message from the Retrofit response rather than the status code, and
     * is reported the same way before it is returned.
     */
    private fun <T> createNetworkException(response: Response<T>): Exception {
        return NetworkException(response.message()).apply {
            dynatraceRepository.reportException(INSPIRE_API_EXCEPTION, this)
        }
    }

    /**
     * Call to the Amenities endpoint
     */
    suspend fun getAmenities(productIds: List<String>): List<Flight> {
        // The product ids go to the service as one comma-joined value, so ["A1","B2"] becomes
        // "A1,B2".
        val ids = productIds.joinToString(",")

        val response = inspireClient.service.getAmenitiesService(ids)
        val body = response.body()

        // A successful status with a null body also throws, and the exception then carries that
        // 2xx code.
        if (!response.isSuccessful || body == null) {
            throw createTravelApiException(response.code())
        }

        return flights(body)
    }

    /**
     * Call to the DestinationPicture endpoint
     */
    @Suppress("DEPRECATION")
    suspend fun getDestinationPictures(
        iataCodes: List<String>,
        active: Boolean?,
        subtitle: String?,
        featured: Boolean?,
    ): List<DestinationPicture> {
        val codes = iataCodes.joinToString(",")
        val response = inspireClient.service.getDestinationsService(codes, active, subtitle, featured, featured)
        val body = response.body()

        // A failed call, a null body, or null or empty destinations does not throw. It yields one
        // placeholder per requested code, with an empty label and picture URL and with active and
        // subtitle copied into unaccompaniedMinor and tripMotive. For ["PAR","NYC"] that gives two
        // placeholders.
        if (!response.isSuccessful || body == null || !body.destinations.isNotEmptyCollection()) {
            return iataCodes.map { city ->
                DestinationPicture(
                    iataCode = city,
                    label = "",
                    pictureUrl = "",
                    unaccompaniedMinor = active,
                    tripMotive = subtitle
                )
            }
        } else {
            // On success the result follows the response destinations rather than the requested
            // codes, so its size and order can differ from iataCodes.
            return body.destinations.orEmpty().map { destinationPicture(it, active, subtitle, body, featured) }
        }
    }

    /**
     * Call to the Destinations endpoint and map the result to travel guides
     */
    suspend fun getDestinationTravelGuides(iataCode: List<String>): List<DestinationTravelGuide> {
        val iataCodes = iataCode.joinToString(",")

        val response = inspireClient.service.getDestinationsService(iataCodes)
        val body = response.body()

        // The fallback works as in getDestinationPictures, but each placeholder holds only the
        // requested city code.
        if (!response.isSuccessful || body == null || !body.destinations.isNotEmptyCollection()) {
            return iataCode.map {
                DestinationTravelGuide(
                    cityIata = it
                )
            }

        } else {
            return body.destinations.orEmpty().map { travelGuide(it) }
        }
    }

    /**
     * Call to the HolidayOffers endpoint
     */
    suspend fun getHolidayOffers(): List<HolidayOffers> {

        val response = inspireClient.service.getHolidayOffersService()
        val body = response.body()

        // The check is the same non-2xx or null-body rule as getAmenities, and it throws a
        // TravelApiException carrying the status code.
        if (!response.isSuccessful || body == null) {
            throw createTravelApiException(response.code())
        }

        return body.toHolidayOffers()
    }

    /**
     * Call to the Search endpoint
     */
    suspend fun getSearch(): SearchResult {
        val response = inspireClient.service.getSearchesService()
        val body = response.body()

        // Search failures carry the status message through NetworkException instead of a
        // TravelApiException with the code.
        if (!response.isSuccessful || body == null) {
            throw createNetworkException(response)
        }

        // The user agent from the config provider is passed into the mapping along with the body.
        return searchResult(body, travelApiConfigProvider.getUserAgent())
    }

    /**
     * Call to the Weather endpoint
     */
    suspend fun getWeather(
        cities: List<String>,
        temperatureUnit: String,
        speedUnit: String,
        forecastDays: Int
    ): List<Weather> {
        val searchKey = cities.joinToString(",")
        // An IOException raised anywhere in this block makes the method return an empty list
        // instead of propagating.
        return try {
            // The query is sent as string pairs, so forecastDays is converted to text: 3 becomes
            // "3".
            val query: MutableMap<String, String> = HashMap()
            query["cities"] = searchKey
            query["temperatureUnit"] = temperatureUnit
            query["speedUnit"] = speedUnit
            query["forecastDays"] = forecastDays.toString()
            val response = inspireClient.service.getWeatherService(query)
            val body = response.body()
            // An empty or null cities list counts as a failure, just like a bad status or a
            // missing body.
            if (!response.isSuccessful || body == null || !body.cities.isNotEmptyCollection()) {
                throw createNetworkException(response)
            }

            // Map all cities to Entities objects
            body.cities.map { cityDto -> weather(cityDto) }
        } catch (e: IOException) {
            emptyList()
        }
    }

    /**
     * Call to the BusinessMealDetail endpoint
     */
    suspend fun getBusinessMealDetail(amenity: String): BusinessMealDetail {

        val response = inspireClient.service.getBusinessMealDetail(amenity)
        val body = response.body()

        // Same rule as the other throwing calls: a non-2xx status or a null body throws with the
        // status code.
        if (!response.isSuccessful || body == null) {
            throw createTravelApiException(response.code())
        }

        return body.toBusinessMealDetail()
    }

    /**
     * Call to the all recommended destinations endpoint. The origin of the request is kept as the
     * result's iataCode and type.
     */
    suspend fun getAllRecommendedDestination(
        request: AllRecommendedDestinationOriginRequest,
        marketCode: String
    ): AllRecommendedDestination {
        val response = inspireClient.service.getAllRecommendedDestinationService(
            request.toAllRecommendedDestinationOriginRequestDto()
        )
        val body = response.body()

        if (!response.isSuccessful || body == null) {
            throw createTravelApiException(response.code())
        }

        // The result's iataCode and type come from the request origin, not from the response, and
        // marketCode is passed through unchanged.
        return body.convertAllRecommendedDestinationResponseDtoToAllRecommendedDestination(
            marketCode = marketCode,
            iataCode = request.origin.code,
            type = request.origin.type
        )
    }

    /**
     * Call to the RecommendedDestination endpoint
     */
    suspend fun getRecommendedDestination(requestDetails: RequestRecommendedDestination, locale: String?): Recommendation {
        val request = requestDetails.toRecommendedDestinationRequestDto()

        val response = inspireClient.service.getRecommendedDestinationService(request)
        val body = response.body()

        // Besides the status and body checks, a null or empty origin code or an empty destination
        // list also throws. In those cases the exception can carry a success code such as 200.
        if (!response.isSuccessful || body == null || !body.origin?.code.isNotNullOrEmpty() || !body.destinations.isNotEmptyCollection()) {
            throw createTravelApiException(response.code())
        }

        // The mapping can return null, and that case is reported and thrown like any other
        // failure, with the same response code.
        return body.toRecommendation(travelApiConfigProvider.getUserAgent(), locale)
            ?: throw createTravelApiException(response.code())
    }

    /**
     * Fetches dynamic content by id and maps it to seat contents. A non-2xx status or a null body
     * throws a reported TravelApiException.
     */
    suspend fun getSeatsContent(id: String): List<SeatContent> {
        val response = inspireClient.service.getDynamicContent(id)

        val body = response.body()

        if (!response.isSuccessful || body == null) {
            throw createTravelApiException(response.code())
        }

        // A null mapping result becomes an empty list, so callers never receive null here.
        return seatContents(body).orEmpty()
    }
}
