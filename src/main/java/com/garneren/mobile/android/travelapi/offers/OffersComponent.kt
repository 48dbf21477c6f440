package com.garneren.mobile.android.travelapi.offers

import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.request.TopDealsRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals.AllDealsResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.topdeals.TopDealsResponse
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealsReferenceDataResponse
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.travelapi.offers.internal.model.error.ApiErrorResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.related_products.response.RelatedProductsResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response.SearchContextForUpgradeResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response.SearchContextItineraryResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response.SearchContextPassengersResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response.SearchContextResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.specifikremarks.SpecificRemarksDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.ticket_conditions.TicketConditionsResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response.UpsellResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response.AvailableOffersResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.flight_details.response.FlightDetailsResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.lowest_fare_offers.response.LowestFareOffersResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.price_details.PriceDetailsResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.shopping_cart.ShoppingCartResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response.CabinNamesResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.service.OffersService
import com.garneren.mobile.android.travelapi.offers.internal.util.toApiErrorResponse
import com.garneren.mobile.android.travelapi.offers.internal.util.toAvailableOffersRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.util.toAvailableOffersResponse
import com.garneren.mobile.android.travelapi.offers.internal.util.toFlightDetails
import com.garneren.mobile.android.travelapi.offers.internal.util.toLowestFareOffersRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.util.toLowestFareOffersResponse
import com.garneren.mobile.android.travelapi.offers.internal.util.toPriceDetailsResponse
import com.garneren.mobile.android.travelapi.offers.internal.util.toRemarks
import com.garneren.mobile.android.travelapi.offers.internal.util.toSearchContextForUpgradeRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.util.toSearchContextForUpgradeResponse
import com.garneren.mobile.android.travelapi.offers.internal.util.toSearchContextItineraryRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.util.toSearchContextItineraryResponse
import com.garneren.mobile.android.travelapi.offers.internal.util.toSearchContextPassengersRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.util.toSearchContextPassengersResponse
import com.garneren.mobile.android.travelapi.offers.internal.util.toSearchContextResponse
import com.garneren.mobile.android.travelapi.offers.internal.util.toShoppingCartResponse
import com.garneren.mobile.android.travelapi.offers.internal.util.toTicketConditionsResponse
import com.garneren.mobile.android.travelapi.offers.internal.util.toTimeToThinkProductResponse
import com.garneren.mobile.android.travelapi.offers.internal.util.toUpgradeOffersRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.util.toUpsellResponse
import com.garneren.mobile.android.travelapi.offers.model.OffersException
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.request.AvailableOffersRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.AvailableOffersResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.flight_details.FlightDetails
import com.garneren.mobile.android.travelapi.offers.model.offers.lowest_fare_offers.request.LowestFareOffersRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.lowest_fare_offers.response.LowestFareOffersResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.related_products.response.TimeToThinkProductResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellResponse
import com.garneren.mobile.android.travelapi.offers.model.price_details.PriceDetailsResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextForUpgradeRequest
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextForUpgradeResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextItineraryRequest
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextItineraryResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextPassengersRequest
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextPassengersResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextResponse
import com.garneren.mobile.android.travelapi.offers.model.shopping_cart.ShoppingCartResponse
import com.garneren.mobile.android.travelapi.offers.model.ticket_conditions.TicketConditionsResponse
import com.garneren.mobile.android.travelapi.offers.model.upgrade_offers.UpgradeOffersRequest
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import retrofit2.Response

/**
 * Component for managing interactions with the Offers API.
 * This class provides methods to perform various offer-related operations, such as
 * searching for available offers, retrieving offer details, managing shopping cart operations,
 * and more. It includes utility methods for transforming API responses,
 * handling errors, and reporting status codes and failed requests to the Dynatrace repository.
 *
 * @property apiConsumer The identifier of the API consumer used to retrieve an instance of the `OffersService`.
 * @property dynatraceRepository Repository implementation for reporting error codes or exceptions
 * to a monitoring system like Dynatrace.
 *
 * @constructor Initializes the `OffersComponent` which manages offer-related API operations.
 */
class OffersComponent(
    private val apiConsumer: String,
    private val dynatraceRepository: IDynatraceRepository
): KoinComponent {

    /**
     * One Gson instance is shared by every call. Gson is thread-safe, so concurrent requests on
     * the IO dispatcher can use it together.
     */
    private val gson = Gson()

    // --- Internal helpers ---
    companion object {
        // Tag under which every status code and exception from this component is reported to
        // Dynatrace.
        private const val provider = "OFFER_API"
    }

    /**
     * Koin resolves this lazily on first use, with apiConsumer passed as the injection parameter.
     * A missing definition therefore fails on the first request, not at construction. The same
     * instance then serves every later call on this component.
     */
    private val offersServiceLazy = inject<OffersService>(
        parameters = { parametersOf(apiConsumer) }
    )

    private fun getOffersService(): OffersService = offersServiceLazy.value

    /**
     * This goes through reportErrorCode even for 204 and 303, so those codes appear as errors in
     * monitoring. Other 2xx codes are never reported.
     */
    private fun reportStatusCode(code: Int) {
        dynatraceRepository.reportErrorCode(provider, code)
    }

    /**
     * Turns a Retrofit response into T or throws. The order of the branches matters. 204 is
     * checked before isSuccessful because it is a 2xx with no body. 303 needs its own branch
     * because isSuccessful only covers 200..299, so a 303 would otherwise fall into the error
     * branch and throw.
     */
    private fun <T> parseResponse(
        response: Response<T>,
        clazz: Class<T>
    ): T {
        return when{
            response.code() == 204 -> {
                reportStatusCode(response.code())
                // No content: hand back a default-constructed DTO so callers always get a non-null
                // T.
                createEmptyInstance(clazz)
            }
            response.code() == 303 -> {
                // Retrofit puts a non-2xx payload in errorBody, not body. string() consumes the
                // stream, so it is read exactly once here.
                val errorStr = response.errorBody()?.string()
                reportStatusCode(response.code())
                // An empty 303 body yields a default-constructed DTO rather than an exception.
                if (errorStr.isNullOrEmpty()) {
                    createEmptyInstance(clazz)
                } else {
                    // The 303 payload is parsed with the same class as the success DTO. A body
                    // that is not valid JSON makes Gson throw here, and this method neither
                    // catches nor reports that exception.
                    gson.fromJson(errorStr, clazz)
                }
            }
            response.isSuccessful -> {
                // A 2xx without a body gives a default-constructed DTO instead of null. These
                // codes are not reported.
                response.body() ?: createEmptyInstance(clazz)
            }
            else -> {
                // The error body can only be read once, so it is kept for both the parsed error and the message
                val json = response.errorBody()?.string()
                // Gson returns null for a null or empty string, and the non-null receiver of
                // toApiErrorResponse then throws. That case, or malformed JSON, lands in the
                // catch. The error is then null while the raw text still travels as the message.
                val error = try{
                    val dto = gson.fromJson(json, ApiErrorResponseDto::class.java)
                    dto.toApiErrorResponse()
                } catch (_: Exception){
                    null
                }
                // Carries the HTTP code, the parsed error when there is one, and the raw body
                // (possibly null) as the message.
                val offersException = OffersException(
                    code = response.code(),
                    errorResponse = error,
                    message = json
                )
                // Reported before throwing, so the failure is recorded even when the caller
                // catches the exception.
                dynatraceRepository.reportException(provider, offersException)
                throw offersException
            }
        }
    }

    /**
     * Uses reflection on the no-argument constructor. Every DTO class passed to parseResponse
     * needs one; for a Kotlin class that means a default on every constructor parameter. Otherwise
     * getDeclaredConstructor throws NoSuchMethodException. Whatever the fields default to is what
     * callers receive on a 204, an empty 303 body, or a 2xx with no body.
     */
    private fun <T> createEmptyInstance(clazz: Class<T>): T {
        return clazz.getDeclaredConstructor().newInstance()
    }

    /**
     * Fetches the "Time to Think" product details from the provided URL.
     *
     * @param url The URL endpoint containing the request links and query parameters to call the service.
     * @param device The device type for which the product details are fetched.
     *               Defaults to `null`.
     * @param dispatcher The coroutine dispatcher to use for this operation.
     *                   Defaults to [Dispatchers.IO].
     * @return A [TimeToThinkProductResponse] containing the response from fetching the
     *         "Time to Think" product details.
     */
    suspend fun getTimeToThinkProduct(
        url: String,
        device: String? = null,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): TimeToThinkProductResponse = withContext(dispatcher) {
        // The service call and the DTO mapping both run on the given dispatcher. Any non-2xx
        // status other than 303 surfaces here as an OffersException thrown from parseResponse.
        val response = getOffersService().fetchTimeToThinkProduct(url, device)
        val dto = parseResponse(response, RelatedProductsResponseDto::class.java)
        dto.toTimeToThinkProductResponse()
    }

    /**
     * Fetches the specific remarks related to "Time to Think" products from the provided URL.
     *
     * This method makes an API call to retrieve specific remarks associated with the "Time to Think"
     * product based on the given URL. The URL points to the endpoint containing
     * the request links and query parameters needed to call the service.
     *
     * @param url The endpoint URL used to fetch the specific remarks.
     * @param dispatcher Specifies the [CoroutineDispatcher] to be used for this operation.
     *                   Defaults to [Dispatchers.IO].
     * @return A list of specific remarks related to "Time to Think" products as strings.
     */
    suspend fun getTimeToThinkSpecificRemarks(
        url: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): List<String> = withContext(dispatcher) {
        val response = getOffersService().fetchTimeToThinkSpecificRemarks(url)
        val dto = parseResponse(response, SpecificRemarksDto::class.java)
        dto.toRemarks()
    }

    /**
     * Fetches the upgrade offers from the specified URL.
     *
     * @param url The URL of the upgrade offer endpoint.
     * @param dispatcher The dispatcher to be used for the coroutine (default is [Dispatchers.IO]).
     * @return An [UpsellResponse] containing the available upgrade offers.
     */
    suspend fun getUpgradeOffer(
        url: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): UpsellResponse = withContext(dispatcher) {
        val response = getOffersService().fetchUpgradeOffer(url)
        val dto = parseResponse(response, UpsellResponseDto::class.java)
        dto.toUpsellResponse()
    }

    /**
     * Retrieves upsell offers based on the provided parameters.
     *
     * @param url The URL to fetch upsell offers from.
     * @param displayPriceContent The content related to displaying price (default is "ALL_PAX_ROUNDED").
     * @param ignoreCommercialCabinFilter Whether to ignore the commercial cabin filter (default is true).
     * @param dispatcher The coroutine dispatcher to use (default is [Dispatchers.IO]).
     * @return An [UpsellResponse] containing the upsell offers.
     */
    suspend fun getUpsellOffers(
        url: String,
        displayPriceContent: String = "ALL_PAX_ROUNDED",
        ignoreCommercialCabinFilter: Boolean = true,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): UpsellResponse = withContext(dispatcher) {
        val response = getOffersService().fetchUpsellOffers(url, displayPriceContent, ignoreCommercialCabinFilter)
        val dto = parseResponse(response, UpsellResponseDto::class.java)
        dto.toUpsellResponse()
    }

    /**
     * Posts an offer to the shopping cart.
     *
     * @param url The URL to post the offer to.
     * @param dispatcher The coroutine dispatcher to use (default is [Dispatchers.IO]).
     * @return A [ShoppingCartResponse] containing the response from posting the offer.
     */
    suspend fun postOfferToShoppingCart(
        url: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): ShoppingCartResponse = withContext(dispatcher) {
        val response = getOffersService().postOfferToShoppingCart(url)
        val dto = parseResponse(response, ShoppingCartResponseDto::class.java)
        dto.toShoppingCartResponse()
    }

    /**
     * Reads back a shopping cart made earlier by [postOfferToShoppingCart].
     *
     * @param id The cart id (or resource key) of the cart.
     * @return A [ShoppingCartResponse] with the cart's links (order, ancillary shops).
     */
    suspend fun getShoppingCart(
        id: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): ShoppingCartResponse = withContext(dispatcher) {
        val response = getOffersService().fetchShoppingCart(id)
        val dto = parseResponse(response, ShoppingCartResponseDto::class.java)
        dto.toShoppingCartResponse()
    }

    /**
     * Deals reference data of a booking flow: the cabins and trip types a deal can be filtered on,
     * the origins deals leave from and the defaults for this market.
     *
     * @param bookingFlow The booking flow (LEISURE, CORPORATE, REWARD).
     */
    suspend fun getDealsReferenceData(
        bookingFlow: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): DealsReferenceDataResponse = withContext(dispatcher) {
        parseResponse(getOffersService().fetchDealsReferenceData(bookingFlow), DealsReferenceDataResponse::class.java)
    }

    /**
     * Top deals from an origin, per destination zone, each zone with the link to all its deals.
     */
    suspend fun getTopDeals(
        request: TopDealsRequest,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): TopDealsResponse = withContext(dispatcher) {
        parseResponse(getOffersService().fetchTopDeals(request), TopDealsResponse::class.java)
    }

    /**
     * All deals of one zone, from the zone's all-deals link of [getTopDeals].
     */
    suspend fun getAllDeals(
        url: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): AllDealsResponse = withContext(dispatcher) {
        parseResponse(getOffersService().fetchAllDeals(url), AllDealsResponse::class.java)
    }

    /**
     * Names of the cabin classes that can be searched in a booking flow.
     *
     * @param bookingFlow The booking flow (LEISURE, CORPORATE, REWARD).
     * @return The cabin names, in the order the service gives them.
     */
    suspend fun getCabinNames(
        bookingFlow: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): List<String> = withContext(dispatcher) {
        val response = getOffersService().fetchCabinNames(bookingFlow)
        parseResponse(response, CabinNamesResponseDto::class.java).cabins
    }

    /**
     * Posts a search context to the Offers Service.
     *
     * @param dispatcher The coroutine dispatcher to use (default is [Dispatchers.IO]).
     * @return A [SearchContextResponse] containing the response from posting the search context.
     */
    suspend fun postSearchContext(
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): SearchContextResponse = withContext(dispatcher) {
        val response = getOffersService().postSearchContext()
        val dto = parseResponse(response, SearchContextResponseDto::class.java)
        dto.toSearchContextResponse()
    }

    /**
     * Posts a search context for an upgrade to the Offers Service.
     *
     * @param request The [SearchContextForUpgradeRequest] containing the search parameters.
     * @param dispatcher The coroutine dispatcher to use (default is [Dispatchers.IO]).
     * @return A [SearchContextForUpgradeResponse] containing the response from posting the search context.
     */
    suspend fun postSearchContextForUpgrade(
        request: SearchContextForUpgradeRequest,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): SearchContextForUpgradeResponse = withContext(dispatcher){
        // The request is mapped to its DTO inside withContext, so the conversion also runs on the
        // given dispatcher.
        val requestDto = request.toSearchContextForUpgradeRequestDto()
        val response = getOffersService().postSearchContextForUpgrade(requestDto)
        val dto = parseResponse(response, SearchContextForUpgradeResponseDto::class.java)
        dto.toSearchContextForUpgradeResponse()
    }

    /**
     * Posts upgrade offers to the Offers Service.
     *
     * @param upgradeWithCash A boolean indicating whether the upgrade should be paid with cash.
     * @param request The [UpgradeOffersRequest] containing the upgrade offer details.
     * @param dispatcher The coroutine dispatcher to use (default is [Dispatchers.IO]).
     * @return An [UpsellResponse] containing the response from posting the upgrade offers.
     */
    suspend fun postUpgradeOffers(
        upgradeWithCash: Boolean,
        request: UpgradeOffersRequest,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): UpsellResponse = withContext(dispatcher){
        // The flag only picks the endpoint. Both branches send the same mapped request and parse
        // the reply as UpsellResponseDto.
        val response = if (upgradeWithCash) {
            getOffersService().postUpgradeOffersWithCash(request.toUpgradeOffersRequestDto())
        } else {
            getOffersService().postUpgradeOffersWithMiles(request.toUpgradeOffersRequestDto())
        }
        val dto = parseResponse(response, UpsellResponseDto::class.java)
        dto.toUpsellResponse()
    }

    /**
     * Retrieves available offers based on the provided request.
     *
     * @param request The [AvailableOffersRequest] containing the search parameters.
     * @param dispatcher The coroutine dispatcher to use (default is [Dispatchers.IO]).
     * @return An [AvailableOffersResponse] containing the available offers.
     */
    suspend fun getAvailableOffers(
        request: AvailableOffersRequest,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): AvailableOffersResponse = withContext(dispatcher){
        // This overload sends a mapped request object. The overload taking a URL passes plain
        // parameters but parses the same response DTO.
        val requestDto = request.toAvailableOffersRequestDto()
        val response = getOffersService().fetchAvailableOffers(requestDto)
        val dto = parseResponse(response, AvailableOffersResponseDto::class.java)
        dto.toAvailableOffersResponse()
    }

    /**
     * Retrieves available offers based on the provided parameters.
     *
     * @param url The URL to fetch available offers from.
     * @param departureDate The departure date (optional).
     * @param displayPriceContent The content related to displaying price (default is "ALL_PAX_ROUNDED").
     * @param withUpsellCabins Whether to include upsell cabins (default is true).
     * @param commercialCabin The commercial cabin class.
     * @param dispatcher The coroutine dispatcher to use (default is [Dispatchers.IO]).
     * @return An [AvailableOffersResponse] containing the available offers.
     */
    suspend fun getAvailableOffers(
        url: String,
        departureDate: String? = null,
        displayPriceContent: String = "ALL_PAX_ROUNDED",
        withUpsellCabins: Boolean = true,
        commercialCabin: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): AvailableOffersResponse = withContext(dispatcher){
        // commercialCabin has no default yet follows defaulted parameters. A caller relying on
        // those defaults must therefore pass it by name.
        val response = getOffersService().fetchAvailableOffersByParams(url, departureDate, displayPriceContent, withUpsellCabins, commercialCabin)
        val dto = parseResponse(response, AvailableOffersResponseDto::class.java)
        dto.toAvailableOffersResponse()
    }

    /**
     * Retrieves the flight details from the provided URL.
     *
     * @param url The URL of the flight details endpoint.
     * @param dispatcher The coroutine dispatcher to use (default is [Dispatchers.IO]).
     * @return A [FlightDetails] object containing the flight details.
     */
    suspend fun getFlightDetails(
        url: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): FlightDetails = withContext(dispatcher){
        val response = getOffersService().fetchFlightDetails(url)
        val dto = parseResponse(response, FlightDetailsResponseDto::class.java)
        dto.toFlightDetails()
    }

    /**
     * Retrieves the lowest fare offers based on the provided request.
     *
     * @param request The [LowestFareOffersRequest] containing the search parameters.
     * @param dispatcher The coroutine dispatcher to use (default is [Dispatchers.IO]).
     * @return A [LowestFareOffersResponse] containing the lowest fare offers.
     */
    suspend fun getLowestFareOffers(
        request: LowestFareOffersRequest,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): LowestFareOffersResponse = withContext(dispatcher){
        // Same split as getAvailableOffers: this overload maps a request object, while the URL
        // overload passes plain parameters into the same response DTO.
        val requestDto = request.toLowestFareOffersRequestDto()
        val response = getOffersService().fetchLowestFareOffers(requestDto)
        val dto = parseResponse(response, LowestFareOffersResponseDto::class.java)
        dto.toLowestFareOffersResponse()
    }

    /**
     * Retrieves the lowest fare offers based on the provided parameters.
     *
     * @param url The URL to fetch lowest fare offers from.
     * @param displayPriceContent The content related to displaying price (default is "ALL_PAX_ROUNDED").
     * @param dateInterval The date interval for the search.
     * @param cabinClass The cabin class for the search (optional).
     * @param dispatcher The coroutine dispatcher to use (default is [Dispatchers.IO]).
     * @return A [LowestFareOffersResponse] containing the lowest fare offers.
     */
    suspend fun getLowestFareOffers(
        url: String,
        displayPriceContent: String = "ALL_PAX_ROUNDED",
        dateInterval: String,
        cabinClass: String? = null,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): LowestFareOffersResponse = withContext(dispatcher){
        // dateInterval has no default yet follows a defaulted parameter. A caller relying on that
        // default must pass it by name; cabinClass may stay null.
        val response = getOffersService().fetchLowestFareOffersByParams(url, displayPriceContent, dateInterval, cabinClass)
        val dto = parseResponse(response, LowestFareOffersResponseDto::class.java)
        dto.toLowestFareOffersResponse()
    }

    /**
     * Retrieves the price details from the provided URL.
     *
     * @param url The URL of the price details endpoint.
     * @param dispatcher The coroutine dispatcher to use (default is [Dispatchers.IO]).
     * @return A [PriceDetailsResponse] object containing the price details.
     */
    suspend fun getPriceDetails(
        url: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): PriceDetailsResponse = withContext(dispatcher){
        val response = getOffersService().fetchPriceDetails(url)
        val dto = parseResponse(response, PriceDetailsResponseDto::class.java)
        dto.toPriceDetailsResponse()
    }

    /**
     * Retrieves the recommended offers from the provided URL.
     *
     * @param url The URL of the recommended offers endpoint.
     * @param displayPriceContent The content related to displaying price (default is "ALL_PAX_DIFFERENCE_ROUNDED").
     * @param dispatcher The coroutine dispatcher to use (default is [Dispatchers.IO]).
     * @return An [UpsellResponse] containing the recommended offers.
     */
    suspend fun getRecommendedOffers(
        url: String,
        displayPriceContent: String = "ALL_PAX_DIFFERENCE_ROUNDED",
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): UpsellResponse = withContext(dispatcher){
        // The default here is ALL_PAX_DIFFERENCE_ROUNDED, unlike the ALL_PAX_ROUNDED default of
        // the other price-display methods.
        val response = getOffersService().fetchRecommendedOffers(url, displayPriceContent)
        val dto = parseResponse(response, UpsellResponseDto::class.java)
        dto.toUpsellResponse()
    }

    /**
     * Retrieves the search context itinerary based on the provided request.
     *
     * @param request The [SearchContextItineraryRequest] containing the search parameters.
     * @param dispatcher The coroutine dispatcher to use (default is [Dispatchers.IO]).
     * @return A [SearchContextItineraryResponse] containing the search context itinerary.
     */
    suspend fun getSearchContextItinerary(
        request: SearchContextItineraryRequest,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): SearchContextItineraryResponse = withContext(dispatcher){
        val requestDto = request.toSearchContextItineraryRequestDto()
        val response = getOffersService().fetchSearchContextItinerary(requestDto)
        val dto = parseResponse(response, SearchContextItineraryResponseDto::class.java)
        dto.toSearchContextItineraryResponse()
    }

    /**
     * Retrieves the search context passengers based on the provided request.
     *
     * @param request The [SearchContextPassengersRequest] containing the search parameters.
     * @param dispatcher The coroutine dispatcher to use (default is [Dispatchers.IO]).
     * @return A [SearchContextPassengersResponse] containing the search context passengers.
     */
    suspend fun getSearchContextPassengers(
        request: SearchContextPassengersRequest,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): SearchContextPassengersResponse = withContext(dispatcher){
        val requestDto = request.toSearchContextPassengersRequestDto()
        val response = getOffersService().fetchSearchContextPassengers(requestDto)
        val dto = parseResponse(response, SearchContextPassengersResponseDto::class.java)
        dto.toSearchContextPassengersResponse()
    }

    /**
     * Retrieves the ticket conditions from the provided URL.
     *
     * @param url The URL of the ticket conditions endpoint.
     * @param dispatcher The coroutine dispatcher to use (default is [Dispatchers.IO]).
     * @return A [TicketConditionsResponse] object containing the ticket conditions.
     */
    suspend fun getTicketConditions(
        url: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): TicketConditionsResponse = withContext(dispatcher){
        val response = getOffersService().fetchTicketConditions(url)
        val dto = parseResponse(response, TicketConditionsResponseDto::class.java)
        dto.toTicketConditionsResponse()
    }

}
