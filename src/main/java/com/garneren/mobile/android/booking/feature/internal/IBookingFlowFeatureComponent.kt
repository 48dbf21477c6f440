package com.garneren.mobile.android.booking.feature.internal

import com.garneren.mobile.android.booking.feature.entity.topdeals.alldeals.AllDeals
import com.garneren.mobile.android.booking.feature.entity.topdeals.topdeals.TopDeals
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.request.TopDealsRequest
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealsReferenceDataResponse
import com.garneren.mobile.android.apolloclient.model.flightcontent.FlightContentData
import com.garneren.mobile.android.booking.feature.entity.lowestfares.SimplePrice
import com.garneren.mobile.android.booking.feature.entity.passengerfields.PaxDetailsData
import com.garneren.mobile.android.booking.feature.model.upgrade.UpgradeOrderData
import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin
import com.garneren.mobile.android.feature.referencedata.domain.model.PassengerType
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopovers
import com.garneren.mobile.android.feature.referencedata.domain.model.StopoversPair
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformation
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanion
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanions
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.ConnectionRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.Customer
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.PassengerRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.flight_details.FlightDetails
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
import com.garneren.mobile.android.travelapi.offers.model.ticket_conditions.TicketConditionsResponse
import com.garneren.mobile.android.travelapi.offers.model.upgrade_offers.UpgradeOffersRequest
import com.garneren.mobile.android.travelapi.order.model.response.PassengerFieldsResponse

interface IBookingFlowFeatureComponent {
    /**
     * Callable without a coroutine. The nullable return type means callers must handle a missing
     * token before using it.
     */
    fun getAuthToken(): String?

    suspend fun getCabinNames(bookingFlow: String): List<String>?

    suspend fun getTravelCompanions(refreshCache: Boolean): TravelCompanions?

    suspend fun getPaxDetails(scKey: String, withAncillary: Boolean, fbGin: String?): PaxDetailsData?
    suspend fun getPassengerFields(url: String, conversationStateId: String): PassengerFieldsResponse
    /**
     * cabinCodes is non-null, so callers pass an empty list when there are no codes. customer
     * and currencyCode may be null. The nullable result must be checked before a price is shown.
     */
    suspend fun getSimplePrice(
        connections: List<ConnectionRequest>,
        passengers: List<PassengerRequest>,
        bookingFlow: String,
        customer: Customer?,
        cabinCodes: List<String>,
        currencyCode: String?
    ): SimplePrice?

    fun isFeatureEnabled(): Boolean

    /**
     * This lookup and the three after it are keyed only by shoppingCartLinkHref and return
     * nullable types. Each caller must handle a null result separately from a thrown exception.
     */
    suspend fun getFlightDetails(shoppingCartLinkHref: String): FlightDetails?

    suspend fun getPriceDetails(shoppingCartLinkHref: String): PriceDetailsResponse?

    suspend fun getTicketConditions(shoppingCartLinkHref: String): TicketConditionsResponse?

    suspend fun getUpgradeOffer(shoppingCartLinkHref: String): UpsellResponse?

    suspend fun getDashboard(): Dashboard?

    /** Returns the commercial cabins. */
    suspend fun getCommercialCabins(): List<CommercialCabin>

    /** Returns the passenger types. */
    suspend fun getPassengerTypes(bookingFlow: String): List<PassengerType>

    /** Returns the personal information of the customer. */
    suspend fun getPersonalInformation(): PersonalInformation

    /** Returns flight content data. */
    suspend fun getFlightContentData(localDepartureDate: String, carrierCodeId: String, flightNumber: String): FlightContentData

    /** Returns a list of flights corresponding to the given flight ids. */
    @Throws(TravelApiException::class)
    suspend fun getFlights(flightIds: List<String>): List<Flight>

    /** Returns a list of destinations pictures corresponding to the given codes. */
    suspend fun getDestinationsPictures(
        iataCodes: List<String>,
        isFeatured: Boolean? = null,
        localCode: String? = null,
        hasFlightDetails: Boolean? = null
    ): List<DestinationPicture>

    /** Returns stopovers reference data. */
    suspend fun getStopovers(bookingFlow: String): Stopovers

    /**
     * Has the same parameter and return type as getUpgradeOffer. postUpgradeOffers also returns
     * UpsellResponse but takes a body and an isUpgradeOnly flag instead.
     */
    suspend fun getUpsellResponse(shoppingCartLinkHref: String): UpsellResponse?

    /** Posts upgrade offers request and returns the upgrade offers response. */
    suspend fun postUpgradeOffers(isUpgradeOnly: Boolean, body: UpgradeOffersRequest): UpsellResponse?

    /** Posts search context passengers request and returns the search context passengers response. */
    suspend fun postSearchContextPassengers(request: SearchContextPassengersRequest): SearchContextPassengersResponse?

    /** Posts search context request and returns the search context response. */
    suspend fun postSearchContext(): SearchContextResponse?

    fun getDeepLinkUrl(localDepartureDate: String, carrierCode: String, flightNumber: String, departureCode: String?, arrivalCode: String?): String?

    suspend fun getStopoversForDeepLink(bookingFlow: String, departureCode: String?, arrivalCode: String?): StopoversPair?

    /** Returns timeToThink product data. */
    suspend fun getTimeToThinkProduct(shoppingCartLinkHref: String, selectedProductCode: String?): TimeToThinkProductResponse?

    /** Returns booking flow upgrade order details. */
    suspend fun getUpgradeOrder(shoppingCartId: String, flow: String): UpgradeOrderData?

    @Throws(TravelApiException::class)
    suspend fun updateTravelCompanion(travelCompanion: TravelCompanion): TravelCompanions

    /** Posts itinerary to search context request and returns the search context itinerary response. */
    suspend fun postSearchContextItinerary(request: SearchContextItineraryRequest): SearchContextItineraryResponse?

    /** Posts upgrade request and returns the search context upgrade response. */
    suspend fun postSearchContextForUpgrade(request: SearchContextForUpgradeRequest): SearchContextForUpgradeResponse?

    /** Returns the deals reference data (cabins, trip types, origins and defaults) of a booking flow. */
    suspend fun getDealsReferenceData(bookingFlow: String): DealsReferenceDataResponse

    /** Returns the top deals per destination zone from the request's origin. */
    suspend fun getTopDeals(request: TopDealsRequest): TopDeals

    /** Returns all deals of one zone, from the zone's all-deals link. */
    suspend fun getAllDeals(allDealsUrl: String): AllDeals
}
