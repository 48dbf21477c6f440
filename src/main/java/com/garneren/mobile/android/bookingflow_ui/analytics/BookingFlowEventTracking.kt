/*
 * Builds booking-flow analytics events and hands them to IFirebaseRepository. Each public method
 * puts together a map of keys for one screen or action. It adds the shared application keys and
 * the parameter groups that BookingFlowEventParamUseCase derives from the current
 * BookingFlowState. Maps are joined with Kotlin's plus, so on a repeated key the later map wins:
 * use-case params override common params, which override specific params. The mutable commonParams
 * and flowName are shared by all methods; only trackSearchboxOpen writes them, and it sets both
 * back to "booking". Some methods send nothing when the state lacks the connection, flight or
 * passenger they describe.
 */
package com.garneren.mobile.android.bookingflow_ui.analytics

import com.garneren.mobile.android.booking.feature.model.flightlist.util.FlightListUtil
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.TravelPartySelectionInfo
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import java.util.UUID

/**
 * Holds per-instance state in commonParams and flowName, so every event sent through one instance
 * reads the same values until trackSearchboxOpen rewrites them.
 */
class BookingFlowEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    bookingFlowEventParamUseCase: BookingFlowEventParamUseCase,
) {
    /**
     * Keeps the constructor argument as a private property. Every parameter group except the
     * event-specific keys comes from it.
     */
    private val paramUseCase: BookingFlowEventParamUseCase = bookingFlowEventParamUseCase

    /**
     * These application keys are merged into every event except those of trackPriceOverview and
     * trackAppsFlyerFlightList and the user property of trackEntryPoint. It is a mutable map so
     * that trackSearchboxOpen can overwrite z_flow_name in place.
     */
    private var commonParams: MutableMap<String, String> = mutableMapOf(
        "z_application" to "search",
        "z_flow_name" to "booking"
    )

    /**
     * Prefix for most "ti" values, e.g. "${flowName}_summary" gives "booking_summary" while this
     * stays "booking".
     */
    private var flowName: String = "booking"

    /**
     * Sends a search_action error event for a price that is not available. It uses the same six
     * parameter groups as trackFlightDetailsScreen and trackPriceOverview, but with fixed
     * "booking_" titles that do not read flowName.
     */
    fun trackPriceOverviewError(bookingFlowState: BookingFlowState) {
        val specificParams = mapOf(
            "z_support" to "booking_price_overview_error",
            "ti" to "booking_price_overview",
            "dl" to "error",
            "z_eventplace" to "price_overview",
            "z_eventtype" to "error",
            "z_eventvalue" to "price_not_available",
            "z_error_description" to "price_not_available",
            "z_error_severity" to "error"
        )
        // The groups are chained with plus, so a key returned by a later group, such as
        // flightValueParams, replaces the same key from an earlier one like stateParams.
        val params = paramUseCase.stateParams(bookingFlowState)
            .plus(paramUseCase.flowParams(bookingFlowState, true))
            .plus(paramUseCase.dateParams(bookingFlowState.userInputConnections, bookingFlowState.searchType))
            .plus(paramUseCase.fareFamilyParams(bookingFlowState, 1, false))
            .plus(paramUseCase.transactionParams(bookingFlowState))
            .plus(paramUseCase.flightValueParams(bookingFlowState))
        // The right-most map wins on duplicates, so any "ti" or "z_support" key from the use case
        // would replace the fixed value above.
        firebaseRepository.sendEvent(
            eventName = "search_action",
            params = specificParams + commonParams + params
        )
    }

    /**
     * Sends a flight_search event when the summary is confirmed. pn_sku is "TTT" when the state
     * has the time-to-think product and "AIR" otherwise.
     */
    fun trackFlightSummaryConfirm(bookingFlowState: BookingFlowState) {
        val specificParams = mapOf(
            "ti" to "${flowName}_summary",
            "pn_sku" to if (bookingFlowState.hasTimeToThinkProduct) "TTT" else "AIR",
            "section" to "flight_summary_confirm_button",
            "type" to "flight_summary_confirmed"
        )
        val params = paramUseCase.stateParams(bookingFlowState)
            .plus(paramUseCase.flowParams(bookingFlowState))
            .plus(paramUseCase.dateParams(bookingFlowState.userInputConnections, bookingFlowState.searchType))
            .plus(paramUseCase.fareFamilyParams(bookingFlowState, 1, false))
            .plus(paramUseCase.transactionParams(bookingFlowState))
        firebaseRepository.sendEvent(
            eventName = "flight_search",
            params = specificParams + commonParams + params
        )
    }

    /**
     * Sends only the entry-point group with the fixed keys. It reads no connection, date or fare
     * data from the state.
     */
    fun trackCo2EmissionsDetails(bookingFlowState: BookingFlowState) {
        val specificParams = mapOf(
            "z_support" to "booking_outbound_flight_co2_emissions_details",
            "ti" to "booking_outbound_flight",
            "dl" to "banner",
            "z_eventplace" to "booking_outbound_flight",
            "z_eventtype" to "co2_emissions",
            "z_eventvalue" to "details"
        )
        val params = paramUseCase.entryPointParams(bookingFlowState.analyticsEntryPoint)
        firebaseRepository.sendEvent(
            eventName = "search_action",
            params = specificParams + commonParams + params
        )
    }

    /**
     * Sends the date-confirmation action with state, flow and date groups but no fare or
     * transaction data.
     */
    fun trackFlightDatesConfirm(bookingFlowState: BookingFlowState) {
        val specificParams = mapOf(
            "ti" to "${flowName}_flightdates",
            "z_support" to "booking_dates_confirm",
            "dl" to "button",
            "z_eventplace" to "bookatrip_selectdates",
            "z_eventtype" to "booking_flow_dates",
            "z_eventvalue" to "confirm"
        )
        val params = paramUseCase.stateParams(bookingFlowState)
            .plus(paramUseCase.flowParams(bookingFlowState))
            .plus(paramUseCase.dateParams(bookingFlowState.userInputConnections, bookingFlowState.searchType))
        firebaseRepository.sendEvent(
            eventName = "search_action",
            params = specificParams + commonParams + params
        )
    }

    /**
     * Reports the discount card chosen for one passenger. The passenger is matched by uuid in
     * travelParty. If no passenger matches, or its contract is not SelectedPassengerContract.Some,
     * no event is sent.
     */
    fun trackDiscountCardSelected(bookingFlowState: BookingFlowState, uuid: UUID) {
        val travelPartyData = bookingFlowState.travelParty.find { it.uuid == uuid }

        if (travelPartyData?.selectedPassengerContract is SelectedPassengerContract.Some) {
            // An explicit cast is used after the is-check because the property is read through
            // another object, which Kotlin does not smart-cast. The card's key becomes
            // z_eventvalue.
            val discountCard = (travelPartyData.selectedPassengerContract as SelectedPassengerContract.Some).selected

            val specificParams = mapOf(
                "ti" to "${flowName}_discount_cards",
                "z_support" to "discount_card_selected",
                "dl" to "button",
                "z_eventplace" to "discount_cards",
                "z_eventtype" to "select_card",
                "z_eventvalue" to discountCard.key
            )
            val params = paramUseCase.stateParams(bookingFlowState)
                .plus(paramUseCase.flowParams(bookingFlowState))
                .plus(paramUseCase.dateParams(bookingFlowState.userInputConnections, bookingFlowState.searchType))
            firebaseRepository.sendEvent(
                eventName = "search_action",
                params = specificParams + commonParams + params
            )
        }
    }

    /**
     * Reports a fare chosen for the connection stored under index in connectionStateMap. If that
     * key is absent or its flightInformation is null, the let block is skipped and nothing is
     * sent.
     */
    fun trackFareSelected(bookingFlowState: BookingFlowState, index: Int) {
        val connectionState = bookingFlowState.connectionStateMap[index]

        connectionState?.flightInformation?.let {
            // The label comes from the connection's own connectionIndex, not from the map key. A
            // label of "outbound" would give ti "booking_outbound_flight" and z_eventtype
            // "outbound_fare".
            val direction = paramUseCase.directionLabel(it.connectionIndex)
            val firstMarketingFlight = FlightListUtil.getFirstMarketingFlightLabel(it.connection)
            val specificParams = mapOf(
                "ti" to flowName + "_" + direction + "_flight",
                "z_support" to "booking_" + direction + "_fare",
                "dl" to "button",
                "z_eventplace" to "select_fares",
                "z_eventtype" to direction + "_fare"
            )
            val params = paramUseCase.stateParams(bookingFlowState)
                .plus(paramUseCase.flowParams(bookingFlowState))
                .plus(paramUseCase.dateParams(bookingFlowState.userInputConnections, bookingFlowState.searchType))
                .plus(paramUseCase.fareFamilyParams(bookingFlowState, index, true))
                .plus(paramUseCase.directFlightParams(firstMarketingFlight, it.connection.segments.size == 1))
            firebaseRepository.sendEvent(
                eventName = "search_action",
                params = specificParams + commonParams + params
            )
        }
    }

    /**
     * Reports a flight card tap for the connection stored under index. It follows the same lookup
     * and skip-on-null rule as trackFareSelected. The first marketing flight label is sent as
     * z_eventvalue and is also passed to directFlightParams.
     */
    fun trackFlightSelected(bookingFlowState: BookingFlowState, index: Int) {
        val connectionState = bookingFlowState.connectionStateMap[index]
        connectionState?.flightInformation?.let {
            val direction = paramUseCase.directionLabel(it.connectionIndex)
            val firstMarketingFlight = FlightListUtil.getFirstMarketingFlightLabel(it.connection)
            val specificParams = mapOf(
                "ti" to flowName + "_" + direction + "_flight",
                "z_support" to "booking_" + direction + "_flight",
                "dl" to "card",
                "z_eventplace" to "select_flight",
                "z_eventtype" to direction + "_flight",
                "z_eventvalue" to firstMarketingFlight
            )
            val params = paramUseCase.stateParams(bookingFlowState)
                .plus(paramUseCase.flowParams(bookingFlowState))
                .plus(paramUseCase.dateParams(bookingFlowState.userInputConnections, bookingFlowState.searchType))
                .plus(paramUseCase.fareFamilyParams(bookingFlowState, index))
                .plus(paramUseCase.directFlightParams(firstMarketingFlight, it.connection.segments.size == 1))
            firebaseRepository.sendEvent(
                eventName = "search_action",
                params = specificParams + commonParams + params
            )
        }
    }

    /**
     * Sends a details screenview for flightToShareOrViewDetails, or nothing when it is null. The
     * flight is passed to outboundFlightParams whatever its direction label is.
     */
    fun trackSelectedFlightDetails(bookingFlowState: BookingFlowState) {
        bookingFlowState.flightToShareOrViewDetails?.let {
            val direction = paramUseCase.directionLabel(it.connectionIndex)
            val specificParams = mapOf(
                "ti" to flowName + "_" + direction + "_flight_details",
                "z_support" to "booking_" + direction + "_flight_details",
                "dl" to "screenview"
            )
            val params = paramUseCase.stateParams(bookingFlowState)
                .plus(paramUseCase.flowParams(bookingFlowState))
                .plus(paramUseCase.dateParams(bookingFlowState.userInputConnections, bookingFlowState.searchType))
                .plus(paramUseCase.flightValueParams(bookingFlowState))
                .plus(paramUseCase.outboundFlightParams(it))
            firebaseRepository.sendEvent(
                eventName = "search_action",
                params = specificParams + commonParams + params
            )
        }
    }

    /**
     * The optional selection info is passed only to stateParams. With the default null, this sends
     * the same groups as the other bookatrip events.
     */
    fun trackAddPassengers(bookingFlowState: BookingFlowState, info: TravelPartySelectionInfo? = null) {
        val specificParams = mapOf(
            "ti" to "${flowName}_bookatrip",
            "z_support" to "booking_add_passengers",
            "dl" to "button",
            "z_eventplace" to "bookatrip",
            "z_eventtype" to "update_trip",
            "z_eventvalue" to "add_passenger",
        )
        val params = paramUseCase.stateParams(bookingFlowState, info)
            .plus(paramUseCase.flowParams(bookingFlowState))
        firebaseRepository.sendEvent(
            eventName = "search_action",
            params = specificParams + commonParams + params
        )
    }

    /**
     * This is one of the few methods with its own event name, booking_flow_start. The same string
     * is repeated as z_eventtype.
     */
    fun trackTravelDatesSelect(bookingFlowState: BookingFlowState) {
        val specificParams = mapOf(
            "ti" to "${flowName}_bookatrip",
            "z_support" to "booking_travel_dates",
            "dl" to "button",
            "z_eventplace" to "bookatrip",
            "z_eventtype" to "booking_flow_start",
            "z_eventvalue" to "select_dates",
        )
        val params = paramUseCase.stateParams(bookingFlowState)
            .plus(paramUseCase.flowParams(bookingFlowState))
        firebaseRepository.sendEvent(
            eventName = "booking_flow_start",
            params = specificParams + commonParams + params
        )
    }

    /**
     * The searchType's toString output is used for both z_support and z_eventvalue, so these keys
     * change if that type's string form changes.
     */
    fun trackTripTypeSelected(bookingFlowState: BookingFlowState) {
        val specificParams = mapOf(
            "ti" to "${flowName}_bookatrip",
            "z_support" to bookingFlowState.searchType.toString(),
            "dl" to "tab",
            "z_eventplace" to "bookatrip",
            "z_eventtype" to "select_trip_type",
            "z_eventvalue" to bookingFlowState.searchType.toString(),
        )
        val params = paramUseCase.stateParams(bookingFlowState)
            .plus(paramUseCase.flowParams(bookingFlowState))
        firebaseRepository.sendEvent(
            eventName = "search_action",
            params = specificParams + commonParams + params
        )
    }

    /**
     * Sends a screenview for the passenger-type screen with only state and flow groups.
     */
    fun trackAddPaxTypesScreen(bookingFlowState: BookingFlowState) {
        val specificParams = mapOf(
            "ti" to "${flowName}_bookatrip_addpax",
            "z_support" to "booking_add_pax_types",
            "dl" to "screenview",
        )
        val params = paramUseCase.stateParams(bookingFlowState)
            .plus(paramUseCase.flowParams(bookingFlowState))
        firebaseRepository.sendEvent(
            eventName = "search_action",
            params = specificParams + commonParams + params
        )
    }

    /**
     * Sends the flight details screenview with the full price parameter set. The second flowParams
     * argument is true, as in the price overview methods.
     */
    fun trackFlightDetailsScreen(bookingFlowState: BookingFlowState) {
        val specificParams = mapOf(
            "z_support" to "booking_flight_details",
            "ti" to "booking_flight_details",
            "dl" to "screenview"
        )
        val params = paramUseCase.stateParams(bookingFlowState)
            .plus(paramUseCase.flowParams(bookingFlowState, true))
            .plus(paramUseCase.dateParams(bookingFlowState.userInputConnections, bookingFlowState.searchType))
            .plus(paramUseCase.fareFamilyParams(bookingFlowState, 1, false))
            .plus(paramUseCase.transactionParams(bookingFlowState))
            .plus(paramUseCase.flightValueParams(bookingFlowState))
        firebaseRepository.sendEvent(
            eventName = "search_action",
            params = specificParams + commonParams + params
        )
    }

    /**
     * Chooses both event name and application from the entry point. Only EntryPoint.PAX_DETAILS
     * gives "checkout_action" with application "checkout". Any other value, including null, gives
     * "search_action" with "search".
     */
    fun trackPriceOverview(bookingFlowState: BookingFlowState, entryPoint: EntryPoint?) {
        val (eventName, eventValue) = if (entryPoint == EntryPoint.PAX_DETAILS) {
            "checkout_action" to "checkout"
        } else {
            "search_action" to "search"
        }

        // Uses its own application params instead of the common ones, as the application depends on the entry point
        val applicationParams = mapOf(
            "z_application" to eventValue,
            "z_flow_name" to "booking"
        )
        // The PAX_DETAILS branch adds an "id" segment to both z_support and ti, which separates
        // checkout-side views from search-side ones.
        val specificParams = if (entryPoint == EntryPoint.PAX_DETAILS) {
            mapOf(
                "z_support" to "booking_id_price_overview",
                "ti" to "booking_id_price_overview",
                "dl" to "screenview"
            )
        } else {
            mapOf(
                "z_support" to "booking_price_overview",
                "ti" to "booking_price_overview",
                "dl" to "screenview"
            )
        }

        val params = paramUseCase.stateParams(bookingFlowState)
            .plus(paramUseCase.flowParams(bookingFlowState, true))
            .plus(paramUseCase.dateParams(bookingFlowState.userInputConnections, bookingFlowState.searchType))
            .plus(paramUseCase.fareFamilyParams(bookingFlowState, 1, false))
            .plus(paramUseCase.transactionParams(bookingFlowState))
            .plus(paramUseCase.flightValueParams(bookingFlowState))

        // z_flow_name here is always "booking" from applicationParams, whatever commonParams
        // currently holds.
        firebaseRepository.sendEvent(
            eventName = eventName,
            params = specificParams + applicationParams + params
        )
    }

    /**
     * Sends the discount card screen under its own event name, booking_flow_discount_cards, with
     * state, flow and date groups.
     */
    fun trackDiscountCardsScreen(bookingFlowState: BookingFlowState) {
        val specificParams = mapOf(
            "ti" to "${flowName}_discount_cards",
            "z_support" to "discount_cards",
            "dl" to "screenview"
        )
        val params = paramUseCase.stateParams(bookingFlowState)
            .plus(paramUseCase.flowParams(bookingFlowState))
            .plus(paramUseCase.dateParams(bookingFlowState.userInputConnections, bookingFlowState.searchType))
        firebaseRepository.sendEvent(
            eventName = "booking_flow_discount_cards",
            params = specificParams + commonParams + params
        )
    }

    /**
     * Sends only state and flow groups, so unlike trackFlightDatesConfirm it has no date group.
     */
    fun trackDatesSelectedScreen(bookingFlowState: BookingFlowState) {
        val specificParams = mapOf(
            "ti" to "${flowName}_flightdates",
            "z_support" to "booking_dates_selected",
            "dl" to "screenview"
        )
        val params = paramUseCase.stateParams(bookingFlowState)
            .plus(paramUseCase.flowParams(bookingFlowState))
        firebaseRepository.sendEvent(
            eventName = "booking_flow_dates",
            params = specificParams + commonParams + params
        )
    }

    /**
     * Sends a fare screenview that carries an optional ErrorEvent. It uses the same connection
     * lookup, direction label and skip-on-null rule as trackFareSelected. The event name is built
     * from the label, e.g. "outbound" gives "booking_flow_outbound_fare".
     */
    fun trackFareError(bookingFlowState: BookingFlowState, index: Int, event: ErrorEvent?) {
        val connectionState = bookingFlowState.connectionStateMap[index]
        connectionState?.flightInformation?.let {
            val direction = paramUseCase.directionLabel(it.connectionIndex)
            val firstMarketingFlight = FlightListUtil.getFirstMarketingFlightLabel(it.connection)
            val eventName = "booking_flow_${direction}_fare"
            val specificParams = mapOf(
                "ti" to flowName + "_" + direction + "_flight",
                "z_support" to "booking_" + direction + "_flight_fare",
                "dl" to "screenview"
            )
            val params = paramUseCase.stateParams(bookingFlowState)
                .plus(paramUseCase.flowParams(bookingFlowState))
                .plus(paramUseCase.dateParams(bookingFlowState.userInputConnections, bookingFlowState.searchType))
                .plus(paramUseCase.fareFamilyParams(bookingFlowState, index))
                .plus(paramUseCase.directFlightParams(firstMarketingFlight, it.connection.segments.size == 1))
            firebaseRepository.sendEvent(
                eventName = eventName,
                params = specificParams + commonParams + params,
                errorEvent = event
            )
        }
    }

    /**
     * Unlike trackFareError, this skips connectionStateMap and passes index straight to
     * directionLabel, so an event is always sent even when no connection exists for that index.
     */
    fun trackFlightError(bookingFlowState: BookingFlowState, index: Int, event: ErrorEvent?) {
        val direction = paramUseCase.directionLabel(index)
        val eventName = "booking_flow_${direction}_flight"
        val specificParams = mapOf(
            "ti" to flowName + "_" + direction + "_flight",
            "z_support" to "booking_" + direction + "_flight",
            "dl" to "screenview"
        )
        val params = paramUseCase.stateParams(bookingFlowState)
            .plus(paramUseCase.flowParams(bookingFlowState))
            .plus(paramUseCase.dateParams(bookingFlowState.userInputConnections, bookingFlowState.searchType))
            .plus(paramUseCase.fareFamilyParams(bookingFlowState, index))
        firebaseRepository.sendEvent(
            eventName = eventName,
            params = specificParams + commonParams + params,
            errorEvent = event
        )
    }

    /**
     * This is the only method that writes the shared state. It sets z_flow_name and flowName to
     * "booking" before building its own keys, so this event and later ones read those values.
     */
    fun trackSearchboxOpen(bookingFlowState: BookingFlowState) {
        commonParams["z_flow_name"] = "booking"
        flowName = "booking"
        val specificParams = mapOf(
            "ti" to "${flowName}_bookatrip",
            "z_support" to "open_searchbox",
            "dl" to "screenview"
        )
        val params = paramUseCase.stateParams(bookingFlowState)
            .plus(paramUseCase.flowParams(bookingFlowState))
        firebaseRepository.sendEvent(
            eventName = "searchbox_open",
            params = specificParams + commonParams + params
        )
    }

    /**
     * isOrigin picks the label. For true, ti becomes "booking_selectorigin" with no separator,
     * while z_support becomes "booking_select_origin".
     */
    fun trackSelectOriginDestination(bookingFlowState: BookingFlowState, isOrigin: Boolean) {
        val messageLabel = if (isOrigin) "origin" else "destination"
        val specificParams = mapOf(
            "ti" to "${flowName}_select$messageLabel",
            "z_support" to "booking_select_" + messageLabel,
            "dl" to "screenview"
        )
        val params = paramUseCase.stateParams(bookingFlowState)
            .plus(paramUseCase.flowParams(bookingFlowState))
        firebaseRepository.sendEvent(
            eventName = "search_action",
            params = specificParams + commonParams + params
        )
    }

    /**
     * pn_sku comes from the isTimeToThink argument, not from the state's hasTimeToThinkProduct as
     * in trackFlightSummaryConfirm.
     */
    fun trackTripDetails(bookingFlowState: BookingFlowState, isTimeToThink: Boolean) {
        val specificParams = mapOf(
            "ti" to "${flowName}_flightdetails",
            "z_support" to "flight_details",
            "dl" to "screenview",
            "pn_sku" to if (isTimeToThink) "TTT" else "AIR"
        )
        val params = paramUseCase.stateParams(bookingFlowState)
            .plus(paramUseCase.flowParams(bookingFlowState))
            .plus(paramUseCase.dateParams(bookingFlowState.userInputConnections, bookingFlowState.searchType))
            .plus(paramUseCase.fareFamilyParams(bookingFlowState, 1, false))
            .plus(paramUseCase.transactionParams(bookingFlowState))
        firebaseRepository.sendEvent(
            eventName = "booking_flow_trip_details",
            params = specificParams + commonParams + params
        )
    }

    /**
     * Goes through sendMMPInAppEvent rather than sendEvent and carries only the appsFlyerParams
     * group, without common or specific keys.
     */
    fun trackAppsFlyerFlightList(bookingFlowState: BookingFlowState) {
        val params = paramUseCase.appsFlyerParams(bookingFlowState)
        firebaseRepository.sendMMPInAppEvent(
            eventName = "af_flight_list",
            params = params
        )
    }

    /**
     * Sets a user property instead of sending an event. DIRECT, TOP_DEALS and DESTINATION map to
     * fixed strings, and every other entry point passes null.
     */
    fun trackEntryPoint(entryPoint: AnalyticsEntryPoint) {
        val entryPointStr = when (entryPoint) {
            AnalyticsEntryPoint.DIRECT -> "direct"
            AnalyticsEntryPoint.TOP_DEALS -> "deals"
            AnalyticsEntryPoint.DESTINATION -> "destination"
            else -> null
        }
        firebaseRepository.setUserProperty("z_entry_point", entryPointStr)
    }
}
