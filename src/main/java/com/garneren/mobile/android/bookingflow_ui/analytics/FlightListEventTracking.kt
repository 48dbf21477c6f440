/*
 * Builds and sends Firebase "search_action" events for the flight list: sort taps, date ribbon
 * changes and fare picks. Each method starts from a map of event-specific keys, then adds the
 * class defaults and maps from the two param use cases with Map.plus. On a shared key, the map
 * added later wins. The direction word in the keys comes from
 * BookingFlowEventParamUseCase.directionLabel, fed with pageMode or, for fares, with the stored
 * connection index. Nothing is kept between calls, and each method reads only the BookingFlowState
 * it is given.
 */
package com.garneren.mobile.android.bookingflow_ui.analytics

import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.FlightListEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.common.extension.joinMarketingFlights
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Each public method sends exactly one event per call, so calling it twice logs the event twice.
 */
class FlightListEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val bookingFlowEventParamUseCase: BookingFlowEventParamUseCase,
    private val flightListEventParamUseCase: FlightListEventParamUseCase
) {
    /**
     * Merged right after each event's own map, so these two values replace any same-named keys set
     * there.
     */
    private var defaultParams =
        mapOf(
            "z_application" to "search",
            "z_flow_name" to "booking"
        )
    /**
     * Prefix for ti in the date-change and fare events; with "booking", ti reads
     * "booking_<direction>_flight".
     */
    private var flowName: String =
        "booking"

    fun trackSortClick(
        bookingFlowState: BookingFlowState,
        pageMode: Int
    ) {
        // The Int page mode becomes the word spliced into ti, z_support and z_eventplace, so a
        // label X yields "booking_X_flight".
        val direction =
            bookingFlowEventParamUseCase.directionLabel(pageMode)
        // z_eventvalue carries the current sort as mapped by getSortingParamValue from
        // flightListSorting.
        val selectionParams =
            mapOf(
                "ti" to "booking_${direction}_flight",
                "z_support" to "booking_${direction}_flight_sort",
                "dl" to "button",
                "z_eventplace" to "booking_${direction}_flight",
                "z_eventtype" to "sort",
                "z_eventvalue" to flightListEventParamUseCase.getSortingParamValue(bookingFlowState.flightListSorting)
            )
        // Later maps override keys of earlier ones
        val params =
            selectionParams
                .plus(defaultParams)
                .plus(bookingFlowEventParamUseCase.entryPointParams(bookingFlowState.analyticsEntryPoint))

        // Sort taps share the "search_action" event name with the other two methods; only the
        // parameters tell them apart.
        firebaseRepository.sendEvent("search_action", params)
    }

    fun trackDateChange(
        selectedDate: LocalDate,
        bookingFlowState: BookingFlowState,
        pageMode: Int
    ) {
        // Formats as four-digit year, two-digit month and two-digit day with no separators, so
        // single-digit months and days get a leading zero.
        val formatter =
            DateTimeFormatter.ofPattern("yyyyMMdd")

        val direction =
            bookingFlowEventParamUseCase.directionLabel(pageMode)
        val selectionParams =
            mapOf(
                "z_support" to "booking_${direction}_flight_date_change",
                "ti" to "${flowName}_${direction}_flight",
                "dl" to "ribbon",
                "z_eventplace" to "booking_${direction}_flight",
                "z_eventtype" to "ribbon_date",
                "z_eventvalue" to formatter.format(selectedDate)
            )
        // dateParams is merged last here, so its keys win over the entry-point, default and
        // selection maps.
        val params =
            selectionParams
                .plus(defaultParams)
                .plus(bookingFlowEventParamUseCase.entryPointParams(bookingFlowState.analyticsEntryPoint))
                .plus(
                    bookingFlowEventParamUseCase.dateParams(
                        bookingFlowState.userInputConnections,
                        bookingFlowState.searchType
                    )
                )

        firebaseRepository.sendEvent("search_action", params)
    }

    fun trackFareSelection(
        bookingFlowState: BookingFlowState,
        pageMode: Int
    ) {
        // Returns without sending anything when pageMode has no entry in connectionStateMap or
        // that entry has no flightInformation.
        val connectionInfo =
            bookingFlowState.connectionStateMap.get(pageMode)?.flightInformation ?: return

        // Direction comes from the stored connection's index rather than from pageMode.
        val direction =
            bookingFlowEventParamUseCase.directionLabel(connectionInfo.connectionIndex)
        // Passed on unchanged to directFlightParams below.
        val flightSelection =
            connectionInfo.connection.joinMarketingFlights()
        // z_eventvalue is the cabin label of the first segment of the first connection in
        // flightProduct. Both lists must be non-empty, or indexing throws before any event is
        // sent.
        val selectionParams =
            mapOf(
                "z_support" to "booking_${direction}_fare",
                "ti" to "${flowName}_${direction}_flight",
                "z_eventplace" to "select_fares",
                "z_eventtype" to "${direction}_fare",
                "z_eventvalue" to connectionInfo.flightProduct.connections[0].segments[0].commercialCabinLabel
            )
        // The direct-flight flag is true only when the selected connection has exactly one
        // segment: one segment gives true, two or more give false.
        val params =
            selectionParams
                .plus(defaultParams)
                .plus(bookingFlowEventParamUseCase.flowParams(bookingFlowState))
                .plus(
                    bookingFlowEventParamUseCase.dateParams(
                        bookingFlowState.userInputConnections,
                        bookingFlowState.searchType
                    )
                )
                .plus(bookingFlowEventParamUseCase.stateParams(bookingFlowState))
                .plus(
                    bookingFlowEventParamUseCase.directFlightParams(
                        flightSelection,
                        connectionInfo.connection.segments.size == 1
                    )
                )

        // Sent under the same "search_action" name as the sort and date events.
        firebaseRepository.sendEvent("search_action", params)
    }
}
