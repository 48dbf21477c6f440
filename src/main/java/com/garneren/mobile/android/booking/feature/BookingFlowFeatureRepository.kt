/*
 * Exposes the booking flow to its callers by routing each call to one of three collaborators: the
 * store repository, the component and the stopover use case. The store repository holds
 * BookingFlowState and accepts BookingFlowAction dispatches. The component performs the data
 * calls. The use case looks up airports. Most setters only build one action, or a MultipleActions
 * batch, and dispatch it, so shared state changes only through the store and is read back through
 * its bookingFlowState flow. Several suspend methods first take a snapshot of that state and build
 * requests from it, and fetchPaxDetailsData requires an earlier successful passenger fields call.
 * The deals section adds its own per-instance state: a top-deals memory cache and the last
 * selected deal.
 */
package com.garneren.mobile.android.booking.feature

import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationTopDeal
import com.garneren.mobile.android.booking.feature.entity.topdeals.alldeals.AllDeals
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealLocation
import com.garneren.mobile.android.booking.feature.entity.topdeals.topdeals.TopDeals
import com.garneren.mobile.android.booking.feature.internal.memory.TopDealsMemoryCache
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.request.TopDealsOriginRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.request.TopDealsRequest
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealsReferenceDataResponse
import com.garneren.mobile.android.apolloclient.model.flightcontent.FlightContentData
import com.garneren.mobile.android.booking.feature.entity.lowestfares.SimplePrice
import com.garneren.mobile.android.booking.feature.entity.passengerfields.PaxDetailsData
import com.garneren.mobile.android.booking.feature.extension.buildConnectionRequests
import com.garneren.mobile.android.booking.feature.extension.toBookingTypeLabel
import com.garneren.mobile.android.booking.feature.extension.toCustomer
import com.garneren.mobile.android.booking.feature.extension.toOrderIdentificationValues
import com.garneren.mobile.android.booking.feature.internal.IBookingFlowFeatureComponent
import com.garneren.mobile.android.booking.feature.internal.extension.toUpdateTabsAction
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowAction
import com.garneren.mobile.android.booking.feature.internal.store.IBookingFlowFeatureStoreRepository
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListStoredNotificationType
import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareDateInformation
import com.garneren.mobile.android.booking.feature.model.flightlist.util.LowestFareUtil
import com.garneren.mobile.android.booking.feature.model.paxdetails.BookingTimeToThinkData
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerDetailsState
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.search.BookingSearchPreferences
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.model.search.extension.toPassengerRequests
import com.garneren.mobile.android.booking.feature.model.upgrade.UpgradeOrderData
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.DataState
import com.garneren.mobile.android.booking.feature.suggestedsearch.extension.toSortedPassengerTypeData
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchCardContent
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchData
import com.garneren.mobile.android.booking.feature.util.OffersPassengerDataTypeUtil
import com.garneren.mobile.android.booking.feature.util.PassengerActionType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopovers
import com.garneren.mobile.android.feature.referencedata.domain.model.StopoversPair
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetStopoverUseCase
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
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextForUpgradeRequest
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextForUpgradeResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextItineraryRequest
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextItineraryResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextPassengersRequest
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextPassengersResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextResponse
import com.garneren.mobile.android.travelapi.offers.model.ticket_conditions.TicketConditionsResponse
import com.garneren.mobile.android.travelapi.offers.model.upgrade_offers.UpgradeOffersRequest

import java.time.LocalDate
import java.util.UUID

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Holds no booking state of its own except the deals cache and selectedTopDeal; everything else is
 * written by dispatching actions to bookingFlowStore and read back from its bookingFlowState flow,
 * so two instances sharing one store see the same booking state.
 */
internal class BookingFlowFeatureRepository(
    private val component: IBookingFlowFeatureComponent,
    private val bookingFlowStore: IBookingFlowFeatureStoreRepository,
    private val getStopoverUseCase: IGetStopoverUseCase
) : IBookingFlowFeatureRepository {
    /**
     * first() suspends until the store's flow emits once and returns that value, so callers get a
     * one-time snapshot that later dispatches do not update; the fetch methods below that build
     * requests all rely on this snapshot.
     */
    override suspend fun fetchBookingFlowState(): BookingFlowState {
        return bookingFlowStore.bookingFlowState.first()
    }

    /**
     * The restored state goes through the store as a LoadState action, the same dispatch path
     * every other change here uses, rather than being assigned anywhere directly.
     */
    override fun setBookingFlowState(savedState: BookingFlowState) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.LoadState(savedState))
    }

    /**
     * Returns the live flow itself, in contrast to fetchBookingFlowState, so collectors keep
     * receiving each state the store emits after later dispatches.
     */
    override fun observeBookingFlowState(): Flow<BookingFlowState> {
        return bookingFlowStore.bookingFlowState
    }

    override suspend fun getSearchToken(): String? = component.getAuthToken()

    override suspend fun fetchCabinClasses(): List<CommercialCabin> = component.getCommercialCabins()

    override suspend fun fetchTravelCompanions(includeContractData: Boolean): TravelCompanions? =
        component.getTravelCompanions(includeContractData)

    override suspend fun fetchPersonalInformation(): PersonalInformation =
        component.getPersonalInformation()

    @Throws(TravelApiException::class)
    override suspend fun addTravelCompanion(travelCompanion: TravelCompanion): TravelCompanions? =
        component.updateTravelCompanion(travelCompanion)

    /**
     * A null list from the component is turned into an empty list, so callers never have to handle
     * null here.
     */
    override suspend fun fetchCountryCodes(market: String): List<String> = component.getCabinNames(market).orEmpty()

    /**
     * Sends a single AddFlightConnection action and touches no other part of the state.
     */
    override fun resetSearch() {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.AddFlightConnection)
    }

    override fun clearBookingFlow() {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.ClearSelectedLocation)
    }

    override fun clearFlightList() {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.ClearPassengerDetailsCache)
    }

    /**
     * The origin comes from the saved preferences when present, otherwise from a lookup by
     * originCode through the use case; if both give null, no origin action is sent. Example:
     * preferences null and a code the use case resolves gives the batch
     * DefaultLocationLoaded(origin, true), DefaultAirportLoaded, ReferenceCabinClassesLoaded.
     */
    override suspend fun saveSearchPreferences(originCode: String, preferences: BookingSearchPreferences?) {
        val originStopover = preferences?.origin ?: getStopover(originCode)

        // listOfNotNull drops each absent optional action, while DefaultAirportLoaded and
        // ReferenceCabinClassesLoaded are always included; the cabin code is skipped when null or
        // empty, and the commercial cabins are fetched before anything is dispatched, so a failing
        // fetch sends nothing.
        val actions =
            listOfNotNull(
                originStopover?.let { BookingFlowAction.DefaultLocationLoaded(it, true) },
                preferences?.destination?.let { BookingFlowAction.DefaultLocationLoaded(it, false) },
                BookingFlowAction.DefaultAirportLoaded,
                preferences?.cabinClassCode?.takeIf { it.isNotNullOrEmpty() }?.let { BookingFlowAction.DefaultCabinClassLoaded(it) },
                BookingFlowAction.ReferenceCabinClassesLoaded(component.getCommercialCabins())
            )
        // All actions go in one MultipleActions dispatch, in the order they were listed above.
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.MultipleActions(actions))
    }

    /**
     * The flag given here is stored through IsBookingWithMilesEnabled; no separate loading field
     * is written.
     */
    override fun setLoading(isLoading: Boolean) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.IsBookingWithMilesEnabled(isLoading))
    }

    override fun clearSelection() {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.SaveTravelParty)
    }

    override fun setAnonymousMode(mode: Boolean) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.ShouldShowMilesAndContractOptionState(mode))
    }

    override fun setUpgradeMode(isUpgrade: Boolean) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.CustomerLoaded(isUpgrade))
    }

    override fun clearUpsellState() {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.ClearAllConnectionStateAction)
    }

    /**
     * Stores the chosen flight for the connection at connectionIndex through SelectFlightAction.
     */
    override fun updateFlightInformation(
        connectionIndex: Int,
        flightInformation: FlightInformation
    ) {
        bookingFlowStore.dispatchBookingFlowAction(
            BookingFlowAction.SelectFlightAction(
                connectionIndex,
                flightInformation
            )
        )
    }

    /**
     * Unlike updateFlightInformation, carries no connection index; the flight is sent alone in
     * MoreInfoAndSharedFlightAction.
     */
    override fun selectFlight(flightInformation: FlightInformation) {
        bookingFlowStore.dispatchBookingFlowAction(
            BookingFlowAction.MoreInfoAndSharedFlightAction(
                flightInformation
            )
        )
    }

    override fun setUpsellProduct(
        connectionIndex: Int,
        flightProduct: UpsellFlightProduct
    ) {
        bookingFlowStore.dispatchBookingFlowAction(
            BookingFlowAction.SelectBrandedFareAction(
                connectionIndex,
                flightProduct
            )
        )
    }

    override fun setNotificationTypes(notificationsTypeList: List<FlightListStoredNotificationType>) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.StoreNotifications(notificationsTypeList))
    }

    override fun setSortingType(preferredFlightListSortingType: FlightListSortingType) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.SortingAction(preferredFlightListSortingType))
    }

    /**
     * Stores the available offers call state per connection, so loading, success and failure for
     * one connection are kept apart from the others.
     */
    override fun setAvailableOffersState(
        connectionIndex: Int,
        callState: DataState<AvailableOffersResponse>
    ) {
        bookingFlowStore.dispatchBookingFlowAction(
            BookingFlowAction.UpdateFlightsForConnectionAction(
                connectionIndex,
                callState
            )
        )
    }

    /**
     * Same per-connection pattern as setAvailableOffersState, but for the upsell call state.
     */
    override fun setUpsellState(
        connectionIndex: Int,
        callState: DataState<UpsellResponse>
    ) {
        bookingFlowStore.dispatchBookingFlowAction(
            BookingFlowAction.UpsellOffersCallStateAction(
                connectionIndex,
                callState
            )
        )
    }

    override fun setPaxDetailsState(state: DataState<PaxDetailsData>) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.PassengerFieldsCallStateAction(state))
    }

    override fun setPassengerDetailsState(state: PassengerDetailsState) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.CachePassengerDetailState(state))
    }

    /**
     * Sends RemoveFlightConnection for the given index; nothing is selected by this call.
     */
    override fun setSelectedIndex(connectionIndex: Int) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.RemoveFlightConnection(connectionIndex))
    }

    /**
     * Pairs where either the index or the date is null are skipped, and
     * ClearDOBRequiredPassengersList is always appended last, even for an empty input. Example:
     * [(0, d1), (null, d2), (1, null)] dispatches UpdateBirthDate(0, d1) then
     * ClearDOBRequiredPassengersList.
     */
    override fun setDatePairs(input: List<Pair<Int?, LocalDate?>>) {
        val actions = mutableListOf<BookingFlowAction>()
        input.forEach { (connectionIndex, outboundDate) ->
            if (connectionIndex != null && outboundDate != null) {
                actions.add(BookingFlowAction.UpdateBirthDate(connectionIndex, outboundDate))
            }
        }
        actions.add(BookingFlowAction.ClearDOBRequiredPassengersList)

        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.MultipleActions(actions))
    }

    override fun setSearchCode(searchCode: String?) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.UpdateFareOption(searchCode))
    }

    /**
     * Setting suggested searches also resets the suggested search result to null in the same
     * batch, so the two are never both filled by these setters.
     */
    override fun setSuggestedSearches(suggestedSearchData: List<SuggestedSearchData>) {
        bookingFlowStore.dispatchBookingFlowAction(
            BookingFlowAction.MultipleActions(
                BookingFlowAction.UpdateSuggestedSearchResult(null),
                BookingFlowAction.UpdateSuggestedSearchData(suggestedSearchData)
            )
        )
    }

    /**
     * The mirror of setSuggestedSearches: the result is stored and the suggested search list is
     * emptied; a null result still empties the list.
     */
    override fun setSearchResult(result: SearchResult?) {
        bookingFlowStore.dispatchBookingFlowAction(
            BookingFlowAction.MultipleActions(
                BookingFlowAction.UpdateSuggestedSearchResult(result),
                BookingFlowAction.UpdateSuggestedSearchData(emptyList())
            )
        )
    }

    /**
     * UpdateFlowType(EBT) is always sent first; search type, cabin class, origin and destination
     * are each added only when not null, with origin sent as DefaultLocationLoaded(from, true) and
     * destination as DefaultLocationLoaded(to, false).
     */
    override fun setSearchStopovers(
        from: Stopover?,
        to: Stopover?,
        cabinClassCode: String?,
        searchType: SearchType?
    ) {
        val actions =
            listOfNotNull(
                BookingFlowAction.UpdateFlowType(FlowType.EBT),
                searchType?.let { BookingFlowAction.SearchTypeAction(it) },
                cabinClassCode?.let { BookingFlowAction.DefaultCabinClassLoaded(it) },
                from?.let { BookingFlowAction.DefaultLocationLoaded(it, true) },
                to?.let { BookingFlowAction.DefaultLocationLoaded(it, false) },
            )

        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.MultipleActions(actions))
    }

    /**
     * The date selection and the passenger type update for the outbound date travel in one batch,
     * so the passenger types follow the newly chosen outbound date; inboundDate may be null.
     */
    override fun setDateRange(
        connectionIndex: Int,
        outboundDate: LocalDate,
        inboundDate: LocalDate?
    ) {
        val actions =
            listOf(
                BookingFlowAction.DateSelectionAction(
                    connectionIndex = connectionIndex,
                    outboundDate = outboundDate,
                    inboundDate = inboundDate
                ),
                BookingFlowAction.UpdatePaxTypesForSelectedTravelDate(travelDate = outboundDate)
            )

        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.MultipleActions(actions))
    }

    /**
     * The profile action is ADD when isSelected and REMOVE otherwise. Only the case isSelected
     * false with isAdd true also sends RemoveAllSelectedContracts and UpdateFlowType(EBT);
     * passenger types are refreshed only when date is not null. Example: (false, true, null) gives
     * Profile(REMOVE, id), RemoveAllSelectedContracts, UpdateFlowType(EBT).
     */
    override fun updateSearchDates(
        id: String,
        isSelected: Boolean,
        isAdd: Boolean,
        date: LocalDate?
    ) {
        val actions =
            listOfNotNull(
                BookingFlowAction.PassengerSelectionAction.Profile(
                    if (isSelected) PassengerActionType.ADD else PassengerActionType.REMOVE,
                    id
                ),
                if (isSelected || !isAdd) null else BookingFlowAction.RemoveAllSelectedContracts,
                if (isSelected || !isAdd) null else BookingFlowAction.UpdateFlowType(FlowType.EBT),
                date?.let { BookingFlowAction.UpdatePaxTypesForSelectedTravelDate(it) }
            )

        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.MultipleActions(actions))
    }

    /**
     * The miles and contract option state is always set to false and the miles flag to
     * shouldShowMilesOption. When keepCurrentFlowType is true, contracts stay and updatedFlowType
     * is not applied; when false, contracts are removed before the new flow type is set.
     */
    override fun setSearchFlags(
        shouldPerformNewSearch: Boolean,
        shouldShowMilesOption: Boolean,
        keepCurrentFlowType: Boolean,
        updatedFlowType: FlowType
    ) {
        val actions =
            listOfNotNull(
                BookingFlowAction.ShouldShowMilesAndContractOptionState(false),
                BookingFlowAction.IsBookingWithMilesEnabled(shouldShowMilesOption),
                if (keepCurrentFlowType) null else BookingFlowAction.RemoveAllSelectedContracts,
                if (!keepCurrentFlowType) BookingFlowAction.UpdateFlowType(updatedFlowType) else null,
            )

        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.MultipleActions(actions))
    }

    override fun setFlightSearchEnabled(isFlexEnabled: Boolean) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.UpdateShowFlexFares(isFlexEnabled))
    }

    /**
     * Writes the airport as origin or destination, chosen by isOrigin, for the connection at
     * connectionIndex.
     */
    override fun setStopover(
        connectionIndex: Int,
        airport: Stopover,
        isOrigin: Boolean
    ) {
        bookingFlowStore.dispatchBookingFlowAction(
            BookingFlowAction.LocationSelected(
                connectionIndex,
                airport,
                isOrigin
            )
        )
    }

    override fun setCustomer(customer: Customer) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.UpdateCustomerInfo(customer))
    }

    /**
     * The search form is cleared before the flow type is set, both inside one batch.
     */
    override fun setFlowType(flowType: FlowType) {
        bookingFlowStore.dispatchBookingFlowAction(
            BookingFlowAction.MultipleActions(
                BookingFlowAction.ClearSearchForm,
                BookingFlowAction.UpdateFlowType(flowType)
            )
        )
    }

    /**
     * The flow type is set in one dispatch, and only when keepTravelParty is false a second
     * dispatch resets the travel party and reinitialises passenger selection, so the two changes
     * are separate store updates rather than one batch.
     */
    override fun updateFlowType(flowTypeSelected: FlowType, keepTravelParty: Boolean) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.UpdateFlowType(flowTypeSelected))
        if (!keepTravelParty) {
            bookingFlowStore.dispatchBookingFlowAction(
                BookingFlowAction.MultipleActions(
                    listOf(
                        BookingFlowAction.ResetTravelParty,
                        BookingFlowAction.InitPassengerSelection
                    )
                )
            )
        }
    }

    /**
     * Clearing the itinerary context together with the search type means data stored by
     * setItineraryContext does not outlive a change of search type.
     */
    override fun setSearchType(searchType: SearchType) {
        val actions =
            listOf(
                BookingFlowAction.SearchTypeAction(searchType),
                BookingFlowAction.ClearSearchContextItineraryData
            )

        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.MultipleActions(actions))
    }

    /**
     * Sends RemoveAllPassengersExcept with the given UUID.
     */
    override fun setTransactionId(uuid: UUID) {
        bookingFlowStore.dispatchBookingFlowAction(
            BookingFlowAction.RemoveAllPassengersExcept(
                uuid
            )
        )
    }

    /**
     * The code is stored as the selected cabin class through UpdateCabinClassSelection.
     */
    override fun setCurrency(selectedCabinClassCode: String) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.UpdateCabinClassSelection(selectedCabinClassCode))
    }

    /**
     * Stores the passenger context response from postPassengersContext as the passenger types.
     */
    override fun setPassengerContext(searchContextPassengersResponse: SearchContextPassengersResponse) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.UpdatePaxTypes(searchContextPassengersResponse))
    }

    /**
     * Only removes all selected contracts; no price field is written here.
     */
    override fun resetPriceDetails() {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.RemoveAllSelectedContracts)
    }

    override fun setTimeToThinkData(data: BookingTimeToThinkData?) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.UpdateTimeToThinkData(data))
    }

    /**
     * The link is stored as recommended fare data through UpdateRecommendedFareData.
     */
    override fun setSearchId(shoppingCartLink: String?) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.UpdateRecommendedFareData(shoppingCartLink))
    }

    override fun clearSearchResult() {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.InitPassengerSelection)
    }

    /**
     * The external order response is cleared first, even when orderId is empty and null is
     * returned without a component call; since fetchPaxDetailsData only fetches passenger fields
     * while that response is set, it returns the stored pax details unchanged after this call.
     */
    override suspend fun loadPaxDetails(
        orderId: String,
        passengerFields: Boolean,
        hATEOASLink: String?
    ): PaxDetailsData? {
        sendExternalOrderResponse()
        if (orderId.isEmpty()) return null
        return component.getPaxDetails(orderId, passengerFields, hATEOASLink)
    }

    /**
     * Public but not part of the interface; clears the stored external order response by
     * dispatching ExternalOrderResponse(null).
     */
    fun sendExternalOrderResponse() {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.ExternalOrderResponse(null))
    }

    /**
     * Stores the itinerary context response; setSearchType removes it again.
     */
    override fun setItineraryContext(response: SearchContextItineraryResponse) {
        bookingFlowStore.dispatchBookingFlowAction(
            BookingFlowAction.SetSearchContextItineraryData(
                response
            )
        )
    }

    /**
     * Returns the component's feature flag; fetchStopovers uses it to decide whether to call the
     * component at all.
     */
    override fun hasPendingSelection(): Boolean = component.isFeatureEnabled()

    override fun trackEntryPoint(entryPoint: AnalyticsEntryPoint) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.UpdateParentActivity(entryPoint))
    }

    /**
     * Selects the tab for selectedDate on the connection's tab row.
     */
    override fun setDepartureDate(
        connectionIndex: Int,
        selectedDate: LocalDate
    ) {
        bookingFlowStore.dispatchBookingFlowAction(
            BookingFlowAction.UpdateTabsForConnectionAction.SelectTabAction(
                connectionIndex,
                selectedDate
            )
        )
    }

    /**
     * Two dispatches in this order: the connection's tabs are first rebuilt from the lowest fare
     * information, then the tab for its middle date is selected.
     */
    override fun setLowestFareDate(
        connectionIndex: Int,
        lowestFareCallInformation: LowestFareDateInformation
    ) {
        setLowestFareSelection(
            lowestFareInformation = lowestFareCallInformation,
            connectionIndex = connectionIndex
        )
        setDepartureDate(connectionIndex, lowestFareCallInformation.middleDate)
    }

    /**
     * Sends SwapOriginAndDestination for the given connection; no passenger count is written.
     */
    override fun setPassengerCount(connectionIndex: Int) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.SwapOriginAndDestination(connectionIndex))
    }

    /**
     * Clears the state of the given connection through ClearConnectionStateAction.
     */
    override fun setSelectedTab(connectionIndex: Int) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.ClearConnectionStateAction(connectionIndex))
    }

    /**
     * The conversion to a tabs action is done by toUpdateTabsAction, and the result is dispatched
     * as is.
     */
    override fun setLowestFareSelection(
        lowestFareInformation: LowestFareDateInformation,
        connectionIndex: Int
    ) {
        bookingFlowStore.dispatchBookingFlowAction(lowestFareInformation.toUpdateTabsAction(connectionIndex))
    }

    override fun setDestinationCode(searchId: String) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.UpdateUniqueSearchId(searchId))
    }

    /**
     * One action carries the passenger UUID, the contract and whether it is removed, so adding and
     * removing share this path.
     */
    override fun updateContract(
        uuid: UUID,
        contract: Contract,
        isRemoved: Boolean
    ) {
        bookingFlowStore.dispatchBookingFlowAction(
            BookingFlowAction.OnContractSelected(
                uuid,
                contract,
                isRemoved
            )
        )
    }

    override fun setBirthDateSelections(passengersList: List<PassengerDataForBirthDateSelection>) {
        bookingFlowStore.dispatchBookingFlowAction(
            BookingFlowAction.SetDOBRequiredPassengersList(
                passengersList
            )
        )
    }

    /**
     * Tabs are rebuilt from the middle date and both bounds, with the response passed through even
     * when null, then sent as UpdateTabsAction for this connection; unlike setLowestFareSelection,
     * the tabs come from LowestFareUtil rather than from toUpdateTabsAction.
     */
    override fun setLowestFareOffer(
        lowestFareCallInformation: LowestFareDateInformation,
        flowType: FlowType,
        lowestFareOffersResponse: LowestFareOffersResponse?,
        connectionIndex: Int
    ) {
        val updatedTabs =
            LowestFareUtil.buildLowestFareTabs(
                middleDate = lowestFareCallInformation.middleDate,
                upperBound = lowestFareCallInformation.upperBound,
                lowerBound = lowestFareCallInformation.lowerBound,
                flightIndex = connectionIndex,
                lowestFareOffersResponse = lowestFareOffersResponse,
                flowType = flowType
            )

        bookingFlowStore.dispatchBookingFlowAction(
            BookingFlowAction.UpdateTabsForConnectionAction.UpdateTabsAction(
                connectionIndex = connectionIndex,
                lowestFareTabs = updatedTabs
            )
        )
    }

    /**
     * Enables booking with miles and switches the flow type to ABT in one batch; no passenger is
     * removed here.
     */
    override fun clearPassengerSelection() {
        val actions =
            listOf(
                BookingFlowAction.IsBookingWithMilesEnabled(true),
                BookingFlowAction.UpdateFlowType(FlowType.ABT)
            )

        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.MultipleActions(actions))
    }

    override suspend fun fetchUpgradeOffers(
        showUpgradeWizardGrid: Boolean,
        upgradeOffersRequest: UpgradeOffersRequest
    ): UpsellResponse? = component.postUpgradeOffers(showUpgradeWizardGrid, upgradeOffersRequest)

    override suspend fun postPassengersContext(searchContextPassengersRequest: SearchContextPassengersRequest): SearchContextPassengersResponse? =
        component.postSearchContextPassengers(searchContextPassengersRequest)

    /**
     * Returns "" for no picture in every path: an empty code list skips the component call, any
     * exception is caught, and an empty result or a null URL falls back to "". Only the first
     * picture's URL is ever returned.
     */
    override suspend fun getDestinationPicture(codes: List<String>): String {
        if (codes.isEmpty()) return ""
        return try {
            val pictures =
                component.getDestinationsPictures(
                    iataCodes = codes
                )
            pictures.firstOrNull()?.pictureUrl ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The origin lookup takes both codes and is left to the use case.
     */
    override suspend fun getOriginStopover(
        originCode: String,
        destinationCode: String
    ): Stopover? {
        return getStopoverUseCase.getOriginStopover(originCode, destinationCode)
    }

    override suspend fun getDestinationStopover(
        originCode: String,
        destinationCode: String
    ): Stopover? {
        return getStopoverUseCase.getDestinationStopover(originCode, destinationCode)
    }

    override suspend fun searchStopovers(query: String): List<Stopover> =
        getStopoverUseCase.getStopovers(query)

    /**
     * Not an override; saveSearchPreferences uses it when preferences give no origin.
     */
    suspend fun getStopover(code: String): Stopover? {
        return getStopoverUseCase.getStopoverByCode(code)
    }

    /**
     * When hasPendingSelection is false, null is returned and the component is not called.
     */
    override suspend fun fetchStopovers(withSandbox: String): Stopovers? =
        if (hasPendingSelection()) {
            component.getStopovers(withSandbox)
        } else {
            null
        }

    /**
     * Reads a snapshot and requires the passenger fields call to be Success; any other DataState
     * throws IllegalArgumentException. With an external order response present, fresh passenger
     * fields are fetched and a copy is returned carrying that response and those fields; nothing
     * is written back to the store.
     */
    override suspend fun fetchPaxDetailsData(): PaxDetailsData? {
        val bookingFlowState = fetchBookingFlowState()

        return when (val paxDetailsCall = bookingFlowState.passengerFieldsCallState) {
            is DataState.Success -> {
                val paxDetails = paxDetailsCall.data

                if (bookingFlowState.externalOrderResponse != null) {
                    val postOrderResponse = bookingFlowState.externalOrderResponse
                    // A missing "passengerFieldsv2" link falls back to "", and so does a missing
                    // conversationStateId below. The component is still called with those values.
                    val hATEOASLink = postOrderResponse.links["passengerFieldsv2"]?.href ?: ""

                    // The conversation state id used for the request comes from the stored pax
                    // details, not from the external order response.
                    val orderIdentificationValues = paxDetails.toOrderIdentificationValues()
                    val urlToRetrieveUserDetails =
                        orderIdentificationValues.conversationStateId ?: ""

                    val passengerFields =
                        component.getPassengerFields(hATEOASLink, urlToRetrieveUserDetails)
                    paxDetails.copy(
                        postOrderResponse = postOrderResponse,
                        passengerFields = passengerFields
                    )
                } else {
                    paxDetails
                }
            }

            else -> throw IllegalArgumentException("pax details data was not successful.")
        }
    }

    /**
     * passengerAmount is sent as minAge and selectedAnonymousAmount as maxAge of the Anonymous
     * selection action; birthDate may be null.
     */
    override fun updatePassengerSelection(
        passengerActionType: PassengerActionType,
        passengerType: PassengerTypeEnum,
        date: LocalDate?,
        id: String,
        passengerAmount: Int?,
        selectedAnonymousAmount: Int?
    ) {
        bookingFlowStore.dispatchBookingFlowAction(
            BookingFlowAction.PassengerSelectionAction.Anonymous(
                type = passengerActionType,
                passengerType = passengerType,
                birthDate = date,
                id = id,
                minAge = passengerAmount,
                maxAge = selectedAnonymousAmount
            )
        )
    }

    /**
     * The list replaces the travel party through UpdateTravelParty; nothing else is sent.
     */
    override suspend fun updatePassengerTypes(passengerTypes: List<PassengerTypeData>) {
        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.UpdateTravelParty(passengerTypes))
    }

    /**
     * Every request field comes from one state snapshot: connections built with the state's own
     * search type, the travel party as passenger requests, the flow type label, the customer, a
     * one-element cabin list and the fare option. The price is returned only and not stored.
     */
    override suspend fun fetchSimplePrice(): SimplePrice? {
        val bookingFLowState = fetchBookingFlowState()

        return component.getSimplePrice(
            bookingFLowState.userInputConnections.buildConnectionRequests(
                searchType = bookingFLowState.searchType
            ),
            bookingFLowState.travelParty.toPassengerRequests(),
            bookingFLowState.flowType.toBookingTypeLabel(),
            bookingFLowState.toCustomer(),
            listOf(bookingFLowState.selectedCabinClassCode),
            bookingFLowState.fareOption
        )
    }

    override suspend fun postSearchContext(): SearchContextResponse? = component.postSearchContext()

    override suspend fun fetchStopoversPair(
        bookingType: String,
        originCode: String?,
        destinationCode: String?
    ): StopoversPair? =
        component.getStopoversForDeepLink(
            bookingType,
            originCode,
            destinationCode
        )

    @Throws(TravelApiException::class)
    override suspend fun fetchFlights(flightIds: List<String>): List<Flight>? =
        component.getFlights(
            flightIds
        )

    /**
     * The arguments are forwarded by name: date as localDepartureDate and airlineCode as
     * carrierCodeId.
     */
    override suspend fun fetchFlightContent(
        date: String,
        airlineCode: String,
        flightNumber: String
    ): FlightContentData? =
        component.getFlightContentData(
            localDepartureDate = date,
            carrierCodeId = airlineCode,
            flightNumber = flightNumber
        )

    /**
     * Passenger types for countryCode are fetched before any dispatch, so a failing call leaves
     * the state untouched.
     */
    override suspend fun submitSearch(
        parentActivity: AnalyticsEntryPoint,
        searchType: SearchType,
        countryCode: String,
        customerType: Customer?,
        cabinClassCode: String?
    ) {
        val passengerTypeCodeList = component.getPassengerTypes(bookingFlow = countryCode)
        // Each response entry becomes PassengerTypeDetails; the enum type is resolved from its
        // code and isAdult, and the other fields are copied over.
        val passengerTypeDetails = passengerTypeCodeList.map { passengerTypeResponse ->
            PassengerTypeDetails(
                type = PassengerTypeEnum.findByCode(
                    code = passengerTypeResponse.code,
                    isMajor = passengerTypeResponse.isAdult
                ),
                code = passengerTypeResponse.code,
                label = passengerTypeResponse.label,
                shortLabel = passengerTypeResponse.shortLabel,
                isAdult = passengerTypeResponse.isAdult,
                minAge = passengerTypeResponse.minAge,
                maxAge = passengerTypeResponse.maxAge
            )
        }

        // The customer is first reset to NotLoggedIn and set again only for a FlyingBlue customer
        // listed after that reset; any other value, null included, leaves just the NotLoggedIn
        // update. The cabin class update is added only when a code is given.
        val actions =
            listOfNotNull(
                BookingFlowAction.UpdateParentActivity(parentActivity),
                BookingFlowAction.UpdateCustomerInfo(Customer.NotLoggedIn()),
                BookingFlowAction.ClearPassengerDetailsCache,
                BookingFlowAction.UpdateFlowType(FlowType.EBT),
                BookingFlowAction.ResetTravelParty,
                BookingFlowAction.UpdateSupportedPassengerTypes(passengerTypeDetails),
                when (customerType) {
                    is Customer.LoggedIn.FlyingBlue -> BookingFlowAction.UpdateCustomerInfo(customerType)
                    else -> null
                },
                BookingFlowAction.SearchTypeAction(searchType),
                cabinClassCode?.let { BookingFlowAction.UpdateCabinClassSelection(it) }
            )

        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.MultipleActions(actions))
    }

    /**
     * The string is passed to the component as the key for passenger types; supported types are
     * updated first, followed by ResetTravelParty when alsoCleanContractForIt is true or
     * InitPassengerSelection otherwise.
     */
    override suspend fun updateBookingStatus(
        withTravelersData: String,
        alsoCleanContractForIt: Boolean
    ) {
        val passengerTypeList =
            OffersPassengerDataTypeUtil.toPassengerTypeDetails(component.getPassengerTypes(withTravelersData))

        val action = if (alsoCleanContractForIt) BookingFlowAction.ResetTravelParty else BookingFlowAction.InitPassengerSelection

        bookingFlowStore.dispatchBookingFlowAction(
            BookingFlowAction.MultipleActions(
                BookingFlowAction.UpdateSupportedPassengerTypes(passengerTypeList),
                action
            )
        )
    }

    /**
     * Reads a snapshot for the supported passenger types and a FlyingBlue customer, null for any
     * other customer, which feed the travel party. All location and date actions target connection
     * 0, and each card field is optional.
     */
    override suspend fun saveSuggestedSearch(withBasicDataForTheCardToDisplay: SuggestedSearchCardContent) {
        val state = fetchBookingFlowState()
        val passengerTypes = state.supportedPassengerTypes

        val userProfile =
            when (val customerInfo = state.customer) {
                is Customer.LoggedIn.FlyingBlue -> customerInfo
                else -> null
            }

        // A null or empty totalPax sends no travel party update, and a cabin code taken from the
        // pair's second value is skipped when null or empty; the flow type update, when present,
        // comes last.
        val actions =
            listOfNotNull(
                withBasicDataForTheCardToDisplay.originAirport
                    ?.let { BookingFlowAction.LocationSelected(0, it, true) },
                withBasicDataForTheCardToDisplay.destinationAirport
                    ?.let { BookingFlowAction.LocationSelected(0, it, false) },
                withBasicDataForTheCardToDisplay.cabinClass?.second?.takeIf { it.isNotNullOrEmpty() }
                    ?.let { BookingFlowAction.UpdateCabinClassSelection(it) },
                BookingFlowAction.SearchTypeAction(withBasicDataForTheCardToDisplay.searchType),
                withBasicDataForTheCardToDisplay.totalPax?.takeIf { it.isNotEmpty() }?.let {
                    val totalPassengersSelected =
                        it.toSortedPassengerTypeData(
                            flyingBlueCustomer = userProfile,
                            supportedPassengerTypes = passengerTypes
                        )
                    BookingFlowAction.UpdateTravelParty(totalPassengersSelected)
                },
                withBasicDataForTheCardToDisplay.outboundDateText?.let {
                    BookingFlowAction.DateSelectionAction(
                        connectionIndex = 0,
                        outboundDate = it,
                        inboundDate = withBasicDataForTheCardToDisplay.inboundDateText
                    )
                },
                withBasicDataForTheCardToDisplay.flowType?.let {
                    BookingFlowAction.UpdateFlowType(it)
                }
            )

        bookingFlowStore.dispatchBookingFlowAction(BookingFlowAction.MultipleActions(actions))
    }

    override suspend fun fetchTicketNumber(
        departureDateTime: String,
        airlineCode: String,
        flightNumber: String,
        origin: String?,
        destination: String?
    ): String? =
        component.getDeepLinkUrl(
            departureDateTime,
            airlineCode,
            flightNumber,
            origin,
            destination
        )

    /**
     * orderId is sent as shoppingCartId and passengerId as the flow argument.
     */
    override suspend fun createUpgradeOrder(
        orderId: String,
        passengerId: String
    ): UpgradeOrderData? =
        component.getUpgradeOrder(
            shoppingCartId = orderId,
            flow = passengerId
        )

    /**
     * The given value is forwarded as the shopping cart link href, as are the values in the three
     * getters below.
     */
    override suspend fun getFlightDetails(bookingId: String): FlightDetails? = component.getFlightDetails(shoppingCartLinkHref = bookingId)

    override suspend fun getPriceDetails(bookingId: String): PriceDetailsResponse? = component.getPriceDetails(shoppingCartLinkHref = bookingId)

    override suspend fun getTicketConditions(fareBrand: String): TicketConditionsResponse? = component.getTicketConditions(shoppingCartLinkHref = fareBrand)

    override suspend fun getUpgradeOffer(bookingId: String): UpsellResponse? = component.getUpgradeOffer(shoppingCartLinkHref = bookingId)

    override suspend fun fetchUpsellOffers(offerId: String): UpsellResponse? = component.getUpsellResponse(offerId)

    /**
     * The connections use the searchType argument rather than the state's search type, while the
     * booking flow label still comes from the state snapshot.
     */
    override suspend fun fetchSearchContextItinerary(searchType: SearchType): SearchContextItineraryResponse? {
        val bookingFlowState = fetchBookingFlowState()
        val connections =
            bookingFlowState.userInputConnections.buildConnectionRequests(
                searchType = searchType
            )

        val request =
            SearchContextItineraryRequest(
                bookingFlow = bookingFlowState.flowType.toBookingTypeLabel(),
                requestedConnections = connections
            )

        return component.postSearchContextItinerary(request = request)
    }

    /**
     * The booking id is sent as the reservationId of the upgrade request.
     */
    override suspend fun fetchUpgradeSearchContext(bookingId: String): SearchContextForUpgradeResponse? {
        val request =
            SearchContextForUpgradeRequest(
                reservationId = bookingId
            )

        return component.postSearchContextForUpgrade(request)
    }

    override suspend fun fetchDashboard(): Dashboard? = component.getDashboard()

    /**
     * The selected product code is always the fixed "mobile" value.
     */
    override suspend fun fetchTimeToThinkProduct(bookingId: String): TimeToThinkProductResponse? =
        component.getTimeToThinkProduct(shoppingCartLinkHref = bookingId, selectedProductCode = "mobile")

    // region Deals

    private val topDealsMemoryCache = TopDealsMemoryCache()

    /** The deal the booking flow was last started with. */
    private var selectedTopDeal: HomePageInspirationTopDeal? = null

    override suspend fun getReferenceDataForDeals(bookingFlow: String): DealsReferenceDataResponse? =
        component.getDealsReferenceData(bookingFlow)

    /**
     * Null code or type become "", so an origin with a null code and one with an empty code build
     * identical requests. A cache hit skips the component; on a miss the fetched deals are
     * inserted before being returned, and a failing call inserts nothing.
     */
    override suspend fun getTopDeals(origin: DealLocation): TopDeals {
        val request = TopDealsRequest(origin = TopDealsOriginRequest(code = origin.code.orEmpty(), type = origin.type.orEmpty()))
        return topDealsMemoryCache.loadTopDeals(request)
            ?: component.getTopDeals(request).also { topDealsMemoryCache.insertTopDeals(request, it) }
    }

    /**
     * Fetched from the component on every call; unlike getTopDeals, no cache is used.
     */
    override suspend fun getAllDeals(zoneCode: String, allDealsUrl: String): AllDeals =
        component.getAllDeals(allDealsUrl)

    /**
     * Kept only in this instance's field, overwriting any earlier deal; it is not dispatched, so
     * it never becomes part of BookingFlowState.
     */
    override fun selectTopDeal(deal: HomePageInspirationTopDeal) {
        selectedTopDeal = deal
    }

    // endregion
}
