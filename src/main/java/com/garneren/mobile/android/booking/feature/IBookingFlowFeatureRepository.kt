package com.garneren.mobile.android.booking.feature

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

/**
 * Nullable return types let an implementation report absent data as null instead of throwing. The
 * non-null return types give it no such option.
 */
interface IBookingFlowFeatureRepository {

    fun clearFlightList()

    fun selectFlight(flightInformation: FlightInformation)

    fun setSearchType(searchType: SearchType)

    /**
     * This is non-null and suspending, so an implementation must either produce a token or throw.
     * Callers have no null to test.
     */
    suspend fun getSearchToken(): String

    fun setSearchId(searchId: String)

    fun setSortingType(type: FlightListSortingType)

    /**
     * State is exposed as a Flow, so observers collect updates. The setters in this interface all
     * return Unit and give nothing to read back.
     */
    fun observeBookingFlowState(): Flow<BookingFlowState>

    fun resetSearch()

    suspend fun postSearchContext(): SearchContextResponse?

    suspend fun getOriginStopover(origin: String, destination: String): Stopover?

    suspend fun getDestinationStopover(origin: String, destination: String): Stopover?

    suspend fun postPassengersContext(searchContextPassengersRequest: SearchContextPassengersRequest): SearchContextPassengersResponse?

    fun setPassengerCount(count: Int)

    fun updateContract(id: UUID, contract: Contract, isSelected: Boolean)

    fun updateFlowType(tab: FlowType, flexibleDate: Boolean)

    fun setDepartureDate(index: Int, date: LocalDate)

    /**
     * This returns a non-null String. The departureDate and flightNumber arguments are optional
     * and may be null.
     */
    suspend fun fetchTicketNumber(pnr: String, lastName: String, firstName: String, departureDate: String?, flightNumber: String?): String
    suspend fun fetchTravelCompanions(refresh: Boolean): TravelCompanions?
    suspend fun fetchSearchContextItinerary(searchType: SearchType): SearchContextItineraryResponse?
    suspend fun fetchFlightContent(
        originCode: String,
        destinationCode: String,
        searchToken: String
    ): FlightContentData?
    suspend fun fetchUpgradeSearchContext(searchToken: String): SearchContextForUpgradeResponse?
    suspend fun fetchUpgradeOffers(
        refresh: Boolean,
        upgradeOffersRequest: UpgradeOffersRequest
    ): UpsellResponse?
    suspend fun fetchCabinClasses(): List<CommercialCabin>?
    suspend fun fetchStopoversPair(
        apikey: String,
        departureCode: String?,
        arrivalCode: String?
    ): StopoversPair?
    suspend fun fetchCountryCodes(apikey: String): List<String>?
    suspend fun fetchStopovers(apikey: String): List<Stopover>?
    suspend fun fetchStopoverDetails(code: String): Stopovers?
    suspend fun fetchUpsellOffers(searchToken: String): UpsellResponse?
    suspend fun fetchTimeToThinkProduct(searchToken: String): TimeToThinkProductResponse?
    suspend fun fetchSimplePrice(): SimplePrice?
    suspend fun fetchBookingFlowState(): BookingFlowState?
    suspend fun fetchDashboard(): Dashboard
    /**
     * Like fetchDashboard, this has a non-null return, so a failure cannot be reported as null.
     */
    suspend fun fetchPersonalInformation(): PersonalInformation
    suspend fun fetchPaxDetails(): PaxDetailsData?
    suspend fun loadPaxDetails(
        pnrLocator: String,
        forceLoading: Boolean,
        lastName: String?
    ): PaxDetailsData?
    suspend fun updateBookingStatus(pnrLocator: String, isMyBooking: Boolean)
    /**
     * A null bookingSearchPreferences is accepted, but pnrLocator is always required.
     */
    suspend fun saveSearchPreferences(pnrLocator: String, bookingSearchPreferences: BookingSearchPreferences?)
    @Throws(TravelApiException::class)
    suspend fun fetchFlights(uuids: List<String>): List<Flight>?

    fun setSearchResult(result: SearchResult?)

    suspend fun saveSuggestedSearch(content: SuggestedSearchCardContent)

    fun setNotificationTypes(notificationTypes: List<FlightListStoredNotificationType>)

    /**
     * This declares the same TravelApiException as fetchFlights. The result is nullable, so a call
     * that completes can still yield null.
     */
    @Throws(TravelApiException::class)
    suspend fun addTravelCompanion(travelCompanion: TravelCompanion): TravelCompanions?

    fun updateSearchDates(
        searchId: String,
        clear: Boolean,
        isLoading: Boolean,
        lowFareDate: LocalDate?
    )

    suspend fun submitSearch(
        entryPoint: AnalyticsEntryPoint,
        currentTab: SearchType,
        searchId: String,
        customer: Customer,
        settings: String?
    )

    fun setPassengerDetailsState(state: PassengerDetailsState)

    fun setBookingFlowState(state: BookingFlowState)

    fun setSelectedTab(tab: Int)

    fun setSearchFlags(isLoading: Boolean, isError: Boolean, isInitial: Boolean, tab: FlowType)

    fun updateSearchFlags(flowType: FlowType)

    /**
     * Unlike most setters here, this one suspends, so it can only be called from a coroutine.
     */
    suspend fun setPaxDetailsList(list: List<PassengerTypeData>)

    fun clearPassengerSelection()

    /**
     * The value, isOrigin and isDestination parameters default to null, so callers may omit them.
     * The title parameter has no default and must always be given. isOrigin and isDestination are
     * Int?, not Boolean.
     */
    fun updateAnonymousSelection(
        action: PassengerActionType,
        type: PassengerTypeEnum,
        value: LocalDate? = null,
        title: String,
        isOrigin: Int? = null,
        isDestination: Int? = null
    )

    fun updateLowestFaresSelection(fareInformation: LowestFareDateInformation, index: Int)

    fun setAvailableOffersIndex(index: Int, offers: DataState<AvailableOffersResponse>)

    fun setTimeToThinkData(timeToThinkData: BookingTimeToThinkData?)

    fun clearBookingFlow()

    fun setTransactionId(transactionId: UUID)

    fun setFlightSelection(index: Int, info: FlightInformation)

    fun setOffersSelection(
        fareInformation: LowestFareDateInformation,
        flowType: FlowType,
        response: LowestFareOffersResponse?,
        index: Int
    )

    /**
     * Every argument is nullable, and callers may pass null for any of them.
     */
    fun setStopovers(origin: Stopover?, destiantion: Stopover?, orderId: String?, searchType: SearchType?)

    fun setLowestFareDate(index: Int, fareInformation: LowestFareDateInformation)

    fun setAdditionalData(searchId: String)

    fun clearPriceDetails()

    fun setUpsellsIndex(index: Int, upsellResponse: DataState<UpsellResponse>)

    fun clearUpsellIndex()

    fun setUpgradeState(upgrade: Boolean)

    fun hasPendingPassengerSelection(): Boolean

    fun clearTabListIndex()

    fun setFlightSearchState(isActive: Boolean)

    /**
     * These four get* calls each take only a searchToken and return a nullable response.
     */
    suspend fun getFlightDetails(searchToken: String): FlightDetails?

    suspend fun getPriceDetails(searchToken: String): PriceDetailsResponse?

    suspend fun getTicketConditions(searchToken: String): TicketConditionsResponse?

    suspend fun getUpgradeOffer(searchToken: String): UpsellResponse?

    suspend fun fetchUpgradeOrder(orderId: String, searchToken: String): UpgradeOrderData?

    fun setOrderId(orderId: String?)

    fun setSelectedOfferId(offerId: String?)

    fun selectUpsellProduct(index: Int, product: UpsellFlightProduct)

    fun setSuggestedSearches(suggestedSearches: List<SuggestedSearchData>)

    fun setSearchContextPassengers(response: SearchContextPassengersResponse)

    fun setPaxDetailsState(state: DataState<PaxDetailsData>)

    fun setSearchContextItinerary(response: SearchContextItineraryResponse)

    fun setPassengersForBirthDateSelection(passengers: List<PassengerDataForBirthDateSelection>)

    /**
     * This is the bulk form of setDepartureDate. Each Pair holds the Int and the LocalDate that
     * setDepartureDate takes as separate arguments.
     */
    fun setDepartureDates(dates: List<Pair<Int, LocalDate>>)

    fun updateStopover(index: Int, stopover: Stopover, isOrigin: Boolean)

    fun setCustomer(customer: Customer)

    fun setEntryPoint(entryPoint: AnalyticsEntryPoint)

    /**
     * The returnDate parameter is nullable, while departureDate is always required.
     */
    fun setTravelDates(index: Int, departureDate: LocalDate, returnDate: LocalDate?)

    fun clearSearchContext()

    fun setCurrentBoundIndex(index: Int)

    fun setLoading(isLoading: Boolean)

    fun setFlexibleDates(isFlexible: Boolean)

}
