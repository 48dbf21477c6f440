/*
 * Declares the offers API endpoints as Retrofit suspend functions. Each returns a Retrofit
 * Response, so an HTTP error status comes back as a Response for the caller to check instead of
 * being thrown. Bodies are the internal Gson DTOs, except for the deals calls, which read and
 * write public model types directly. Fixed paths resolve against the Retrofit base URL, while @Url
 * calls use the URL passed in.
 */
package com.garneren.mobile.android.travelapi.offers.internal.service

import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.request.TopDealsRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals.AllDealsResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.topdeals.TopDealsResponse
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealsReferenceDataResponse
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.request.AvailableOffersRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response.AvailableOffersResponseDto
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
import retrofit2.http.Path
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit interface of the offers API, as OffersService calls it. Searches and search contexts
 * are posted to fixed paths; every follow-up call goes to a URL taken from the `_links` of an
 * earlier answer.
 */
internal interface OffersApi {

    /**
     * Starts an available-offers search from a full request body. The Content-Type and Accept
     * headers mark both the request and the answer as JSON.
     */
    @Headers("Content-Type:application/json", "Accept: application/json")
    @POST("/travel/offers/v3/search/available-offers")
    suspend fun getAvailableOffers(@Body body: AvailableOffersRequestDto): Response<AvailableOffersResponseDto>

    /**
     * Overload that queries available offers at a given URL. Retrofit leaves out a query parameter
     * whose value is null, so a null departureDate sends no departureDate parameter. The three
     * non-null parameters are always sent; for example, withUpsellCabins is written as true or
     * false.
     */
    @GET
    suspend fun getAvailableOffers(
        @Url url: String,
        @Query("departureDate") departureDate: String?,
        @Query("displayPriceContent") displayPriceContent: String,
        @Query("withUpsellCabins") withUpsellCabins: Boolean,
        @Query("commercialCabin") commercialCabin: String
    ): Response<AvailableOffersResponseDto>

    /**
     * Fetches a connection's details from a given URL, adding no query parameters.
     */
    @GET
    suspend fun getFlightDetails(@Url url: String): Response<FlightDetailsResponseDto>

    /**
     * Starts a lowest-fare search by posting LowestFareOffersRequestDto as JSON.
     */
    @Headers("Content-Type:application/json", "Accept: application/json")
    @POST("/travel/offers/v3/search/lowest-fare-offers")
    suspend fun getLowestFareOffers(@Body body: LowestFareOffersRequestDto): Response<LowestFareOffersResponseDto>

    /**
     * Queries lowest fares at a given URL. displayPriceContent and dateInterval are always sent.
     * The Kotlin parameter cabinClass fills the commercialCabin query key, and that key is left
     * out when cabinClass is null.
     */
    @GET
    suspend fun getLowestFareOffers(
        @Url url: String,
        @Query("displayPriceContent") displayPriceContent: String,
        @Query("dateInterval") dateInterval: String,
        @Query("commercialCabin") cabinClass: String?
    ): Response<LowestFareOffersResponseDto>

    /**
     * Fetches price details from a given URL, adding no query parameters.
     */
    @GET
    suspend fun getPriceDetails(@Url url: String): Response<PriceDetailsResponseDto>

    /**
     * Recommended offers are parsed into UpsellResponseDto, the same type the upsell and upgrade
     * calls use. A null displayPriceContent drops that query parameter.
     */
    @GET
    suspend fun getRecommendedOffers(
        @Url url: String,
        @Query("displayPriceContent") displayPriceContent: String?
    ): Response<UpsellResponseDto>

    /**
     * Sends the device value as a request header. Retrofit adds no header when that value is null.
     */
    @GET
    suspend fun getRelatedProducts(@Url url: String, @Header("AFKL-TRAVEL-Device") device: String?): Response<RelatedProductsResponseDto>

    /**
     * Posts the itinerary part of a search context as JSON.
     */
    @Headers("Content-Type:application/json", "Accept: application/json")
    @POST("/travel/offers/v3/search-context/itinerary")
    suspend fun getSearchContextItinerary(@Body body: SearchContextItineraryRequestDto): Response<SearchContextItineraryResponseDto>

    /**
     * Posts the passengers part of a search context as JSON.
     */
    @Headers("Content-Type:application/json", "Accept: application/json")
    @POST("/travel/offers/v3/search-context/passengers")
    suspend fun getSearchContextPassengers(@Body body: SearchContextPassengersRequestDto): Response<SearchContextPassengersResponseDto>

    /**
     * Fetches specific remarks from a given URL.
     */
    @GET
    suspend fun getSpecificRemarks(@Url url: String): Response<SpecificRemarksDto>

    /**
     * Fetches ticket conditions from a given URL.
     */
    @GET
    suspend fun getTicketConditions(@Url url: String): Response<TicketConditionsResponseDto>

    /**
     * GET with no query parameters, parsed into UpsellResponseDto like the cash and miles upgrade
     * posts.
     */
    @GET
    suspend fun getUpgradeOffer(@Url url: String): Response<UpsellResponseDto>

    /**
     * Both query parameters are non-null, so they are always sent; ignoreCommercialCabinFilter is
     * written as true or false.
     */
    @GET
    suspend fun getUpsellOffers(
        @Url url: String,
        @Query("displayPriceContent") displayPriceContent: String,
        @Query("ignoreCommercialCabinFilter") ignoreCommercialCabinFilter: Boolean
    ): Response<UpsellResponseDto>

    /**
     * POST to a given URL with no body parameter. The answer holds the cart and resource ids and
     * the cart's links.
     */
    @POST
    suspend fun postOfferToShoppingCart(@Url url: String): Response<ShoppingCartResponseDto>

    /**
     * POST with no body parameter and, unlike the other search-context posts, no explicit JSON
     * headers.
     */
    @POST("/travel/offers/v3/search-context")
    suspend fun postSearchContext(): Response<SearchContextResponseDto>

    /**
     * Starts a search context for upgrading an existing reservation.
     */
    @Headers("Content-Type:application/json", "Accept: application/json")
    @POST("/travel/offers/v3/search-context/upgrade")
    suspend fun postSearchContextForUpgrade(@Body body: SearchContextForUpgradeRequestDto): Response<SearchContextForUpgradeResponseDto>

    /**
     * Takes the same request DTO as the miles variant below; only the path differs.
     */
    @Headers("Content-Type:application/json", "Accept: application/json")
    @POST("/travel/offers/v3/upgrade-offers/cash")
    suspend fun postUpgradeOffersWithCash(@Body body: UpgradeOffersRequestDto): Response<UpsellResponseDto>

    /**
     * Takes the same request DTO as the cash variant above; only the path differs.
     */
    @Headers("Content-Type:application/json", "Accept: application/json")
    @POST("/travel/offers/v3/upgrade-offers/miles")
    suspend fun postUpgradeOffersWithMiles(@Body body: UpgradeOffersRequestDto): Response<UpsellResponseDto>

    /**
     * Reads a cart by id. Retrofit substitutes cartId into the path and URL-encodes it.
     */
    @GET("/travel/offers/v3/shopping-carts/{cartId}")
    suspend fun getShoppingCart(@Path("cartId") cartId: String): Response<ShoppingCartResponseDto>

    /**
     * Fixed-path GET of the cabin names for a booking flow; bookingFlow is non-null and always
     * sent as a query parameter.
     */
    @GET("/travel/offers/v3/search-context/cabins")
    suspend fun getCabinNames(@Query("bookingFlow") bookingFlow: String): Response<CabinNamesResponseDto>

    /**
     * Parsed straight into the public DealsReferenceDataResponse type, not into an internal DTO.
     */
    @GET("/travel/offers/v3/deals/reference-data")
    suspend fun getDealsReferenceData(@Query("bookingFlow") bookingFlow: String): Response<DealsReferenceDataResponse>

    /**
     * Posts a TopDealsRequest, a public model type, as the JSON body.
     */
    @Headers("Content-Type:application/json", "Accept: application/json")
    @POST("/travel/offers/v3/deals/top-deals")
    suspend fun getTopDeals(@Body body: TopDealsRequest): Response<TopDealsResponse>

    /**
     * Fetches all deals from a given URL.
     */
    @GET
    suspend fun getAllDeals(@Url url: String): Response<AllDealsResponse>
}
