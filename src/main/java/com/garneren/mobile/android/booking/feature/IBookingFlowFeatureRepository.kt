/*
 * Declares what the booking flow uses to read and change booking flow state and to reach the
 * remote data it needs. Non-suspending members set, clear or query parts of that state, several of
 * them addressed by an Int index. Suspending members do the lookups, fetches and submissions. Most
 * of those that return a value return a nullable one. State is read either as a Flow through
 * observeBookingFlowState or once through fetchBookingFlowState. The search-token calls take a
 * non-null String, while getSearchToken yields String?, so a caller must settle the null case
 * first.
 */
package com.garneren.mobile.android.booking.feature

import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationTopDeal
import com.garneren.mobile.android.booking.feature.entity.topdeals.alldeals.AllDeals
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealLocation
import com.garneren.mobile.android.booking.feature.entity.topdeals.topdeals.TopDeals
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealsReferenceDataResponse
import com.garneren.mobile.android.apolloclient.model.flightcontent.FlightContentData
import com.garneren.mobile.android.booking.feature.entity.lowestfares.SimplePrice
import com.garneren.mobile.android.booking.feature.entity.passengerfields.PaxDetailsData
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListStoredNotificationType
import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareDateInformation
import com.garneren.mobile.android.booking.feature.model.paxdetails.BookingTimeToThinkData
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerDetailsState
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.search.BookingSearchPreferences
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.model.upgrade.UpgradeOrderData
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.DataState
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchCardContent
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchData
import com.garneren.mobile.android.booking.feature.util.PassengerActionType
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopovers
import com.garneren.mobile.android.feature.referencedata.domain.model.StopoversPair
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformation
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanion
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanions
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.garneren.mobile.android.travelapi.inspire.entity.SearchResult
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.AvailableOffersResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.flight_details.FlightDetails
import com.garneren.mobile.android.travelapi.offers.model.offers.lowest_fare_offers.response.LowestFareOffersResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.related_products.response.TimeToThinkProductResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellFlightProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellResponse
import com.garneren.mobile.android.travelapi.offers.model.price_details.PriceDetailsResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextForUpgradeResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextItineraryResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextPassengersRequest
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextPassengersResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextResponse
import com.garneren.mobile.android.travelapi.offers.model.ticket_conditions.TicketConditionsResponse
import com.garneren.mobile.android.travelapi.offers.model.upgrade_offers.UpgradeOffersRequest

import java.time.LocalDate
import java.util.UUID

import kotlinx.coroutines.flow.Flow

interface IBookingFlowFeatureRepository {

    /**
     * This is one of several reset members with no parameters, along with resetSearch,
     * clearBookingFlow, clearSelection, clearSearchResult and clearPassengerSelection. Because
     * none takes an argument, the scope of each is fixed by the implementation.
     */
    fun clearFlightList()

    /**
     * Takes one FlightInformation with no index, unlike updateFlightInformation, which names the
     * slot to change by an Int index.
     */
    fun selectFlight(flightInformation: FlightInformation)

    /**
     * A SearchType is also passed directly to fetchSearchContextItinerary and submitSearch, and as
     * a nullable value to setSearchStopovers.
     */
    fun setSearchType(searchType: SearchType)

    /**
     * This is nullable and suspending: callers read a missing token as an empty one.
     */
    suspend fun getSearchToken(): String?

    fun setSearchId(searchId: String?)

    fun setSortingType(type: FlightListSortingType)

    /**
     * Not suspending: the Flow is returned at once, and values reach a caller only while it
     * collects. fetchBookingFlowState gives a single BookingFlowState from a coroutine, and
     * setBookingFlowState replaces the state with a whole one.
     */
    fun observeBookingFlowState(): Flow<BookingFlowState>

    fun resetSearch()

    /**
     * Takes no arguments, so whatever it sends comes from the implementation's own state. A null
     * result has to be handled by the caller.
     */
    suspend fun postSearchContext(): SearchContextResponse?

    suspend fun getOriginStopover(origin: String, destination: String): Stopover?

    suspend fun getDestinationStopover(origin: String, destination: String): Stopover?

    suspend fun searchStopovers(query: String): List<Stopover>

    /**
     * Unlike postSearchContext, the request is passed in. The result is nullable, but
     * setPassengerContext takes a non-null SearchContextPassengersResponse, so null must be
     * filtered out before the two are chained.
     */
    suspend fun postPassengersContext(searchContextPassengersRequest: SearchContextPassengersRequest): SearchContextPassengersResponse?

    fun setPassengerCount(count: Int)

    /**
     * A Contract is addressed by its UUID, and isSelected passes the selection state directly.
     */
    fun updateContract(uuid: UUID, contract: Contract, isSelected: Boolean)

    /**
     * Differs from setFlowType only by isSearchChanged, which lets the caller say whether the
     * search changed along with the flow type.
     */
    fun updateFlowType(flowType: FlowType, isSearchChanged: Boolean)

    fun setFlowType(flowType: FlowType)

    /**
     * The Int picks the entry whose date is set. setDatePairs does the same for many entries in
     * one call.
     */
    fun setDepartureDate(index: Int, date: LocalDate)

    /**
     * This returns a nullable String. The last two arguments are optional and may be null.
     */
    suspend fun fetchTicketNumber(departureDateTime: String, airlineCode: String, flightNumber: String, origin: String?, destination: String?): String?
    suspend fun fetchTravelCompanions(refresh: Boolean): TravelCompanions?
    suspend fun fetchSearchContextItinerary(searchType: SearchType): SearchContextItineraryResponse?
    suspend fun fetchFlightContent(
        date: String,
        airlineCode: String,
        flightNumber: String
    ): FlightContentData?
    suspend fun fetchUpgradeSearchContext(searchToken: String): SearchContextForUpgradeResponse?
    suspend fun fetchUpgradeOffers(
        isLeisure: Boolean,
        upgradeOffersRequest: UpgradeOffersRequest
    ): UpsellResponse?
    suspend fun fetchCabinClasses(): List<CommercialCabin>
    /**
     * Both location codes may be null, and so may the result. fetchStopovers takes only the
     * bookingType and returns a Stopovers?.
     */
    suspend fun fetchStopoversPair(
        bookingType: String,
        originCode: String?,
        destinationCode: String?
    ): StopoversPair?
    suspend fun fetchCountryCodes(bookingFlowInitializationLink: String): List<String>
    suspend fun fetchStopovers(bookingType: String): Stopovers?
    suspend fun fetchUpsellOffers(searchToken: String): UpsellResponse?
    suspend fun fetchTimeToThinkProduct(productId: String): TimeToThinkProductResponse?
    suspend fun fetchSimplePrice(): SimplePrice?
    suspend fun fetchBookingFlowState(): BookingFlowState
    suspend fun fetchDashboard(): Dashboard?
    /**
     * Unlike fetchDashboard, this has a non-null return, so a failure cannot be reported as null.
     */
    suspend fun fetchPersonalInformation(): PersonalInformation
    /**
     * Takes no key, whereas loadPaxDetails is given a pnrLocator, a forceLoading flag and an
     * optional lastName. Both return PaxDetailsData?, which setPaxDetailsState accepts once it is
     * wrapped in a DataState.
     */
    suspend fun fetchPaxDetailsData(): PaxDetailsData?
    /**
     * The picture URL of the first of the given destinations, or "" when there is none.
     */
    suspend fun getDestinationPicture(codes: List<String>): String
    suspend fun loadPaxDetails(
        pnrLocator: String,
        forceLoading: Boolean,
        lastName: String?
    ): PaxDetailsData?
    suspend fun updateBookingStatus(bookingType: String, resetPaxCabinSelection: Boolean)
    /**
     * A null searchPreferences is accepted, but bookingType is always required.
     */
    suspend fun saveSearchPreferences(bookingType: String, searchPreferences: BookingSearchPreferences?)
    @Throws(TravelApiException::class)
    suspend fun fetchFlights(uuids: List<String>): List<Flight>?

    fun setSearchResult(result: SearchResult?)

    /**
     * Saves one SuggestedSearchCardContent and suspends. setSuggestedSearches, by contrast, takes
     * a whole list of SuggestedSearchData and does not suspend.
     */
    suspend fun saveSuggestedSearch(content: SuggestedSearchCardContent)

    fun setNotificationTypes(notificationTypes: List<FlightListStoredNotificationType>)

    /**
     * Returns the same TravelCompanions? type as fetchTravelCompanions, and also declares
     * TravelApiException for Java callers.
     */
    @Throws(TravelApiException::class)
    suspend fun addTravelCompanion(travelCompanion: TravelCompanion): TravelCompanions?

    fun updateSearchDates(
        id: String,
        isSelected: Boolean,
        isAdd: Boolean,
        date: LocalDate?
    )

    /**
     * Returns Unit, so any outcome reaches the caller only through other members, such as the Flow
     * from observeBookingFlowState, or through an exception. customerInfo and cabinClass are
     * nullable, while the entry point, search type and booking type are required.
     */
    suspend fun submitSearch(
        entryPoint: AnalyticsEntryPoint,
        searchType: SearchType,
        bookingType: String,
        customerInfo: Customer?,
        cabinClass: String?
    )

    fun setPassengerDetailsState(state: PassengerDetailsState)

    /**
     * Takes a complete BookingFlowState, unlike the many setters here that each change a single
     * value.
     */
    fun setBookingFlowState(state: BookingFlowState)

    fun setSelectedTab(tab: Int)

    /**
     * Sets four values in one call. The flowType is the same FlowType that setFlowType and
     * updateFlowType take.
     */
    fun setSearchFlags(isBookNBuyHolidayDeeplink: Boolean, isRewardSelected: Boolean, isUMFlow: Boolean, flowType: FlowType)

    /**
     * This is the only passenger-selection member that suspends. updatePassengerSelection and
     * clearPassengerSelection are plain calls.
     */
    suspend fun updatePassengerTypes(list: List<PassengerTypeData>)

    fun clearPassengerSelection()

    /**
     * The date and the two amounts default to null, so callers may omit them. The customerId
     * parameter has no default and must always be given.
     */
    fun updatePassengerSelection(
        action: PassengerActionType,
        type: PassengerTypeEnum,
        date: LocalDate? = null,
        customerId: String,
        minAvailableAge: Int? = null,
        maxAvailableAge: Int? = null
    )

    /**
     * LowestFareDateInformation is passed with an Int index here, in setLowestFareDate and in
     * setLowestFareOffer. setLowestFareOffer also takes a FlowType and a nullable
     * LowestFareOffersResponse.
     */
    fun setLowestFareSelection(fareInformation: LowestFareDateInformation, index: Int)

    /**
     * Each index gets its own DataState of AvailableOffersResponse, set one index per call.
     */
    fun setAvailableOffersState(index: Int, offers: DataState<AvailableOffersResponse>)

    fun setTimeToThinkData(timeToThinkData: BookingTimeToThinkData?)

    fun clearBookingFlow()

    fun setTransactionId(transactionId: UUID)

    /**
     * Replaces the FlightInformation at the given index, whereas selectFlight takes one with no
     * index.
     */
    fun updateFlightInformation(index: Int, info: FlightInformation)

    fun setLowestFareOffer(
        fareInformation: LowestFareDateInformation,
        flowType: FlowType,
        response: LowestFareOffersResponse?,
        index: Int
    )

    /**
     * All four arguments are nullable, so a single call can set origin, destination, cabin class
     * and search type together or leave any of them null.
     */
    fun setSearchStopovers(origin: Stopover?, destination: Stopover?, cabinClassCode: String?, searchType: SearchType?)

    fun setLowestFareDate(index: Int, fareInformation: LowestFareDateInformation)

    fun setDestinationCode(searchId: String)

    fun resetPriceDetails()

    /**
     * Upsell state and upsell products are both keyed by connectionIndex. clearUpsellState takes
     * no index.
     */
    fun setUpsellState(connectionIndex: Int, callState: DataState<UpsellResponse>)

    fun clearUpsellState()

    fun setUpgradeMode(upgrade: Boolean)

    /**
     * A plain Boolean query with no suspension, so it can be checked from non-coroutine code.
     */
    fun hasPendingSelection(): Boolean

    fun clearSelection()

    fun clearSearchResult()

    fun setFlightSearchEnabled(isActive: Boolean)

    fun setCurrency(selectedCabinClassCode: String)

    fun setAnonymousMode(isAnonymous: Boolean)

    fun setLoading(isLoading: Boolean)

    /**
     * getFlightDetails, getPriceDetails, getTicketConditions and getUpgradeOffer each take a
     * search token as a non-null String. Each returns a nullable response that the caller must
     * check.
     */
    suspend fun getFlightDetails(searchToken: String): FlightDetails?

    suspend fun getPriceDetails(searchToken: String): PriceDetailsResponse?

    suspend fun getTicketConditions(searchToken: String): TicketConditionsResponse?

    suspend fun getUpgradeOffer(searchToken: String): UpsellResponse?

    suspend fun createUpgradeOrder(orderId: String, searchToken: String): UpgradeOrderData?

    fun setSearchCode(orderId: String?)

    fun setUpsellProduct(connectionIndex: Int, flightProduct: UpsellFlightProduct)

    fun setSuggestedSearches(suggestedSearches: List<SuggestedSearchData>)

    /**
     * Takes a non-null SearchContextPassengersResponse, the type that postPassengersContext
     * returns as nullable.
     */
    fun setPassengerContext(response: SearchContextPassengersResponse)

    fun setPaxDetailsState(state: DataState<PaxDetailsData>)

    /**
     * Takes a non-null SearchContextItineraryResponse, the type that fetchSearchContextItinerary
     * returns as nullable.
     */
    fun setItineraryContext(response: SearchContextItineraryResponse)

    /**
     * Passes all passengers in one list rather than one per call.
     */
    fun setBirthDateSelections(passengers: List<PassengerDataForBirthDateSelection>)

    /**
     * This is the bulk form of setDepartureDate. Each Pair holds the Int and the LocalDate that
     * setDepartureDate takes as separate arguments; a pair with a null in it is skipped.
     */
    fun setDatePairs(dates: List<Pair<Int?, LocalDate?>>)

    /**
     * Sets a Stopover at an index. isStationTypeAirport is a plain Boolean that every caller must
     * supply.
     */
    fun setStopover(index: Int, stopover: Stopover, isStationTypeAirport: Boolean)

    /**
     * Requires a non-null Customer, whereas submitSearch accepts customerInfo as Customer?.
     */
    fun setCustomer(customer: Customer)

    /**
     * submitSearch also takes an AnalyticsEntryPoint as its first argument.
     */
    fun trackEntryPoint(entryPoint: AnalyticsEntryPoint)

    /**
     * The endDate parameter is nullable, while startDate is always required.
     */
    fun setDateRange(connectionIndex: Int, startDate: LocalDate, endDate: LocalDate?)

    fun setSelectedIndex(index: Int)


    /** Deals reference data (cabins, trip types, default origin) of a booking flow (LEISURE, ...). */
    suspend fun getReferenceDataForDeals(bookingFlow: String): DealsReferenceDataResponse?

    /** Top deals per zone from an origin; kept in memory for an hour per origin. */
    suspend fun getTopDeals(origin: DealLocation): TopDeals

    /** All deals of a zone, read from the zone's all-deals link. */
    suspend fun getAllDeals(zoneCode: String, allDealsUrl: String): AllDeals

    /** Keeps the deal the booking flow is started with. */
    fun selectTopDeal(deal: HomePageInspirationTopDeal)

}
