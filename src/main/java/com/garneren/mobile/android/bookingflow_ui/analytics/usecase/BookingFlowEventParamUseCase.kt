package com.garneren.mobile.android.bookingflow_ui.analytics.usecase

import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.UserInputConnection
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.TravelPartySelectionInfo
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.PricePerPassengerType
import java.util.Locale

internal const val EVENT_VALUE_PARAM = "z_eventvalue"

/**
 * Index 0 is outbound and 1 is inbound, for both the connection state and the upsell connection
 * list; any missing step returns null.
 */
internal fun BookingFlowState.computePriceDifference(isInbound: Boolean = false): Double? {
    val idx = if (isInbound) 1 else 0
    val cs = connectionStateMap[idx] ?: return null
    val fp = cs.selectedUpsellProduct ?: return null
    val connProduct = fp.connections.getOrNull(idx) ?: return null
    val price = connProduct.price ?: return null
    // Each passenger adds the first per-type amount whose code appears in its type, or 0 if none
    // matches. E.g. total 500 with two adults at 200 each gives 100.
    val paxTotal = fp.passengers.fold(0.0) { acc: Double, pax ->
        acc + (price.pricePerPassengerTypes
            .firstOrNull { av: PricePerPassengerType -> av.passengerType?.let { pax.type.contains(it, ignoreCase = true) } == true }
            ?.fare ?: 0.0)
    }
    return price.totalPrice - paxTotal
}

internal fun MutableMap<String, Any>.addUpperCaseParam(
    key: String,
    value: String?,
    addEventValue: Boolean = false
) {
    if (value.isNotNullOrEmpty()) {
        // Locale.US keeps the case mapping independent of the device locale.
        val upper = value.uppercase(Locale.US)
        this[key] = upper
        if (addEventValue) this[EVENT_VALUE_PARAM] = upper
    }
}

/**
 * Builds the parameter groups that the booking-flow events share, each from the booking state:
 * the search (route, trip type, cabin, party), the flow, the dates, the fare of a connection,
 * the transaction and the price.
 */
class BookingFlowEventParamUseCase {

    /** Outbound for the first connection, inbound for the second, then "flight3", "flight4", ... */
    fun directionLabel(index: Int): String = when (index) {
        0 -> "outbound"
        1 -> "inbound"
        else -> "flight${index + 1}"
    }

    /**
     * Route, trip type, cabin and travel party of the search. With selection info, the party
     * being chosen on the selection sheet is counted instead of the stored one.
     */
    fun stateParams(bookingFlowState: BookingFlowState, info: TravelPartySelectionInfo? = null): Map<String, Any> {
        val params = mutableMapOf<String, Any>()
        val connections = bookingFlowState.userInputConnections
        params.addUpperCaseParam("z_origin", connections.firstOrNull()?.origin?.code)
        params.addUpperCaseParam("z_destination", connections.firstOrNull()?.destination?.code)
        params.addUpperCaseParam("z_trip_type", bookingFlowState.searchType.name)
        params.addUpperCaseParam("z_cabin_class", bookingFlowState.selectedCabinClassCode)
        val party = info?.selectedPassengerTypes ?: bookingFlowState.travelParty
        params["z_pax_total"] = party.size.toString()
        // One count per passenger type, e.g. z_pax_adult = 2
        party.groupingBy { it.passengerTypeHolder.passengerType.name.lowercase(Locale.US) }
            .eachCount()
            .forEach { (type, count) -> params["z_pax_$type"] = count.toString() }
        return params
    }

    /**
     * The booking flow (leisure, reward or corporate) and whether the customer is logged in; with
     * withLoyalty, also the customer's Flying Blue level.
     */
    fun flowParams(bookingFlowState: BookingFlowState, withLoyalty: Boolean = false): Map<String, Any> {
        val params = mutableMapOf<String, Any>(
            "z_booking_type" to when (bookingFlowState.flowType) {
                FlowType.ABT -> "reward"
                FlowType.DOCT -> "corporate"
                else -> "leisure"
            },
            "z_login_status" to if (bookingFlowState.customer is Customer.LoggedIn) "logged_in" else "logged_out"
        )
        if (withLoyalty) {
            val customer = bookingFlowState.customer as? Customer.LoggedIn.FlyingBlue
            params.addUpperCaseParam("z_fb_level", customer?.tierLevel?.code)
        }
        return params
    }

    /** Departure date of each connection (outbound and, for a return search, inbound). */
    fun dateParams(connections: List<UserInputConnection>, searchType: SearchType): Map<String, Any> {
        val params = mutableMapOf<String, Any>()
        connections.forEachIndexed { index, connection ->
            connection.outboundDate?.let { params["z_${directionLabel(index)}_date"] = it.toString() }
        }
        if (searchType == SearchType.RETURN) {
            connections.firstOrNull()?.inboundDate?.let { params["z_${directionLabel(1)}_date"] = it.toString() }
        }
        return params
    }

    /**
     * Fare family of each connection up to and including index; with isSelected, the one chosen
     * at index is also the event value.
     */
    fun fareFamilyParams(bookingFlowState: BookingFlowState, index: Int, isSelected: Boolean = false): Map<String, Any> {
        val params = mutableMapOf<String, Any>()
        (0..index).forEach { connectionIndex ->
            val connectionState = bookingFlowState.connectionStateMap[connectionIndex] ?: return@forEach
            val fareFamily = connectionState.selectedUpsellProduct?.connections?.getOrNull(connectionIndex)?.fareFamily?.code
                ?: connectionState.flightInformation?.flightProduct?.connections?.firstOrNull()?.fareFamily?.code
            params.addUpperCaseParam(
                "z_${directionLabel(connectionIndex)}_fare_family",
                fareFamily,
                addEventValue = isSelected && connectionIndex == index
            )
        }
        return params
    }

    /** Search id and shopping cart of the booking in progress, with its total and currency. */
    fun transactionParams(bookingFlowState: BookingFlowState): Map<String, Any> {
        val params = mutableMapOf<String, Any>()
        bookingFlowState.uniqueSearchId?.let { params["z_search_id"] = it }
        bookingFlowState.shopId?.let { params["z_transaction_id"] = it }
        // Total and currency of the booking so far, as the add-to-cart event reads them
        val lastIndex = bookingFlowState.connectionStateMap.keys.maxOrNull()
        lastIndex?.let { bookingFlowState.connectionStateMap[it]?.selectedUpsellProduct?.price }?.let { price ->
            params["z_pnr_total_value"] = price.totalPrice.toString()
            params.addUpperCaseParam("z_currency", price.currency)
        }
        return params
    }

    /** Total price of the last fare chosen, with its currency, and what it differs from the base fare. */
    fun flightValueParams(bookingFlowState: BookingFlowState): Map<String, Any> {
        val params = mutableMapOf<String, Any>()
        val lastIndex = bookingFlowState.connectionStateMap.keys.maxOrNull() ?: return params
        val price = bookingFlowState.connectionStateMap[lastIndex]?.selectedUpsellProduct?.price ?: return params
        params["z_flight_value"] = price.totalPrice.toString()
        params.addUpperCaseParam("z_currency", price.currency)
        bookingFlowState.computePriceDifference(isInbound = lastIndex > 0)?.let { params["z_price_difference"] = it.toString() }
        return params
    }

    /** The first marketing flight of the connection and whether it flies direct. */
    fun directFlightParams(firstMarketingFlight: String?, isDirect: Boolean): Map<String, Any> = mapOf(
        "z_flight_number" to firstMarketingFlight.orEmpty(),
        "z_direct_flight" to isDirect.toString()
    )

    /** Route and departure of the flight shown. */
    fun outboundFlightParams(flightInformation: FlightInformation): Map<String, Any> {
        val params = mutableMapOf<String, Any>()
        val segments = flightInformation.connection.segments
        params.addUpperCaseParam("z_flight_origin", segments.firstOrNull()?.origin?.code)
        params.addUpperCaseParam("z_flight_destination", segments.lastOrNull()?.destination?.code)
        segments.firstOrNull()?.departureDateTime?.let { params["z_flight_departure"] = it }
        return params
    }

    /** Where the booking flow was started from. */
    fun entryPointParams(entryPoint: AnalyticsEntryPoint): Map<String, Any> =
        mapOf("z_entry_point" to entryPoint.name.lowercase(Locale.US))

    /** The search as the attribution partner's flight-list event names it. */
    fun appsFlyerParams(bookingFlowState: BookingFlowState): Map<String, Any> {
        val connections = bookingFlowState.userInputConnections
        val params = mutableMapOf<String, Any>()
        connections.firstOrNull()?.origin?.code?.let { params["af_origin_airport"] = it }
        connections.firstOrNull()?.destination?.code?.let { params["af_destination_airport"] = it }
        connections.firstOrNull()?.outboundDate?.let { params["af_departing_departure_date"] = it.toString() }
        connections.firstOrNull()?.inboundDate?.let { params["af_returning_departure_date"] = it.toString() }
        params["af_class"] = bookingFlowState.selectedCabinClassCode
        params["af_num_adults"] = bookingFlowState.travelParty.count { it.passengerTypeHolder.passengerType == PassengerTypeEnum.ADULT }
        return params
    }
}
