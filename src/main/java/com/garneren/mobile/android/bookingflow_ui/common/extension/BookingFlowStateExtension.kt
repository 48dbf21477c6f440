package com.garneren.mobile.android.bookingflow_ui.common.extension

import com.garneren.mobile.android.booking.feature.entity.lowestfares.SimplePrice
import com.garneren.mobile.android.booking.feature.extension.formatPrice
import com.garneren.mobile.android.booking.feature.extension.formatRoundedMiles
import com.garneren.mobile.android.booking.feature.extension.formatTaxDetails
import com.garneren.mobile.android.booking.feature.extension.isUmFlowState
import com.garneren.mobile.android.booking.feature.extension.selectPassengerTypes
import com.garneren.mobile.android.booking.feature.extension.toBookingTypeLabel
import com.garneren.mobile.android.booking.feature.extension.toCustomer
import com.garneren.mobile.android.booking.feature.extension.toStation
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareDateInformation
import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareItem
import com.garneren.mobile.android.booking.feature.model.flightlist.util.FlightListUtil
import com.garneren.mobile.android.booking.feature.model.flightlist.util.LowestFareUtil
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.model.search.MilesAndContractSelectionInfo
import com.garneren.mobile.android.booking.feature.model.search.PassengerCardContractOption
import com.garneren.mobile.android.booking.feature.model.search.SearchPassengerCard
import com.garneren.mobile.android.booking.feature.model.search.extension.getContracts
import com.garneren.mobile.android.booking.feature.model.search.extension.toPassengerRequests
import com.garneren.mobile.android.booking.feature.model.search.state.BookingSearchLowestFareDataState
import com.garneren.mobile.android.booking.feature.model.search.state.BookingSearchTravelDataState
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.UserInputConnection
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.TripInfoConnectionData
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.TripInfoData
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.TravelPartySelectionInfo
import com.garneren.mobile.android.bookingflow_ui.search.extension.isContractSelected
import com.garneren.mobile.android.bookingflow_ui.search.extension.toHeaderTypes
import com.garneren.mobile.android.bookingflow_ui.search.extension.toPassengerCardContractOption
import com.garneren.mobile.android.bookingflow_ui.search.model.BookingNotification
import com.garneren.mobile.android.bookingflow_ui.search.ui.contract.ContractSelection
import com.garneren.mobile.android.bookingflow_ui.search.util.ContractOptionUtil
import com.garneren.mobile.android.bookingflow_ui.timetothink.extension.getArrivalCityCode
import com.garneren.mobile.android.bookingflow_ui.timetothink.extension.getArrivalDateTime
import com.garneren.mobile.android.bookingflow_ui.timetothink.extension.getDepartureCityCode
import com.garneren.mobile.android.bookingflow_ui.timetothink.extension.getDepartureCityName
import com.garneren.mobile.android.bookingflow_ui.timetothink.extension.getDepartureDateTime
import com.garneren.mobile.android.common.util.extension.formatDate
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toIsoString
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.request.AvailableOffersRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.ConnectionRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.PassengerRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryType
import com.garneren.mobile.android.travelapi.offers.model.offers.lowest_fare_offers.request.LowestFareOffersRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellFlightProduct
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextPassengersRequest
import java.time.LocalDate
import java.util.UUID

/**
 * Converts the booking flow state into a state model for the travel data block in search.
 */
internal val BookingFlowState.toTravelDataState: BookingSearchTravelDataState
    get() = BookingSearchTravelDataState(
        origin = userInputConnections.firstOrNull()?.origin,
        destination = userInputConnections.firstOrNull()?.destination,
        travelParty = travelParty,
        supportedPassengerTypes = supportedPassengerTypes,
        isUnaccompaniedMinorFlow = isUmFlowState(),
        isLoadingAirport = !originLoaded to !destinationLoaded,
        isCustomerLoading = !customerLoaded,
        selectedCabinClassCode = selectedCabinClassCode,
        selectedCabinClassLabel = getCommercialCabinName(),
        travelDates = (
                userInputConnections.firstOrNull()?.outboundDate
                        to userInputConnections.firstOrNull()?.inboundDate
                ),
        milesAndContractSelectionInfo = MilesAndContractSelectionInfo(
            isMilesSelected = isBookingWithMilesEnabled,
            shouldShowMilesAndContractOption = shouldShowMilesAndContractOption
        ),
        customer = customer
    )

/**
 * Converts the travel party stored inside the booking flow state to search passenger cards.
 */
internal fun BookingFlowState.toPassengerCards(): List<SearchPassengerCard> = buildList {
    // The contract options depend only on the customer, so every profile card is resolved against
    // the same list.
    selectedTravelParty.forEach { data ->
        val connectedUserContracts = customer.getContracts().toPassengerCardContractOption

        // Each travel party entry yields exactly one card, kept in travel party order.
        add(
            when (data) {
                is PassengerTypeData.Profile -> {
                    SearchPassengerCard.PassengerInformation.Profile(
                        firstName = data.firstName,
                        lastName = data.lastName,
                        contractOption = ContractOptionUtil.resolveContractOption(
                            passengerTypeData = data,
                            flowType = flowType,
                            contractOptionFromEligibleContracts = connectedUserContracts
                        ),
                        removable = true,
                        id = data.id,
                        uuid = data.uuid
                    )
                }

                else -> {
                    // Anonymous passengers never carry a contract.
                    SearchPassengerCard.PassengerInformation.Anonymous(
                        type = data.passengerTypeHolder.passengerType,
                        contractOption = PassengerCardContractOption.None,
                        removable = true,
                        uuid = data.uuid
                    )
                }
            }
        )
    }

    // The "add passenger" card is only offered below nine passengers
    if (size < 9) {
        // The count includes only the passenger cards added above.
        add(SearchPassengerCard.AddPassenger)
    }
}

/**
 * Converts the booking flow state into details displayed in trip info.
 */
internal fun BookingFlowState.toTripInfoData(): TripInfoData {
    val upsellFlightProduct = connectionStateMap.latestConnectionState()?.selectedUpsellProduct
    // Only the ABT flow is treated as flexible-date.
    val isFlexDateFly = flowType == FlowType.ABT
    // A missing itinerary type is shown as RETURN.
    val itineraryType = searchContextItineraryType ?: ItineraryType.RETURN

    // ABT shows the upsell price as rounded miles. Other flows show a money amount with the
    // currency letters after the number.
    val upsellPrice = if (flowType == FlowType.ABT) {
        upsellFlightProduct?.priceInMiles?.formatRoundedMiles()
    } else {
        upsellFlightProduct?.price?.formatPrice(true)
    }
    val upsellTaxInfo = if (flowType == FlowType.ABT) {
        // The tax line exists only for ABT and is prefixed with "+ " so that it reads as an
        // addition to the miles price.
        upsellFlightProduct?.taxDetails?.formatTaxDetails()?.let { "+ $it" }
    } else null
    // False when there is no upsell product or it has no miles price.
    val hasPartialMilesPrice = upsellFlightProduct?.priceInMiles?.isPartial() ?: false

    // Total price and currency are read from the money price in every flow, including ABT. Both
    // are null when there is no upsell product.
    val totalPrice = upsellFlightProduct?.price?.totalPrice
    val totalPriceCurrency = upsellFlightProduct?.price?.currency
    // Both UM and UM_OPTIONAL count as a UM trip.
    val isUmFlow = listOf(FlowType.UM, FlowType.UM_OPTIONAL).contains(flowType)

    // One trip info entry is built per connection state; the map keys are not used.
    val connectionsData = connectionStateMap.toMap().map { (_, state) ->
        val connectionInfo = state.flightInformation?.connection

        val arrival = connectionInfo.getArrivalCityCode()
        val departure = connectionInfo.getDepartureCityCode()
        val departureLocation = connectionInfo.getDepartureCityName()
        val departureDate = connectionInfo.getDepartureDateTime()?.toLocalDate()
            ?.formatDate().orEmpty()
        val departureHour = FlightListUtil.formatTime(connectionInfo.getDepartureDateTime())
        val arrivalHour = FlightListUtil.formatTime(connectionInfo.getArrivalDateTime())
        // Missing or negative day variations become 0, so only forward day shifts are shown. For
        // example, -1 gives 0 and 2 gives 2.
        val variation = connectionInfo?.dateVariation
            ?.takeIf { it > 0 } ?: 0

        TripInfoConnectionData(
            destinationName = arrival,
            originName = departureLocation,
            destinationCityCode = arrival,
            departureDate = departureDate,
            departureTime = departureHour,
            arrivalTime = arrivalHour,
            daysDifference = variation
        )
    }

    return TripInfoData(
        isRewardFlow = isFlexDateFly,
        tripType = itineraryType,
        tripPrice = upsellPrice,
        tripTaxes = upsellTaxInfo,
        tripIsPartialMiles = hasPartialMilesPrice,
        totalPrice = totalPrice,
        currency = totalPriceCurrency,
        isUmFlow = isUmFlow,
        connectionList = connectionsData
    )
}

/**
 * Indicates whether the first user input connection has both an origin and a destination.
 */
internal fun BookingFlowState.hasFirstConnectionStopovers(): Boolean =
    userInputConnections.firstOrNull()?.origin != null &&
            userInputConnections.firstOrNull()?.destination != null

/**
 * Indicates whether every user input connection has both an origin and a destination.
 */
internal fun BookingFlowState.areAllConnectionsComplete(): Boolean =
    userInputConnections.all {
        // An empty connection list counts as complete, because all() is true on an empty
        // collection.
        it.origin != null && it.destination != null
    }

/**
 * Creates the date information used to initialize the lowest fare flow.
 */
internal fun BookingFlowState.createLowestFareDateInformation(connectionIndex: Int): LowestFareDateInformation {
    // With no known travel date for this connection, the window is centred on today.
    val selectedDate = getTravelDate(connectionIndex) ?: LocalDate.now()

    // The previous connection's booked flight date is the lower bound, so a later leg cannot be
    // searched before the leg it follows. When the previous connection has no flight date, the
    // bound falls back to today.
    val lowerBound = connectionStateMap[connectionIndex - 1]
        ?.flightInformation
        ?.connection
        ?.firstSegmentDate()
        ?: LocalDate.now()

    val existingTabs = connectionStateMap[connectionIndex]
        ?.lowestFareState
        ?.lowestFareTabs
        ?.values
        ?.toList()
        .orEmpty()

    val hasAdjacentSuccessTabs = LowestFareUtil.hasAdjacentSuccessTabs(
        lowerBound = lowerBound,
        selectedDate = selectedDate,
        availableTabItems = existingTabs
    )

    return LowestFareDateInformation(
        connectionIndex = connectionIndex,
        middleDate = selectedDate,
        lowerBound = lowerBound,
        upperBound = null,
        type = LowestFareDateInformation.Type.INITIAL,
        true,
        isLFOAvailableForSelectedDate = hasAdjacentSuccessTabs
    )
}

/**
 * Creates default date information used as a fallback when no explicit lowest fare context is available.
 */
internal fun BookingFlowState.createDefaultLowestFareDateInformation(): LowestFareDateInformation {
    // The fallback centres connection 1 on the return date, with the outbound date as its lower
    // bound. Either date falls back to today when unknown.
    val returnDate = getTravelDate(1) ?: LocalDate.now()
    val departureDate = getTravelDate(0) ?: LocalDate.now()

    return LowestFareDateInformation(
        connectionIndex = 1,
        middleDate = returnDate,
        lowerBound = departureDate,
        upperBound = null,
        type = LowestFareDateInformation.Type.INITIAL
    )
}

/**
 * Builds the frontend representation of lowest fare items for a connection.
 */
internal fun BookingFlowState.getLowestFareItems(connectionIndex: Int): List<LowestFareItem> =
    buildList {
        // Order is fixed: the optional start button, then the tabs sorted by date, then the
        // optional end button. Sorting makes the output independent of map order.
        val connectionState = connectionStateMap[connectionIndex]?.lowestFareState

        // Add (optional) "load more dates" button at the beginning of the list
        connectionState?.loadMoreDatesTabAtStart?.let { add(it) }

        // Add "lowest fare" tabs sorted by date, marking the selected one
        connectionState?.lowestFareTabs
            ?.values
            ?.sortedBy { it.date }
            ?.map { tab ->
                if (tab.date == connectionState.selectedDate) tab.copy(selected = true) else tab
            }?.let { addAll(it) }

        // Add (optional) "Load more dates" button at the end of the list
        connectionState?.loadMoreDatesTabAtEnd?.let { add(it) }
    }.toList()

/**
 * Converts the lowest fare context in the middle of booking flow into a
 * `LowestFareOffersRequest` object.
 * This function aggregates lowest fare-related details from the current
 * [BookingFlowState] into the required structure for a lowest fare request,
 * including cabin classes, travel parties, connections, and booking types.
 *
 * @return [LowestFareOffersRequest] containing:
 *   - Selected cabin classes
 *   - Passenger details
 *   - Connection details
 *   - Booking type
 *   - Fare option
 */
internal fun BookingFlowState.toLowestFareOffersRequest(
    outboundDateInformation: LowestFareDateInformation,
    returnDateInformation: LowestFareDateInformation?,
    deeplink: String?
): LowestFareOffersRequest = LowestFareOffersRequest(
    commercialCabins = listOf(deeplink.orEmpty()),
    bookingFlow = flowType.toBookingTypeLabel(),
    customer = toCustomer(),
    requestedConnections = buildLowestFareConnectionRequests(outboundDateInformation, returnDateInformation),
    passengers = travelParty.toPassengerRequests(includeBirthDate = isUmFlowState()),
    fareOption = fareOption
)

/**
 * Converts the current booking flow state into an `AvailableOffersRequest` object.
 * This function aggregates information from the current [BookingFlowState] to create
 * a request object suitable for fetching available offers. It includes cabin classes,
 * travel party details, connection details, booking type, and a fare option.
 *
 * @return [AvailableOffersRequest] containing:
 *   - Selected cabin classes
 *   - Passenger details
 *   - Connection details
 *   - Booking type
 *   - Fare option
 */
internal fun BookingFlowState.toAvailableOffersRequest(): AvailableOffersRequest =
    AvailableOffersRequest(
        commercialCabins = listOf(selectedCabinClassCode),
        bookingFlow = flowType.toBookingTypeLabel(),
        customer = toCustomer(),
        flexFaresOnly = searchType == SearchType.MULTI_CITY && shouldShowFlexFares,
        fareOption = fareOption,
        requestedConnections = toConnectionRequests(),
        passengers = travelParty.toPassengerRequests(includeBirthDate = isUmFlowState())
    )

/**
 * Converts the booking flow state into the search context passenger request.
 */
internal fun BookingFlowState.toSearchContextPassengersRequest(): SearchContextPassengersRequest {
    // Passenger ids are positions in travelParty, so three passengers get ids 0, 1 and 2. They
    // match only as long as the order is unchanged.
    return SearchContextPassengersRequest(
        commercialCabins = listOf(selectedCabinClassCode),
        bookingFlow = flowType.toBookingTypeLabel(),
        customer = toCustomer(),
        requestedConnections = toConnectionRequests(),
        passengers = travelParty.mapIndexed { index, passenger ->
            PassengerRequest(
                id = index,
                type = passenger.passengerTypeHolder.passengerType.code,
                dob = passenger.birthDate?.toIsoString(),
                age = passenger.minAge
            )
        }
    )
}

/**
 * Builds the successful lowest fare state of the booking search block.
 */
internal fun BookingFlowState.toLowestFareDataSuccess(upsellPrice: SimplePrice?) =
    BookingSearchLowestFareDataState.Success(
        flowType = flowType,
        lowestFare = upsellPrice
    )

/**
 * Builds the outbound booking notification state.
 */
internal fun BookingFlowState.toBookingNotification(isUpcomingClassSelected: Boolean): BookingNotification {
    // When no available cabin list is present, the reference cabin classes are used instead. If
    // both are empty, the selected cabin is never found and the banner is shown.
    val availableCabinCodes = if (availableCabinClassList.isNotEmptyCollection()) {
        availableCabinClassList.map { it.code }
    } else {
        referenceCabinClasses.orEmpty().map { it.code }
    }

    // The warning banner shows when the selected cabin is not offered, or when the upcoming class
    // is selected.
    val displayCabinClass = availableCabinCodes.contains(selectedCabinClassCode)
    return BookingNotification(
        cabinNotMatchingError = displayCabinClass.not() || isUpcomingClassSelected,
        locationSpecificRemarks = locationSpecificRemarks
    )
}

/**
 * Returns contract options currently available for a selected profile passenger.
 */
internal fun BookingFlowState.getContractSelections(passengerId: UUID): List<ContractSelection> {
    // Only profile passengers can hold contracts. An unknown id or an anonymous passenger yields
    // an empty list.
    val profile = selectedTravelParty
        .firstOrNull { it.uuid == passengerId }
        ?.let { passenger -> passenger as? PassengerTypeData.Profile }
        ?: return emptyList()

    // Contracts are offered only to a logged-in FlyingBlue customer. Any other customer gets an
    // empty list.
    val loggedInCustomer = customer as? Customer.LoggedIn.FlyingBlue ?: return emptyList()
    val contracts = loggedInCustomer.getContracts()
    val contractItems = contracts.map { contract ->
        ContractSelection.Item(
            contract = contract,
            isSelected = profile.isContractSelected(contract)
        )
    }
    val header = ContractSelection.Header(
        types = contracts.toHeaderTypes
    )
    // The header goes first, followed by the contract items. The default item is appended after
    // them.
    val contractList = (header as ContractSelection).prepend(contractItems)
    // The default entry is selected exactly when none of the customer's contracts is, so it is
    // always listed last.
    val `default` = ContractSelection.Item(
        contract = Contract.Default(),
        isSelected = contractItems.any { it.isSelected }.not()
    )
    return contractList + `default`
}

/**
 * Returns the first connection selected date.
 */
internal fun BookingFlowState.getFirstConnectionDate(): LocalDate? =
    userInputConnections.firstOrNull()?.outboundDate

/**
 * Returns the latest upsell flight product available in the flow state.
 */
internal fun BookingFlowState.getUpsellFlightProduct(): UpsellFlightProduct? =
    connectionStateMap.latestConnectionState()?.selectedUpsellProduct

/**
 * Returns the label of the latest upsell flight product available in the flow state.
 */
internal fun BookingFlowState.getUpsellFlightLabel(): String? =
    connectionStateMap.latestConnectionState()?.selectedUpsellProduct?.links?.priceDetails?.href

/**
 * Gets the lowest fare link for a connection and its associated date range.
 *
 * @param connectionIndex The index of the connection.
 * @return A Pair of lowest fare link and associated date range, or null if not available.
 */
internal fun BookingFlowState.getLinkAndLowestFareDate(
    lowestFareDateInformation: LowestFareDateInformation,
    connectionIndex: Int
): Pair<String, String>? {
    // The link comes from the previous connection's upsell product, not from this one. An empty
    // link after filtering gives null rather than an empty pair.
    val lowestFareDate = connectionStateMap[connectionIndex - 1]
        ?.selectedUpsellProduct
        ?.links
        ?.let { json ->
            json.lowestFareOffers
                .filterLinkQuery()
                ?.takeIf { it.isNotNullOrEmpty() }
                ?.let { it to lowestFareDateInformation.formatDateRange() }
        }
    return lowestFareDate
}

/**
 * Gets the upsell date and link for a connection.
 *
 * @param connectionIndex The index of the connection.
 * @return A Pair of upsell link and upsell date, or null if not available.
 */
internal fun BookingFlowState.getUpsellLabelAndDate(connectionIndex: Int): Pair<String, String?>? {
    // The link also comes from the previous connection. The date may be null while the link is
    // present.
    val upsellLink = connectionStateMap[connectionIndex - 1]
        ?.selectedUpsellProduct
        ?.getLinkUrl()
        ?.takeIf { it.isNotEmpty() }

    // The date is this connection's own travel date in ISO form.
    return upsellLink?.let { link -> link to getTravelDate(connectionIndex)?.toIsoString() }
}

/**
 * Gets the lowest fare text for a given connection index.
 *
 * @param connectionIndex The index of the connection for which to get the lowest fare text.
 * @return The lowest fare text as a string, or null if not available.
 */
internal fun BookingFlowState.getLowestFareText(connectionIndex: Int): String? =
    connectionStateMap[connectionIndex]?.lowestFareState?.availableOffersUrl?.takeIf { it.isNotEmpty() }

/**
 * Gets the commercial cabin name based on the selected cabin class code.
 * @return The commercial cabin name as a string, or null if not found.
 */
internal fun BookingFlowState.getCommercialCabinName(): String? =
    referenceCabinClasses?.firstOrNull { it.code == selectedCabinClassCode }?.label

/**
 * Returns the departure and arrival stopovers of a flight list page's connection.
 */
internal fun BookingFlowState.getStopoverPair(connectionIndex: Int): Pair<Stopover?, Stopover?> =
    getConnectionStopovers(connectionIndex)

/**
 * Returns the origin and destination of the requested connection; the return leg swaps
 * the stations of the first connection.
 */
internal fun BookingFlowState.getConnectionStopovers(connectionIndex: Int): Pair<Stopover?, Stopover?> {
    // In a return search both legs are described by the first input connection, so leg 1 is that
    // connection with origin and destination swapped. For other searches an index past the end
    // gives a pair of nulls.
    if (searchType == SearchType.RETURN && connectionIndex == 1) {
        val connection = userInputConnections.firstOrNull()
        return connection?.destination to connection?.origin
    }
    val connection = userInputConnections.getOrNull(connectionIndex)
    return connection?.origin to connection?.destination
}

/**
 * Converts the user input connections into the connection requests of an offers search.
 */
internal fun BookingFlowState.toConnectionRequests(): List<ConnectionRequest> =
    when (searchType) {
        // One-way sends a single request for the first input connection.
        SearchType.ONE_WAY -> {
            listOf(
                ConnectionRequest(
                    departureDate = getLowestFareTravelDate(0)?.toIsoString(),
                    destination = userInputConnections.firstOrNull()?.destination?.toStation(),
                    origin = userInputConnections.firstOrNull()?.origin?.toStation()
                )
            )
        }

        // Both return requests are built from the first input connection, with the stations
        // reversed for the second leg. Each leg's date is resolved on its own index.
        SearchType.RETURN -> {
            listOf(
                ConnectionRequest(
                    departureDate = getLowestFareTravelDate(0)?.toIsoString(),
                    destination = userInputConnections.firstOrNull()?.destination?.toStation(),
                    origin = userInputConnections.firstOrNull()?.origin?.toStation()
                ),
                ConnectionRequest(
                    departureDate = getLowestFareTravelDate(1)?.toIsoString(),
                    destination = userInputConnections.firstOrNull()?.origin?.toStation(),
                    origin = userInputConnections.firstOrNull()?.destination?.toStation()
                )
            )
        }

        // Multi-city requests use the typed departure dates directly, without the lowest fare or
        // flight fallbacks used for one-way and return.
        SearchType.MULTI_CITY -> {
            userInputConnections.map { connection ->
                ConnectionRequest(
                    departureDate = connection.outboundDate?.toIsoString(),
                    destination = connection.destination?.toStation(),
                    origin = connection.origin?.toStation()
                )
            }
        }
    }

/**
 * Builds the outbound and return lowest fare date windows for a full search payload.
 */
private fun BookingFlowState.buildLowestFareConnectionRequests(
    outboundDateInformation: LowestFareDateInformation,
    returnDateInformation: LowestFareDateInformation?
): List<ConnectionRequest> {
    // The outbound window is built once and reused by every search type below.
    val outboundRange = LowestFareUtil.buildDateRange(
        middleDate = outboundDateInformation.middleDate,
        lowerBound = outboundDateInformation.lowerBound,
        upperBound = outboundDateInformation.upperBound
    )

    return when (searchType) {
        // Requires at least one user input connection, because first() throws
        // NoSuchElementException on an empty list. The same applies to the return branch below.
        SearchType.ONE_WAY -> {
            listOf(
                buildOutboundConnectionRequest(
                    connection = userInputConnections.first(),
                    outboundSelectedDate = outboundDateInformation.middleDate,
                    outboundRange = outboundRange
                )
            )
        }

        SearchType.RETURN -> {
            // Without return date information this range stays null, and the return request is
            // then sent with no flexible window.
            val returnRange = returnDateInformation?.let { info ->
                LowestFareUtil.buildDateRange(
                    middleDate = info.middleDate,
                    lowerBound = info.lowerBound,
                    upperBound = info.upperBound
                )
            }

            listOf(
                buildOutboundConnectionRequest(
                    connection = userInputConnections.first(),
                    outboundSelectedDate = outboundDateInformation.middleDate,
                    outboundRange = outboundRange
                ),
                buildReturnConnectionRequest(
                    connection = userInputConnections.first(),
                    returnSelectedDate = returnDateInformation?.middleDate,
                    returnRange = returnRange
                )
            )
        }

        SearchType.MULTI_CITY -> {
            // In multi-city, only the first leg carries a date and a flexible window. Later legs
            // are sent with stations only.
            userInputConnections.mapIndexed { connectionIndex, connection ->
                if (connectionIndex == 0) {
                    buildOutboundConnectionRequest(
                        connection = connection,
                        outboundSelectedDate = outboundDateInformation.middleDate,
                        outboundRange = outboundRange
                    )
                } else {
                    ConnectionRequest(
                        destination = connection.destination?.toStation(),
                        origin = connection.origin?.toStation()
                    )
                }
            }
        }
    }
}

/**
 * Builds the outbound lowest fare payload for the current user selection.
 */
private fun buildOutboundConnectionRequest(
    connection: UserInputConnection,
    outboundSelectedDate: LocalDate?,
    outboundRange: List<LocalDate>
): ConnectionRequest = ConnectionRequest(
    departureDate = (outboundSelectedDate ?: connection.outboundDate)?.toIsoString(),
    destination = connection.destination?.toStation(),
    origin = connection.origin?.toStation()
)

/**
 * Builds the return lowest fare payload for the current user selection.
 */
private fun buildReturnConnectionRequest(
    connection: UserInputConnection,
    returnSelectedDate: LocalDate?,
    returnRange: List<LocalDate>?
): ConnectionRequest = ConnectionRequest(
    departureDate = (returnSelectedDate ?: connection.inboundDate)?.toIsoString(),
    destination = connection.origin?.toStation(),
    origin = connection.destination?.toStation()
)

/**
 * Returns the travel date of the requested connection, used for the connection requests.
 */
internal fun BookingFlowState.getLowestFareTravelDate(connectionIndex: Int): LocalDate? {
    // The lowest fare tab date takes precedence, so requests follow what the user picked in the
    // lowest fare bar.
    val connectionState = connectionStateMap[connectionIndex]

    // Same priority order as getTravelDate: the lowest fare selection, then the selected flight,
    // then the input date or a derived date.
    return connectionState?.lowestFareState?.selectedDate
        ?: connectionState?.flightInformation?.connection?.firstSegmentDate()
        ?: if (connectionIndex == 0) {
            userInputConnections.getOrNull(0)?.outboundDate
        } else {
            computeConnectionDate(connectionIndex)
        }
}

/**
 * Returns the travel date linked to the requested connection index.
 */
internal fun BookingFlowState.getTravelDate(connectionIndex: Int): LocalDate? {
    val connectionState = connectionStateMap[connectionIndex]

    // Priority order: the lowest fare tab the user picked, then the first segment date of a
    // selected flight, then the typed departure date for connection 0, and otherwise a date
    // derived from the previous connection.
    return connectionState?.lowestFareState?.selectedDate
        ?: connectionState?.flightInformation?.connection?.firstSegmentDate()
        ?: if (connectionIndex == 0) {
            userInputConnections.getOrNull(0)?.outboundDate
        } else {
            computeConnectionDate(connectionIndex)
        }
}

/**
 * Returns the upsell offers address of the flight product selected for a specific connection
 * index (the branded fares are loaded from it), or an empty string when there is none.
 */
internal fun BookingFlowState.getFlightProductName(connectionIndex: Int): String =
    connectionStateMap[connectionIndex]
        ?.flightInformation
        ?.flightProduct
        ?.links?.upsellOffers?.toUrl()
        .orEmpty()

/**
 * Computes the travel date of a connection from the date of the previous connection
 * plus the days in between.
 */
private fun BookingFlowState.computeConnectionDate(connectionIndex: Int): LocalDate? {
    // This is the typed departure date of the previous connection, used as the last fallback.
    val outboundDate = userInputConnections
        .getOrNull(connectionIndex - 1)
        ?.outboundDate

    // The previous leg's date is taken from its booked flight first, then from its lowest fare
    // selection, then from its input date. This is the reverse of the order in getTravelDate,
    // which checks the lowest fare selection before the flight.
    val previousDate = connectionStateMap[connectionIndex - 1]
        ?.flightInformation
        ?.connection
        ?.firstSegmentDate()
        ?: connectionStateMap[connectionIndex - 1]
            ?.lowestFareState
            ?.selectedDate
        ?: outboundDate

    // Adds a day gap to the previous leg's date. Multi-city uses the gap between connections,
    // while other searches use the stay length of the first connection. For example, a previous
    // date of day 10 with a 7-day stay gives day 17. With no previous date at all, the result is
    // null.
    return previousDate?.plusDays(
        if (searchType == SearchType.MULTI_CITY) {
            userInputConnections.getDaysBetweenConnections(connectionIndex)
        } else {
            userInputConnections.getOrNull(0)?.getStayDays() ?: 0L
        }
    )
}

/**
 * Converts in-progress booking search selections into the state expected by the travel party selection sheet.
 */
internal fun BookingFlowState.toTravelPartySelectionInfo(isOmniAuthFlow: Boolean) =
    TravelPartySelectionInfo(
        flowType = flowType,
        selectedPassengerTypes = travelParty,
        passengerTypesWithMagicNumber = selectedTravelParty,
        availablePassengerTypeList = selectableProfiles,
        preSelectedPassengerTypeList = selectPassengerTypes(),
        isUmFlow = isUmFlowState(),
        isUnconnectedFqtvProfileVisible = flowType !in listOf(
            FlowType.ABT,
            FlowType.DOCT,
            FlowType.SUB
        ) && isOmniAuthFlow
    )
