/*
 * Keeps the booking flow's one BookingFlowState in a MutableStateFlow and lets callers read it
 * only as a Flow. Every change goes through dispatchBookingFlowAction, which applies each action
 * in turn as an atomic update on the state. Each action kind becomes either a direct copy of the
 * state or a call to a private extension that rebuilds one part of it: connections with their
 * locations and dates, the travel party and passenger selection, contracts, or per-connection fare
 * and flight state. Next to the emitted state, the repository keeps a private list of pending
 * passenger selection actions. The selection logic replays that list to build the selected travel
 * party, and several actions reset it.
 */
package com.garneren.mobile.android.booking.feature.internal.store

import com.garneren.mobile.android.booking.feature.extension.isUmFlowState
import com.garneren.mobile.android.booking.feature.extension.selectPassengerTypes
import com.garneren.mobile.android.booking.feature.internal.extension.applyFlyingBluePassenger
import com.garneren.mobile.android.booking.feature.internal.extension.applyPassengerSelectionActions
import com.garneren.mobile.android.booking.feature.internal.extension.assignPassengerTypes
import com.garneren.mobile.android.booking.feature.internal.extension.getProfilesForFlow
import com.garneren.mobile.android.booking.feature.internal.extension.hasNonStandardFirstPassenger
import com.garneren.mobile.android.booking.feature.internal.extension.toAnonymousPassengers
import com.garneren.mobile.android.booking.feature.internal.model.InitialPaxTypes
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowAction.PassengerSelectionAction
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowAction.UpdateTabsForConnectionAction
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.LowestFareState
import com.garneren.mobile.android.booking.feature.model.paxdetails.PassengerDetailsCache
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData.Anonymous
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.model.search.extension.getContractId
import com.garneren.mobile.android.booking.feature.model.search.extension.isEligible
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.ConnectionState
import com.garneren.mobile.android.booking.feature.state.DataState
import com.garneren.mobile.android.booking.feature.state.UserInputConnection
import com.garneren.mobile.android.booking.feature.util.PassengerActionType
import com.garneren.mobile.android.common.util.extension.isTodayOrFuture
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextPassengersResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Has no constructor arguments, so each instance owns an independent state and action list
 * starting from a default BookingFlowState.
 */
internal class BookingFlowFeatureStoreRepository : IBookingFlowFeatureStoreRepository {

    /**
     * Holds the single source of truth for the flow. Because StateFlow drops values equal to the
     * current one, a copy that changes nothing emits nothing to collectors.
     */
    private val stateFlow = MutableStateFlow(BookingFlowState())
    /**
     * Holds the pending passenger add and remove actions, kept outside BookingFlowState so they
     * are neither emitted nor replaced by LoadState. They are cleared by
     * RemoveAllPassengersExcept, ClearSearchContext, InitPassengerSelection and SaveTravelParty,
     * and by nothing else.
     */
    private var selectedPassengerActions: List<PassengerSelectionAction> = listOf()
    /**
     * Typed as Flow so consumers of the interface cannot write to the state. Collectors still
     * receive the current value first, as with any StateFlow.
     */
    override val bookingFlowState: Flow<BookingFlowState> = stateFlow

    /**
     * Serializes dispatches so each call applies its actions before another call starts. This is
     * also the only place selectedPassengerActions and stateFlow are written, since the helpers
     * run inside this method.
     */
    @Synchronized
    override fun dispatchBookingFlowAction(bookingFlowAction: BookingFlowAction) {
        // Unwraps a MultipleActions only one level deep, and the filter drops any MultipleActions
        // nested inside it instead of expanding it. For example, MultipleActions([A,
        // MultipleActions([B]), C]) applies A then C, while a plain action becomes a one-element
        // list.
        val actions = if (bookingFlowAction is BookingFlowAction.MultipleActions) {
            bookingFlowAction.actions
        } else {
            listOf(bookingFlowAction)
        }.filter { it !is BookingFlowAction.MultipleActions }

        // Each action is its own update, so later actions in a batch see the results of earlier
        // ones and collectors may see the in-between states. If one action throws, the actions
        // before it stay applied.
        actions.forEach { action ->
            stateFlow.update { state ->
                when (action) {
                    is BookingFlowAction.SwapOriginAndDestination -> state.swapOriginAndDestination(action)
                    is BookingFlowAction.ClearSelectedLocation -> state.clearSelectedLocation()
                    is BookingFlowAction.LocationSelected -> state.updateLocationSelection(
                        action.connectionIndex,
                        action.airport,
                        action.isOrigin
                    )

                    is BookingFlowAction.DefaultLocationLoaded -> state.applyDefaultLocation(
                        action.airport,
                        action.isOrigin
                    )

                    is BookingFlowAction.CustomerLoaded -> state.copy(customerLoaded = action.isLoaded)
                    is BookingFlowAction.DefaultAirportLoaded -> state.copy(originLoaded = true, destinationLoaded = true)
                    is BookingFlowAction.DateSelectionAction -> state.updateDateSelection(action)
                    is PassengerSelectionAction -> state.selectPassengers(action)
                    is BookingFlowAction.InitPassengerSelection -> state.selectPassengers(null)
                    is BookingFlowAction.UpdateParentActivity -> state.copy(analyticsEntryPoint = action.entryPoint)
                    is BookingFlowAction.UpdateTravelParty -> state.copy(travelParty = action.travelParty)
                    is BookingFlowAction.SaveTravelParty -> state.saveTravelParty()
                    is BookingFlowAction.AddFlightConnection -> state.copy(userInputConnections = state.userInputConnections + UserInputConnection())
                    is BookingFlowAction.RemoveFlightConnection -> state.copy(userInputConnections = state.userInputConnections.filterIndexed { i, _ -> i != action.connectionIndex })
                    is BookingFlowAction.SearchTypeAction -> state.copy(searchType = action.searchType)
                    is BookingFlowAction.UpdateRecommendedFareData -> state.copy(recommendedFareShoppingCartLink = action.shoppingCartLink)
                    is BookingFlowAction.UpdateTimeToThinkData -> state.copy(timeToThinkProduct = action.timeToThinkData)
                    is BookingFlowAction.SetSearchContextItineraryData -> state.copy(
                        searchContextItineraryType = action.response.itineraryType,
                        haulType = action.response.haulType,
                        availableCabinClassList = action.response.availableCabinClasses,
                        locationSpecificRemarks = action.response.remarks,
                    )

                    is BookingFlowAction.ClearSearchContextItineraryData -> state.copy(
                        searchContextItineraryType = null,
                        haulType = null,
                        availableCabinClassList = emptyList(),
                        locationSpecificRemarks = emptyList(),
                    )

                    is BookingFlowAction.UpdateSuggestedSearchResult -> state.copy(suggestedSearchResult = action.suggestedSearchResult)
                    is BookingFlowAction.UpdateSuggestedSearchData -> state.copy(suggestedSearchData = action.suggestedSearchData)
                    is BookingFlowAction.ClearSearchForm -> state.clearSearchForm()
                    is BookingFlowAction.ClearSearchContext -> state.copy(travelParty = resetPassengerTypeHolders())
                    is BookingFlowAction.DefaultCabinClassLoaded -> state.setDefaultCabinClass(action.code)
                    is BookingFlowAction.UpdateCabinClassSelection -> state.copy(
                        selectedCabinClassCode = action.code,
                    )
                    is BookingFlowAction.UpdateBirthDate -> state.updatePassengerBirthDate(action)
                    is BookingFlowAction.UpdateFlightsForConnectionAction -> state.updateFlightsForConnection(action)
                    is BookingFlowAction.SelectFlightAction -> state.selectFlight(action)
                    is BookingFlowAction.SelectBrandedFareAction -> state.selectBrandedFare(action)
                    is BookingFlowAction.MoreInfoAndSharedFlightAction -> state.copy(flightToShareOrViewDetails = action.flightInformation)
                    is UpdateTabsForConnectionAction -> state.updateTabsForConnection(action)
                    is BookingFlowAction.PassengerFieldsCallStateAction -> state.copy(passengerFieldsCallState = action.callState)
                    is BookingFlowAction.CachePassengerDetailState -> state.copy(passengerDetailsCache = PassengerDetailsCache(action.passengerDetailState.passengerForms.mapValues { it.value.saved }, action.passengerDetailState.umContactForms.mapValues { it.value.saved }))
                    is BookingFlowAction.ClearPassengerDetailsCache -> state.copy(passengerDetailsCache = null)
                    is BookingFlowAction.UpdatePostOrderResponse -> state.updatePostOrderResponse(action)
                    is BookingFlowAction.ExternalOrderResponse -> state.copy(externalOrderResponse = action.orderResponse)
                    is BookingFlowAction.UpdatePostShoppingCartResponse -> state.copy(postShoppingCartResponse = action.shoppingCartResponse)

                    is BookingFlowAction.LoadState -> action.state
                    is BookingFlowAction.UpdateCustomerInfo -> state.updateCustomerInfo(action)
                    is BookingFlowAction.UpdateUniqueSearchId -> state.updateUniqueSearchId(action)
                    is BookingFlowAction.SortingAction -> state.copy(flightListSorting = action.sorting)
                    is BookingFlowAction.UpdateFlowType -> state.updateFlowType(action)
                    is BookingFlowAction.RemoveFromTravelParty -> state.removeFromTravelParty(action)
                    is BookingFlowAction.UpdatePaxTypes -> state.updatePaxTypes(action.searchContextPassengersResponse)
                    is BookingFlowAction.UpdateSupportedPassengerTypes -> state.updateSupportedPassengerTypes(action)
                    is BookingFlowAction.RemoveAllSelectedContracts -> state.removeAllSelectedContracts()
                    is BookingFlowAction.OnContractSelected -> state.onContractSelected(action)
                    is BookingFlowAction.UpsellOffersCallStateAction -> state.updateUpsellOffersCallState(action)
                    is BookingFlowAction.ShouldShowMilesAndContractOptionState -> state.copy(shouldShowMilesAndContractOption = action.shouldShowMilesAndContractOption)
                    is BookingFlowAction.IsBookingWithMilesEnabled -> state.copy(isBookingWithMilesEnabled = action.isMilesEnabled)
                    is BookingFlowAction.SelectUpsellCabinAction -> state.selectUpsellCabin(action)
                    is BookingFlowAction.ClearAllConnectionStateAction -> state.copy(connectionStateMap = emptyMap())
                    is BookingFlowAction.ClearConnectionStateAction -> state.clearConnectionState(action)
                    is BookingFlowAction.ClearDOBRequiredPassengersList -> state.copy(paxListWithRequiredBirthDate = emptyList())
                    is BookingFlowAction.SetDOBRequiredPassengersList -> state.setDOBRequiredPassengersList(action)
                    is BookingFlowAction.StoreNotifications -> state.storeNotifications(action)
                    is BookingFlowAction.UpdatePaxTypesForSelectedTravelDate -> state.updatePaxTypesForTravelDate(action)
                    is BookingFlowAction.ReferenceCabinClassesLoaded -> state.copy(referenceCabinClasses = action.cabins)
                    is BookingFlowAction.ResetTravelParty -> state.copy(
                        travelParty = buildInitialPassengerTypes(),
                        selectedTravelParty = listOf(),
                        selectableProfiles = emptyList()
                    )
                    is BookingFlowAction.RemoveAllPassengersExcept -> state.removeAllPassengersExcept(action)
                    is BookingFlowAction.UpdateShopId -> state.copy(shopId = action.shopId)
                    is BookingFlowAction.UpdateFareOption -> state.copy(fareOption = action.fareOption)
                    is BookingFlowAction.UpdateShowFlexFares -> state.copy(shouldShowFlexFares = action.isSelected)

                    else -> {
                        // Reached by any action kind without a branch above, since MultipleActions
                        // never gets here after the filter. The exception leaves the state from
                        // earlier actions in the same batch committed and propagates out of the
                        // dispatch call.
                        throw IllegalArgumentException("Action: ${action::class.java.simpleName} is not supported.")
                    }
                }
            }
        }
    }

    /**
     * Keeps only the entry of selectedTravelParty whose uuid matches and makes it both the travel
     * party and the selection, discarding the previous travelParty entirely. If no selected
     * passenger matches, both lists end up empty.
     */
    private fun BookingFlowState.removeAllPassengersExcept(action: BookingFlowAction.RemoveAllPassengersExcept): BookingFlowState {
        // Clears the pending actions so a later replay in selectPassengers cannot re-add
        // passengers recorded before this reset.
        selectedPassengerActions = listOf()
        return selectedTravelParty.filter { it.uuid == action.uuid }.let {
            copy(
                travelParty = it,
                selectedTravelParty = it,
            )
        }
    }

    /**
     * Clears searchContextPassengerType on every travel party member but keeps its actualType, so
     * the party reverts to the types it had before any search context was applied. Anonymous
     * entries keep their birth date, and contract and other fields are left as they were.
     */
    private fun resetPassengerTypeHolders(): List<PassengerTypeData> {
        selectedPassengerActions = listOf()
        // Reads stateFlow.value instead of the state passed to the update lambda. Because every
        // write happens inside the synchronized dispatch method, this is the same value.
        return stateFlow.value.travelParty.map {
            when (it) {
                is Anonymous -> it.copy(
                    passengerTypeHolder = PassengerTypeHolder(
                        searchContextPassengerType = null,
                        actualType = it.passengerTypeHolder.actualType
                    ),
                    birthDate = it.birthDate
                )
                is PassengerTypeData.Profile -> it.copy(
                    passengerTypeHolder = PassengerTypeHolder(
                        searchContextPassengerType = null,
                        actualType = it.passengerTypeHolder.actualType
                    )
                )
            }
        }
    }

    /**
     * Picks the starting party from the current flowType: EBT, ABT, DOCT and UM each map to their
     * own InitialPaxTypes list, and any other flow type starts empty. The result then goes through
     * applyFlyingBluePassenger, which receives the customer only when it is a logged-in Flying
     * Blue customer and null otherwise.
     */
    private fun buildInitialPassengerTypes(): List<PassengerTypeData> {
        val state = stateFlow.value
        return when (state.flowType) {
            FlowType.EBT -> InitialPaxTypes.firstAdultPaxTypes
            FlowType.ABT -> InitialPaxTypes.secondAdultPaxTypes
            FlowType.DOCT -> InitialPaxTypes.thirdAdultPaxTypes
            FlowType.UM -> InitialPaxTypes.childPaxTypes
            else -> emptyList()
        }.applyFlyingBluePassenger(state.customer as? Customer.LoggedIn.FlyingBlue, state.supportedPassengerTypes)
    }

    /**
     * Sets the id only once. Later ids are ignored while the state still holds a non-null
     * uniqueSearchId, so the first search id of a session stays in place.
     */
    private fun BookingFlowState.updateUniqueSearchId(uniqueSearchId: BookingFlowAction.UpdateUniqueSearchId): BookingFlowState {
        return if (this.uniqueSearchId == null) {
            copy(uniqueSearchId = uniqueSearchId.uniqueSearchId)
        } else {
            this
        }
    }

    /**
     * Swaps the two ends of only the connection at connectionIndex. An index outside the list
     * matches no element, so the connections come back unchanged.
     */
    private fun BookingFlowState.swapOriginAndDestination(action: BookingFlowAction.SwapOriginAndDestination): BookingFlowState {
        val newConnections = userInputConnections.mapIndexed { index, connection ->
            val referenceConnection = userInputConnections.getOrNull(action.connectionIndex)
            if (index == action.connectionIndex) {
                // Null ends swap too. For example, an origin of AMS with no destination becomes no
                // origin and a destination of AMS.
                connection.copy(
                    origin = referenceConnection?.destination,
                    destination = referenceConnection?.origin
                )
            } else {
                connection
            }
        }

        return copy(userInputConnections = newConnections)
    }

    // The default location is only applied to the first connection when that slot is still empty
    private fun BookingFlowState.applyDefaultLocation(
        airport: Stopover,
        isOrigin: Boolean
    ): BookingFlowState {
        // With no connections, firstOrNull gives null, so the empty branch below runs. Mapping an
        // empty list then adds nothing, and only the loaded flag changes.
        val firstConnection = userInputConnections.firstOrNull()
        val currentLocation = firstConnection?.let {
            if (isOrigin) it.origin else it.destination
        }

        // The loaded flag is set whether or not the airport is written, so a location the user
        // already chose still marks the default as handled.
        val resultState = if (isOrigin) copy(originLoaded = true) else copy(destinationLoaded = true)

        return if (currentLocation == null) {
            val updated = resultState.userInputConnections.mapIndexed { index, connection ->
                if (index == 0) {
                    if (isOrigin) connection.copy(origin = airport)
                    else connection.copy(destination = airport)
                } else {
                    connection
                }
            }
            resultState.copy(userInputConnections = updated)
        } else {
            resultState
        }
    }

    /**
     * Replaces the origin or the destination of the connection at connectionIndex and leaves the
     * other end and the dates alone. An out-of-range index changes nothing, and no check stops
     * origin and destination from being equal.
     */
    private fun BookingFlowState.updateLocationSelection(
        connectionIndex: Int,
        airport: Stopover,
        isOrigin: Boolean
    ): BookingFlowState {
        val updated = userInputConnections.mapIndexed { index, connection ->
            if (index == connectionIndex) {
                if (isOrigin) {
                    connection.copy(origin = airport)
                } else {
                    connection.copy(destination = airport)
                }
            } else {
                connection
            }
        }
        return copy(userInputConnections = updated)
    }

    /**
     * Clears both ends of every connection while keeping their number, dates and other fields.
     */
    private fun BookingFlowState.clearSelectedLocation(): BookingFlowState {
        return copy(userInputConnections = userInputConnections.map {
            it.copy(
                origin = null, destination = null
            )
        })
    }

    /**
     * Replaces both dates of the connection at connectionIndex with the validated values, so a
     * null or rejected date in the action clears the stored one.
     */
    private fun BookingFlowState.updateDateSelection(action: BookingFlowAction.DateSelectionAction): BookingFlowState {
        val updatedConnections = userInputConnections.mapIndexed { index, connection ->
            val validOutbound = action.outboundDate?.takeIf { isTodayOrFuture(it) }

            // The return date needs a valid outbound date and must not be earlier than it, though
            // the same day is allowed. For example, outbound on the 10th and inbound on the 8th
            // keeps the 10th and drops the inbound. An outbound date in the past drops both dates.
            val validInbound = action.inboundDate?.takeIf {
                isTodayOrFuture(it) && validOutbound != null && !it.isBefore(validOutbound)
            }

            if (index == action.connectionIndex) {
                connection.copy(
                    outboundDate = validOutbound,
                    inboundDate = validInbound
                )
            } else {
                connection
            }
        }

        return copy(userInputConnections = updatedConnections)
    }

    // An action cancels a pending opposite action for the same passenger instead of being queued
    private fun updateSelectedPassengerActions(action: PassengerSelectionAction) {
        // ADD and REMOVE cancel each other. For any other action type, expected is null.
        val expected = when (action.type) {
            PassengerActionType.ADD -> PassengerActionType.REMOVE
            PassengerActionType.REMOVE -> PassengerActionType.ADD
            else -> null
        }
        // Anonymous actions must also match on passengerType, while Profile actions match on the
        // id alone. Any other action kind never cancels and is always appended.
        val oppositeAction = when (action) {
            is PassengerSelectionAction.Anonymous -> selectedPassengerActions.firstOrNull {
                it is PassengerSelectionAction.Anonymous && it.type == expected && it.passengerType == action.passengerType && it.id == action.id
            }

            is PassengerSelectionAction.Profile -> selectedPassengerActions.firstOrNull {
                it is PassengerSelectionAction.Profile && it.type == expected && it.id == action.id
            }

            else -> null
        }
        // Only the first matching opposite action is removed, and the incoming action is then
        // discarded. For example, ADD(adult, id 2) followed by REMOVE(adult, id 2) leaves neither
        // in the list, while two REMOVEs in a row are both kept.
        selectedPassengerActions = if (oppositeAction != null) {
            selectedPassengerActions - oppositeAction
        } else {
            selectedPassengerActions + action
        }
    }

    /**
     * Replaces postOrderResponse only inside a Success state with non-null data. Any other call
     * state, or Success with null data, is returned unchanged.
     */
    private fun BookingFlowState.updatePostOrderResponse(action: BookingFlowAction.UpdatePostOrderResponse): BookingFlowState =
        copy(
            passengerFieldsCallState = (passengerFieldsCallState as? DataState.Success)?.data?.let { data ->
                DataState.Success(
                    data.copy(
                        postOrderResponse = action.postOrderResponse
                    )
                )
            } ?: passengerFieldsCallState,
        )

    /**
     * A null action reinitializes the selection by dropping all pending actions. In both cases,
     * selectedTravelParty is then rebuilt from scratch by replaying the remaining actions.
     */
    private fun BookingFlowState.selectPassengers(action: PassengerSelectionAction?): BookingFlowState {
        if (action != null) {
            // Updates the field before the rebuild below so the new action, or its cancellation,
            // is part of the replay.
            updateSelectedPassengerActions(action)
        } else {
            selectedPassengerActions = listOf()
        }

        // Anonymous actions whose passengerType is not currently eligible are skipped only for
        // this rebuild. They stay in selectedPassengerActions and take effect again if a later
        // call finds them eligible.
        val passengersEligibilityList = selectPassengerTypes()
        // Computed once and used both for the replay and as the stored selectableProfiles, so the
        // two always agree after this action.
        val selectableProfiles = getProfilesForFlow()
        return copy(
            selectedTravelParty = applyPassengerSelectionActions(
                selectedPassengerActions.filter { action ->
                    when (action) {
                        is PassengerSelectionAction.Anonymous -> action.passengerType in passengersEligibilityList.map { it.type }
                        else -> true
                    }
                },
                selectableProfiles
            ),
            selectableProfiles = selectableProfiles
        )
    }

    /**
     * Applies only the first default. Once cabinClassLoaded is true, later defaults are ignored,
     * while UpdateCabinClassSelection still overwrites the code without touching the flag.
     */
    private fun BookingFlowState.setDefaultCabinClass(
        code: String
    ): BookingFlowState {
        if (cabinClassLoaded) return this
        return copy(
            selectedCabinClassCode = code,
            cabinClassLoaded = true
        )
    }

    /**
     * Sets the birth date only when the entry at that index is Anonymous. Profile entries and
     * out-of-range indexes stay unchanged, and selectedTravelParty is not touched.
     */
    private fun BookingFlowState.updatePassengerBirthDate(action: BookingFlowAction.UpdateBirthDate): BookingFlowState {
        return copy(travelParty = travelParty.mapIndexed { index, data ->
            if (action.index == index && data is Anonymous) {
                data.copy(birthDate = action.birthDate)
            } else {
                data
            }
        })
    }

    /**
     * Matches response passengers to the travel party by position: the response passenger with id
     * 0 updates the first entry, and so on. Entries with no matching id keep their current holder.
     */
    private fun BookingFlowState.updatePaxTypes(response: SearchContextPassengersResponse): BookingFlowState {
        return copy(travelParty = travelParty.mapIndexed { index, data ->
            response.passengers.firstOrNull { it.id == index }?.let {
                // Only the search-context type is replaced, whatever findByCode returns for the
                // code. actualType is carried over from the existing holder.
                val passengerTypeEnum = PassengerTypeEnum.findByCode(it.type)
                when (data) {
                    is Anonymous -> data.copy(
                        passengerTypeHolder = PassengerTypeHolder(
                            searchContextPassengerType = passengerTypeEnum,
                            actualType = data.passengerTypeHolder.actualType
                        )
                    )
                    is PassengerTypeData.Profile -> data.copy(
                        passengerTypeHolder = PassengerTypeHolder(
                            searchContextPassengerType = passengerTypeEnum,
                            actualType = data.passengerTypeHolder.actualType
                        )
                    )
                }
            } ?: data
        })
    }

    /**
     * Stores the full supported list, but in a UM flow state only eligible types are made visible.
     * Otherwise, every supported type is visible.
     */
    private fun BookingFlowState.updateSupportedPassengerTypes(action: BookingFlowAction.UpdateSupportedPassengerTypes): BookingFlowState {
        return copy(
            supportedPassengerTypes = action.supportedTypes,
            visiblePassengerTypes = if (isUmFlowState()) {
                action.supportedTypes.filter { it.isEligible() }
            } else {
                action.supportedTypes
            }
        )
    }

    /**
     * Logging out turns the whole party anonymous, returns to the EBT flow and turns off booking
     * with miles.
     */
    private fun BookingFlowState.updateCustomerInfo(action: BookingFlowAction.UpdateCustomerInfo): BookingFlowState {
        return when (val newCustomer = action.customer) {
            is Customer.NotLoggedIn -> {
                copy(
                    travelParty = travelParty.toAnonymousPassengers(),
                    flowType = FlowType.EBT,
                    customer = newCustomer,
                    customerLoaded = true,
                    isBookingWithMilesEnabled = false
                )
            }

            is Customer.LoggedIn.FlyingBlue -> {
                // The customer counts as the same only when the previous customer was logged in
                // with the same customerId. Switching from logged out, or between accounts, goes
                // down the branch that rebuilds the party.
                val isSameCustomer = when (val currentCustomer = customer) {
                    is Customer.NotLoggedIn -> false
                    is Customer.LoggedIn -> currentCustomer.customerId == newCustomer.customerId
                }
                // For the same customer, only the stored customer object is refreshed, so a travel
                // party the user already edited is kept.
                if (isSameCustomer) {
                    copy(
                        customer = newCustomer, customerLoaded = true
                    )
                } else {
                    copy(
                        travelParty = travelParty.applyFlyingBluePassenger(
                            newCustomer,
                            supportedPassengerTypes
                        ),
                        customer = newCustomer,
                        customerLoaded = true
                    )
                }
            }

        }
    }

    /**
     * Replaces only flowType. The travel party and visible passenger types are left as they are.
     */
    private fun BookingFlowState.updateFlowType(action: BookingFlowAction.UpdateFlowType): BookingFlowState {
        return copy(flowType = action.flowType)
    }

    /**
     * Removes the passenger with the given uuid from travelParty only, then derives the flow from
     * what remains. An empty party falls back to EBT, while a non-standard first passenger
     * switches to UM and restricts the visible types to eligible ones.
     */
    private fun BookingFlowState.removeFromTravelParty(action: BookingFlowAction.RemoveFromTravelParty): BookingFlowState {
        return travelParty.filter {
            it.uuid != action.uuid
        }.let { filteredList ->
            val isUmFlow = filteredList.hasNonStandardFirstPassenger()
            copy(
                travelParty = filteredList,
                flowType = if (filteredList.isEmpty()) {
                    FlowType.EBT
                } else {
                    if (isUmFlow) {
                        FlowType.UM
                    } else {
                        // Otherwise, the current flow type is kept, for example DOCT or SUB after
                        // a contract was chosen.
                        flowType
                    }
                },
                visiblePassengerTypes = if (isUmFlow) {
                    supportedPassengerTypes.filter { it.isEligible() }
                } else {
                    supportedPassengerTypes
                }
            )
        }
    }

    /**
     * Resets contracts in both the party and the selection. Anonymous passengers get None(null),
     * while profiles get None carrying the customer's contract id. flowType is not changed here.
     */
    private fun BookingFlowState.removeAllSelectedContracts(): BookingFlowState {
        val resetContract = travelParty.map {
            when (it) {
                is Anonymous -> it.copy(selectedPassengerContract = SelectedPassengerContract.None(null))
                is PassengerTypeData.Profile -> it.copy(selectedPassengerContract = SelectedPassengerContract.None(customer.getContractId()))
            }
        }
        val resetSelectedContract = selectedTravelParty.map {
            when (it) {
                is Anonymous -> it.copy(selectedPassengerContract = SelectedPassengerContract.None(null))
                is PassengerTypeData.Profile -> it.copy(selectedPassengerContract = SelectedPassengerContract.None(customer.getContractId()))
            }
        }

        return copy(
            travelParty = resetContract,
            selectedTravelParty = resetSelectedContract
        )
    }

    /**
     * The passenger is looked up in selectedTravelParty, and an unknown uuid returns the state
     * unchanged.
     */
    private fun BookingFlowState.onContractSelected(action: BookingFlowAction.OnContractSelected): BookingFlowState {
        val passenger =
            selectedTravelParty.firstOrNull { it.uuid == action.uuid } ?: return this
        // Selecting wraps the chosen contract together with the customer's contract id.
        // Deselecting stores None, which still keeps that id.
        val contract =
            if (action.isSelection) {
                SelectedPassengerContract.Some(
                    customer.getContractId(),
                    action.contract
                )
            } else {
                SelectedPassengerContract.None(customer.getContractId())
            }

        val updatedPassenger = when (passenger) {
            is Anonymous -> passenger.copy(selectedPassengerContract = contract)
            is PassengerTypeData.Profile -> passenger.copy(selectedPassengerContract = contract)
        }

        // A selected Corporate contract gives DOCT and a Card gives SUB. Deselection or any other
        // contract type falls back to EBT, so one passenger's choice sets the flow for the whole
        // booking.
        val newFlowType = when {
            contract is SelectedPassengerContract.Some && contract.selected is Contract.Corporate -> FlowType.DOCT
            contract is SelectedPassengerContract.Some && contract.selected is Contract.Card -> FlowType.SUB
            else -> FlowType.EBT
        }

        // Entries are replaced by equality with the found passenger. A travelParty entry changes
        // only if it equals that selected entry, and every equal entry is replaced.
        // selectableProfiles is recomputed for the new flow type.
        return copy(
            travelParty = travelParty.map { if (it == passenger) updatedPassenger else it },
            flowType = newFlowType,
            selectedTravelParty = selectedTravelParty.map { if (it == passenger) updatedPassenger else it },
            selectableProfiles = getProfilesForFlow(newFlowType)
        )
    }

    private fun BookingFlowState.updateTabsForConnection(action: UpdateTabsForConnectionAction): BookingFlowState {
        // Starts from the connection's existing lowest-fare state, or from a default
        // LowestFareState when the connection has none yet.
        val base = connectionStateMap[action.connectionIndex]?.lowestFareState ?: LowestFareState()

        // InitialTabsAction replaces the tabs and both load-more flags. PrependTabsAction,
        // AppendTabsAction and UpdateTabsAction all combine the existing and new tabs with +,
        // differing only in which flag they set, and UpdateTabsAction sets none. SelectTabAction
        // sets the selected date and takes the offers link from the existing tab for that date, or
        // null if none is found.
        val lowestFareState = when (action) {
            is UpdateTabsForConnectionAction.InitialTabsAction -> base.copy(
                lowestFareTabs = action.tabs,
                loadMoreDatesTabAtStart = action.loadMoreDatesTabAtStart,
                loadMoreDatesTabAtEnd = action.loadMoreDatesTabAtEnd,
            )

            is UpdateTabsForConnectionAction.PrependTabsAction -> base.copy(
                lowestFareTabs = base.lowestFareTabs + action.lowestFareTabs,
                loadMoreDatesTabAtStart = action.loadMoreDatesTabAtStart,
            )

            is UpdateTabsForConnectionAction.AppendTabsAction -> base.copy(
                lowestFareTabs = base.lowestFareTabs + action.lowestFareTabs,
                loadMoreDatesTabAtEnd = action.loadMoreDatesTabAtEnd,
            )

            is UpdateTabsForConnectionAction.UpdateTabsAction -> base.copy(
                lowestFareTabs = base.lowestFareTabs + action.lowestFareTabs
            )

            is UpdateTabsForConnectionAction.SelectTabAction -> base.copy(
                selectedDate = action.selectedDate,
                availableOffersUrl = base.lowestFareTabs[action.selectedDate]?.availableOffersLink
            )
        }
        // Keeps every other field of an existing ConnectionState, or creates one holding only this
        // lowest-fare state.
        return updateConnectionState(action.connectionIndex) { it?.copy(lowestFareState = lowestFareState) ?: ConnectionState(lowestFareState = lowestFareState) }
    }

    /**
     * Choosing a flight resets the upsell call state and the selected upsell product, so no upsell
     * data from a previously chosen flight remains with the new one.
     */
    private fun BookingFlowState.selectFlight(action: BookingFlowAction.SelectFlightAction): BookingFlowState {
        return updateConnectionState(action.connectionIndex) {
            it?.copy(
                upsellOffersCallState = null, flightInformation = action.flightInformation, selectedUpsellProduct = null
            ) ?: ConnectionState(flightInformation = action.flightInformation)
        }
    }
    /**
     * Unlike selectFlight, this keeps upsellOffersCallState and only drops the selected upsell
     * product.
     */
    private fun BookingFlowState.selectUpsellCabin(action: BookingFlowAction.SelectUpsellCabinAction): BookingFlowState {
        return updateConnectionState(action.connectionIndex) {
            it?.copy(
                flightInformation = action.flightInformation, selectedUpsellProduct = null
            ) ?: ConnectionState(flightInformation = action.flightInformation)
        }
    }

    /**
     * Writes only the selected upsell product, creating the connection entry if needed.
     */
    private fun BookingFlowState.selectBrandedFare(action: BookingFlowAction.SelectBrandedFareAction): BookingFlowState {
        return updateConnectionState(action.connectionIndex) {
            it?.copy(
                selectedUpsellProduct = action.selectedUpsellProduct
            ) ?: ConnectionState(selectedUpsellProduct = action.selectedUpsellProduct)
        }
    }

    /**
     * Stores the upsell call state for the connection and leaves the flight and product as they
     * are.
     */
    private fun BookingFlowState.updateUpsellOffersCallState(
        action: BookingFlowAction.UpsellOffersCallStateAction
    ): BookingFlowState {
        return updateConnectionState(action.connectionIndex) {
            it?.copy(
                upsellOffersCallState = action.callState
            ) ?: ConnectionState(upsellOffersCallState = action.callState)
        }
    }

    /**
     * Stores the flights call state as availableOffers, creating the connection entry when none
     * exists.
     */
    private fun BookingFlowState.updateFlightsForConnection(
        action: BookingFlowAction.UpdateFlightsForConnectionAction
    ): BookingFlowState {
        return updateConnectionState(action.connectionIndex) {
            it?.copy(
                availableOffers = action.callState
            ) ?: ConnectionState(availableOffers = action.callState)
        }
    }

    /**
     * Passes null to update when the connection has no entry yet. The result always replaces or
     * adds the entry for connectionIndex, so every call leaves an entry for that index.
     */
    private fun BookingFlowState.updateConnectionState(
        connectionIndex: Int, update: (ConnectionState?) -> ConnectionState
    ): BookingFlowState {
        val map = connectionStateMap + (connectionIndex to update(connectionStateMap[connectionIndex]))
        return copy(connectionStateMap = map)
    }

    // Drops the state of the given connection and of every connection after it
    private fun BookingFlowState.clearConnectionState(action: BookingFlowAction.ClearConnectionStateAction): BookingFlowState {
        // When the map is empty, the range collapses to the given index and nothing is removed.
        // For example, with keys {0, 1, 2} and index 1, the range 1..2 is dropped and {0} remains.
        // An index above the largest key gives an empty range.
        val lastConnectionIndex = connectionStateMap.keys.maxOrNull() ?: action.connectionIndex
        return copy(
            connectionStateMap = connectionStateMap.filterKeys { it !in action.connectionIndex..lastConnectionIndex }
        )
    }

    /**
     * Resets every field to the defaults of a new BookingFlowState except the customer and whether
     * it was loaded. selectedPassengerActions is not cleared here.
     */
    private fun BookingFlowState.clearSearchForm() = BookingFlowState().copy(
        customer = customer,
        customerLoaded = customerLoaded
    )

    /**
     * Replaces the list of passengers needing a birth date. ClearDOBRequiredPassengersList empties
     * it.
     */
    private fun BookingFlowState.setDOBRequiredPassengersList(action: BookingFlowAction.SetDOBRequiredPassengersList): BookingFlowState {
        return copy(paxListWithRequiredBirthDate = action.passengersListWithRequiredDOB)
    }

    /**
     * Replaces the stored notification types wholesale instead of merging them with earlier ones.
     */
    private fun BookingFlowState.storeNotifications(action: BookingFlowAction.StoreNotifications): BookingFlowState {
        return copy(storedNotificationsTypeList = action.notificationsTypeList)
    }

    /**
     * Reassigns types in both the party and the selection for the given travel date. Both use the
     * eligibility list computed from the state before this copy.
     */
    private fun BookingFlowState.updatePaxTypesForTravelDate(action: BookingFlowAction.UpdatePaxTypesForSelectedTravelDate): BookingFlowState {
        return copy(
            travelParty = travelParty.assignPassengerTypes(
                selectPassengerTypes(), action.travelDate
            ), selectedTravelParty = selectedTravelParty.assignPassengerTypes(
                selectPassengerTypes(), action.travelDate
            )
        )
    }

    /**
     * Commits the selection as the new travel party and empties the selection. An empty selection
     * therefore leaves an empty party.
     */
    private fun BookingFlowState.saveTravelParty(): BookingFlowState {
        // Pending actions are cleared so the next selection round replays only actions made after
        // this save.
        selectedPassengerActions = listOf()

        return copy(
            travelParty = selectedTravelParty,
            selectedTravelParty = listOf(),
        )
    }

}
