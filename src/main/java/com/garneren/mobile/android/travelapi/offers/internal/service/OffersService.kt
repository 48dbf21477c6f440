/*
 * Wraps a Retrofit OffersApi built once at construction and exposes one suspend function per
 * offers endpoint, each forwarding its arguments unchanged. Every request passes through
 * OffersInterceptor, which adds headers from the config and authorization providers, and every
 * body is parsed by Gson with a custom ConditionDto deserializer. Each function returns the raw
 * Retrofit Response, so an HTTP error status comes back as a Response whose isSuccessful is false
 * rather than as an exception, and callers must check it and body() themselves. The service holds
 * no state besides that client.
 */
package com.garneren.mobile.android.travelapi.offers.internal.service

import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.request.TopDealsRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals.AllDealsResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.topdeals.TopDealsResponse
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealsReferenceDataResponse
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.request.AvailableOffersRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response.AvailableOffersResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.ConditionDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.flight_details.response.FlightDetailsResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.lowest_fare_offers.request.LowestFareOffersRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.lowest_fare_offers.response.LowestFareOffersResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.related_products.response.RelatedProductsResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.request.SearchContextForUpgradeRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.request.SearchContextItineraryRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.request.SearchContextPassengersRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response.SearchContextForUpgradeResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response.SearchContextItineraryResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response.SearchContextPassengersResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response.SearchContextResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.specifikremarks.SpecificRemarksDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.ticket_conditions.TicketConditionsResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.upgrade_offers.UpgradeOffersRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response.UpsellResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.price_details.PriceDetailsResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.shopping_cart.ShoppingCartResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response.CabinNamesResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.util.ConditionDtoDeserializer
import com.google.gson.GsonBuilder
import retrofit2.Response
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Offers service
 * This service calls the endpoints of the offers api
 * @see[ITravelApiConfigProvider]
 * @see[ITravelApiAuthorizationProvider]
 */
internal class OffersService internal constructor(
    travelApiConfigProvider: ITravelApiConfigProvider,
    travelAuthorizationProvider: ITravelApiAuthorizationProvider,
    consumerVersionName: String,
) : TravelApiClient(travelApiConfigProvider) {

    /**
     * The client carries OffersInterceptor as its only interceptor, and followRedirects(false)
     * makes OkHttp hand a 3xx response back to the caller instead of requesting its Location. The
     * Gson instance registers ConditionDtoDeserializer, so any ConditionDto field in any response
     * type below is parsed by that class rather than by Gson's reflection. Built eagerly in the
     * initializer, so constructing the service already creates the client.
     */
    private val offersApi = createRetrofitBuilder(
        createClientBuilder(
            listOf(
                OffersInterceptor(
                    travelApiConfigProvider, travelAuthorizationProvider, consumerVersionName
                )
            )
        ).followRedirects(false).build(),
        GsonConverterFactory.create(GsonBuilder().registerTypeAdapter(ConditionDto::class.java, ConditionDtoDeserializer()).create())
    ).build().create(OffersApi::class.java)

    /**
     * Use this method to request flight offers with an encoded body
     **/
    suspend fun fetchAvailableOffers(availableOffersRequestDto: AvailableOffersRequestDto): Response<AvailableOffersResponseDto> =
        offersApi.getAvailableOffers(availableOffersRequestDto)

    /**
     * Use this method to request flight offers
     * @param lang the language of the request
     * @param cur the currency of the request
     * @param fareOption the fare option of the request
     * @param disableCache to disable the cache
     * @param bookingFlow booking flow used to create the request
     * @return available offers list according to the request, wrapped in a [AvailableOffersResponseDto]
     * @see[AvailableOffersResponseDto]
     */
    suspend fun fetchAvailableOffersByParams(url: String, departureDate: String?, displayPriceContent: String, withUpsellCabins: Boolean, commercialCabin: String): Response<AvailableOffersResponseDto> =
        offersApi.getAvailableOffers(url, departureDate, displayPriceContent, withUpsellCabins, commercialCabin)

    /**
     * Use it to get details about a specific flight
     * @param flightId flight identifier
     */
    suspend fun fetchFlightDetails(url: String): Response<FlightDetailsResponseDto> = offersApi.getFlightDetails(url)

    /**
     * Body-based counterpart of fetchLowestFareOffersByParams; both reach an OffersApi call named
     * getLowestFareOffers and yield LowestFareOffersResponseDto.
     */
    suspend fun fetchLowestFareOffers(availableOffersRequestDto: LowestFareOffersRequestDto): Response<LowestFareOffersResponseDto> =
        offersApi.getLowestFareOffers(availableOffersRequestDto)

    /**
     * Use this method to get the lowest fare offer according to an origin
     * @param originAirport the airport of departure
     * @param currency the currency of the offer
     * @param bookingFlow the booking flow
     * @return a list of offers as [LowestFareOffersResponseDto]
     * @see[LowestFareOffersResponseDto]
     */
    suspend fun fetchLowestFareOffersByParams(url: String, displayPriceContent: String, dateInterval: String, cabinClass: String?): Response<LowestFareOffersResponseDto> =
        offersApi.getLowestFareOffers(url, displayPriceContent, dateInterval, cabinClass)

    /**
     * The url is passed through untouched; no path is built here.
     */
    suspend fun fetchPriceDetails(url: String): Response<PriceDetailsResponseDto> =
        offersApi.getPriceDetails(url)

    /**
     * displayPriceContent may be null and is handed on as is; the result shares UpsellResponseDto
     * with four other methods in this class.
     */
    suspend fun fetchRecommendedOffers(url: String, displayPriceContent: String?): Response<UpsellResponseDto> =
        offersApi.getRecommendedOffers(url, displayPriceContent)

    /**
     * Calls getRelatedProducts and returns RelatedProductsResponseDto; device may be null.
     */
    suspend fun fetchTimeToThinkProduct(url: String, device: String?): Response<RelatedProductsResponseDto> =
        offersApi.getRelatedProducts(url, device)

    /**
     * Itinerary and passengers search context each take their own request DTO and return their own
     * response DTO.
     */
    suspend fun fetchSearchContextItinerary(requestDto: SearchContextItineraryRequestDto): Response<SearchContextItineraryResponseDto> =
        offersApi.getSearchContextItinerary(requestDto)

    /**
     * Counterpart of fetchSearchContextItinerary for the passengers part of the search context.
     */
    suspend fun fetchSearchContextPassengers(requestDto: SearchContextPassengersRequestDto): Response<SearchContextPassengersResponseDto> =
        offersApi.getSearchContextPassengers(requestDto)

    /**
     * Calls getSpecificRemarks and returns SpecificRemarksDto for the given url.
     */
    suspend fun fetchTimeToThinkSpecificRemarks(url: String): Response<SpecificRemarksDto> =
        offersApi.getSpecificRemarks(url)

    /**
     * Ticket conditions come back as TicketConditionsResponseDto for the url given.
     */
    suspend fun fetchTicketConditions(url: String): Response<TicketConditionsResponseDto> = offersApi.getTicketConditions(url)

    /**
     * Takes only a url and returns the same UpsellResponseDto type as the upsell and recommended
     * calls.
     */
    suspend fun fetchUpgradeOffer(url: String): Response<UpsellResponseDto> = offersApi.getUpgradeOffer(url)

    /**
     * ignoreCommercialCabinFilter is forwarded as is; its effect is decided by OffersApi and the
     * server.
     */
    suspend fun fetchUpsellOffers(url: String, displayPriceContent: String, ignoreCommercialCabinFilter: Boolean): Response<UpsellResponseDto> = offersApi.getUpsellOffers(url, displayPriceContent, ignoreCommercialCabinFilter)

    /**
     * Takes only a url, no body, and returns the resulting ShoppingCartResponseDto.
     */
    suspend fun postOfferToShoppingCart(url: String): Response<ShoppingCartResponseDto> =
        offersApi.postOfferToShoppingCart(url)

    /**
     * Takes no arguments; what the call sends is set by OffersApi and the headers
     * OffersInterceptor adds.
     */
    suspend fun postSearchContext(): Response<SearchContextResponseDto> =
        offersApi.postSearchContext()

    /**
     * Upgrade variant of the search context, with its own request and response types.
     */
    suspend fun postSearchContextForUpgrade(requestDto: SearchContextForUpgradeRequestDto): Response<SearchContextForUpgradeResponseDto> =
        offersApi.postSearchContextForUpgrade(requestDto)

    /**
     * Cash and miles upgrades take the same UpgradeOffersRequestDto; only the OffersApi call
     * differs.
     */
    suspend fun postUpgradeOffersWithCash(dto: UpgradeOffersRequestDto): Response<UpsellResponseDto> = offersApi.postUpgradeOffersWithCash(dto)

    /**
     * Miles counterpart of postUpgradeOffersWithCash, same request and response types.
     */
    suspend fun postUpgradeOffersWithMiles(dto: UpgradeOffersRequestDto): Response<UpsellResponseDto> = offersApi.postUpgradeOffersWithMiles(dto)

    /**
     * Looks the cart up by cartId rather than by a ready-made url.
     */
    suspend fun fetchShoppingCart(cartId: String): Response<ShoppingCartResponseDto> = offersApi.getShoppingCart(cartId)

    /**
     * Keyed by a bookingFlow string, like fetchDealsReferenceData.
     */
    suspend fun fetchCabinNames(bookingFlow: String): Response<CabinNamesResponseDto> = offersApi.getCabinNames(bookingFlow)


    /**
     * Reference data for deals, keyed by the same bookingFlow string as fetchCabinNames.
     */
    suspend fun fetchDealsReferenceData(bookingFlow: String): Response<DealsReferenceDataResponse> = offersApi.getDealsReferenceData(bookingFlow)

    /**
     * Takes the TopDealsRequest model directly, not an internal DTO, and returns TopDealsResponse.
     */
    suspend fun fetchTopDeals(request: TopDealsRequest): Response<TopDealsResponse> = offersApi.getTopDeals(request)

    /**
     * All deals are fetched by url and come back as AllDealsResponse.
     */
    suspend fun fetchAllDeals(url: String): Response<AllDealsResponse> = offersApi.getAllDeals(url)

}
