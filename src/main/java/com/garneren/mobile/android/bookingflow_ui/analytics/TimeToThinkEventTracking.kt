/*
 * Builds analytics parameter maps for the flight summary and time-to-think popup screens and sends
 * them through the Firebase repository. The click and popup methods send small fixed maps under
 * the search action event. The price overview error and summary view methods combine static keys,
 * the default params and several maps that the booking flow param use case derives from one
 * BookingFlowState. The summary view also sends a second in-app event built from the appsFlyer
 * params. The methods need no call order, and the only state they share is the flow name and
 * default params.
 */
package com.garneren.mobile.android.bookingflow_ui.analytics

import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.analytics.constant.BookingFlowEventConstants
import com.garneren.mobile.android.bookingflow_ui.analytics.constant.BookingFlowEventConstants.Common.BOOKING
import com.garneren.mobile.android.bookingflow_ui.analytics.constant.BookingFlowEventConstants.Common.CLOSE
import com.garneren.mobile.android.bookingflow_ui.analytics.constant.BookingFlowEventConstants.Common.ERROR
import com.garneren.mobile.android.bookingflow_ui.analytics.constant.BookingFlowEventConstants.Common.SEARCH_ACTION
import com.garneren.mobile.android.bookingflow_ui.analytics.constant.BookingFlowEventConstants.SupportValues
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.TimeToThinkEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkDialogType
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.ui.base.util.enums.NotificationActionType

class TimeToThinkEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val bookingFlowEventParamUseCase: BookingFlowEventParamUseCase,
    private val timeToThinkEventParamUseCase: TimeToThinkEventParamUseCase
) {
    /**
     * Read only when building the summary screen ti, so with this default that ti is
     * booking_summary.
     */
    private var flowName: String = BOOKING
    /**
     * Merged after each method's own static keys, so on a shared key these values replace them;
     * z_flow_name holds the same booking constant as flowName.
     */
    private var defaultParams: Map<String, String> = mapOf(
        "z_application" to "search",
        "z_flow_name" to BOOKING,
    )

    /**
     * Sends the popup outcome with all four keys on every call, so a null isCancelled keeps the
     * selection key in the map with a null value rather than dropping it.
     */
    fun trackFlightSummaryPopup(timeToThinkDialogType: TimeToThinkDialogType, hasDirection: Boolean?, isCancelled: Boolean?) {
        val bookingTiParam = "ti" to "flight_summary_popup"
        val bookingSelectionParam = "selection" to when (isCancelled) {
            true -> "cancel"
            false -> "proceed"
            else -> null
        }
        // Only ChangeFlight dialogs are split by leg: connectionIndex 0 gives change_outbound and
        // any other index, such as 1, gives change_inbound; every other dialog type is reported as
        // new_search.
        val bookingSectionValue = "section" to when (timeToThinkDialogType) {
            is TimeToThinkDialogType.ChangeFlight -> when (timeToThinkDialogType.connectionIndex) {
                0 -> "change_outbound"
                else -> "change_inbound"
            }

            else -> "new_search"
        }
        // Null and false both map to 0, so direction is always 1 or 0.
        val bookingDirectionValue = "direction" to if (hasDirection == true) 1 else 0

        val params = mapOf(
            bookingTiParam,
            bookingSectionValue,
            bookingDirectionValue,
            bookingSelectionParam
        )
        firebaseRepository.sendEvent(SEARCH_ACTION, params)
    }

    /**
     * Merge order matters because Map.plus lets later maps replace earlier keys: defaultParams
     * overrides the static error keys, and each use case map overrides those before it, with
     * flightParams applied last.
     */
    fun trackPriceOverviewError(bookingFlowState: BookingFlowState) {
        val noButtonParams = mapOf(
            "z_support" to BookingFlowEventConstants.EventsValues.EventsPlacesValues.BOOKING_PRICE_OVERVIEW_ERROR_CLOSE,
            "ti" to SupportValues.VIEW_BOOKING_PRICE_OVERVIEW,
            "dl" to "button",
            "z_eventplace" to "price_overview",
            "z_eventtype" to ERROR,
            "z_eventvalue" to CLOSE,
            "z_error_description" to "price_not_available",
            "z_error_severity" to ERROR
        )
        val travelPartyParams = bookingFlowEventParamUseCase.stateParams(bookingFlowState)
        val cabinClassParams = bookingFlowEventParamUseCase.stateParams(bookingFlowState)
        val dateParams = bookingFlowEventParamUseCase.dateParams(bookingFlowState.userInputConnections, bookingFlowState.searchType)
        // Passes 1 and false, the same arguments trackBookingSummaryView uses.
        val fareParams = bookingFlowEventParamUseCase.fareFamilyParams(bookingFlowState, 1, false)
        val transParams = bookingFlowEventParamUseCase.transactionParams(bookingFlowState)
        val flightParams = bookingFlowEventParamUseCase.flightValueParams(bookingFlowState)

        firebaseRepository.sendEvent(
            SEARCH_ACTION,
            noButtonParams.plus(defaultParams).plus(travelPartyParams).plus(cabinClassParams).plus(dateParams).plus(fareParams).plus(transParams)
                .plus(flightParams)
        )
    }

    /**
     * Sends a fixed map that reads no state, with direction always 1.
     */
    fun trackFlightDetailsClick() {
        val params = mapOf(
            "ti" to "flight_summary",

            "section" to "flight_details",

            "direction" to 1,

            "selection" to "information_details_click"
        )
        firebaseRepository.sendEvent(SEARCH_ACTION, params)
    }

    /**
     * Differs from trackFlightDetailsClick only in section, so section is the only key that tells
     * the two events apart.
     */
    fun trackPriceOverviewClick() {
        val params = mapOf(
            "ti" to "flight_summary",

            "section" to "price_overview",

            "direction" to 1,

            "selection" to "information_details_click"
        )
        firebaseRepository.sendEvent(SEARCH_ACTION, params)
    }

    /**
     * Sends nothing when the use case returns null for this action type; otherwise a returned
     * value v becomes the selection v_click.
     */
    fun trackInformationBannerAction(lstActionType: NotificationActionType) {
        timeToThinkEventParamUseCase.getNotificationActionParam(lstActionType)?.let { action ->
            val params = mapOf(
                "ti" to "flight_summary",

                "section" to "information_banner",

                "direction" to 1,

                "selection" to action + "_click"
            )
            firebaseRepository.sendEvent(SEARCH_ACTION, params)
        }
    }

    /**
     * Sends two events from one state snapshot: first the booking_flow_summary screen view, which
     * passes the optional ErrorEvent through, then the af_add_to_cart_flight in-app event.
     */
    fun trackBookingSummaryView(bookingFlowState: BookingFlowState, event: ErrorEvent?) {
        val screenParams = mapOf(
            "ti" to flowName + "_summary",
            "z_support" to "flight_summary",
            "dl" to "screenview",
        )
        val travelPartyParams = bookingFlowEventParamUseCase.stateParams(bookingFlowState)
        val cabinCodeParams = bookingFlowEventParamUseCase.stateParams(bookingFlowState)
        val dateParams = bookingFlowEventParamUseCase.dateParams(bookingFlowState.userInputConnections, bookingFlowState.searchType)
        val fareFamilyParams = bookingFlowEventParamUseCase.fareFamilyParams(bookingFlowState, 1, false)
        // Kept in a local because the in-app event below reads its z_currency and
        // z_pnr_total_value keys.
        val transactionParams = bookingFlowEventParamUseCase.transactionParams(bookingFlowState)
        val flightValueParams = bookingFlowEventParamUseCase.flightValueParams(bookingFlowState)
        firebaseRepository.sendEvent(
            "booking_flow_summary",
            screenParams
                .plus(defaultParams)
                .plus(travelPartyParams)
                .plus(cabinCodeParams)
                .plus(dateParams)
                .plus(fareFamilyParams)
                .plus(transactionParams)
                .plus(flightValueParams),
            event
        )
        firebaseRepository.sendMMPInAppEvent(
            "af_add_to_cart_flight", bookingFlowEventParamUseCase.appsFlyerParams(bookingFlowState).plus(
                listOfNotNull(
                    transactionParams["z_currency"]?.let { "af_currency" to it },
                    transactionParams["z_pnr_total_value"]?.let { "af_price" to it }
                ).toMap()
            )
        )
    }
}
