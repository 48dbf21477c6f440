/*
 * Sends Firebase analytics events for the passenger details step of checkout: payment and
 * price-overview taps, passenger and companion selection, saving, field errors, impressions and
 * the screen view. Every method follows the same recipe. It builds a small map of event-specific
 * keys, then adds the class defaults, then adds shared maps from BookingFlowEventParamUseCase read
 * off the given BookingFlowState. The maps are joined with Map.plus, so a later map replaces an
 * earlier one on a shared key. All events go out as "checkout_action" except the screen view,
 * which has its own event name and forwards an optional ErrorEvent.
 */
package com.garneren.mobile.android.bookingflow_ui.analytics

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowEventParamUseCase
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.travelapi.order.model.response.OrderApiError

/**
 * Holds only the two fixed private values below. Each public method sends exactly one event per
 * call, and there is no ordering between the methods.
 */
class PaxDetailsEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val bookingFlowEventParamUseCase: BookingFlowEventParamUseCase
) {
    /**
     * Added right after each method's own keys, so "checkout" replaces any z_application set
     * there, unlike the "search" value used in FlightListEventTracking.
     */
    private var defaultParams =
        mapOf(
            "z_application" to "checkout",
            "z_flow_name" to "booking"
        )
    /**
     * Prefix for ti and some z_support values; with "booking", ti becomes "booking_id" or
     * "booking_personal_details".
     */
    private var flowName: String =
        "booking"

    /**
     * Sends the continue-to-payment tap with the widest parameter set. Only this method,
     * trackPassengerSelect and trackPriceOverviewClick also add flightValueParams.
     */
    fun trackGoToPayment(
        bookingFlowState: BookingFlowState
    ) {
        // Any of these keys may still be replaced by a use-case map added below that returns the
        // same key.
        val selectionParams =
            mapOf(
                "ti" to "${flowName}_id",
                "z_support" to "pax_details_payment",
                "dl" to "button",
                "z_eventplace" to "pax_details",
                "z_eventtype" to "go_to_payment",
                "z_eventvalue" to "continue_to_payment"
            )
        // Later maps override keys of earlier ones
        val params =
            selectionParams
                .plus(defaultParams)
                .plus(bookingFlowEventParamUseCase.flowParams(bookingFlowState))
                .plus(bookingFlowEventParamUseCase.stateParams(bookingFlowState))
                .plus(
                    bookingFlowEventParamUseCase.dateParams(
                        bookingFlowState.userInputConnections,
                        bookingFlowState.searchType
                    )
                )
                .plus(
                    bookingFlowEventParamUseCase.fareFamilyParams(
                        bookingFlowState,
                        1,
                        false
                    )
                )
                .plus(bookingFlowEventParamUseCase.transactionParams(bookingFlowState))
                .plus(bookingFlowEventParamUseCase.flightValueParams(bookingFlowState))

        // Shares the "checkout_action" name with every method here except trackScreenView.
        firebaseRepository.sendEvent("checkout_action", params)
    }

    /**
     * Uses the same parameter chain as trackGoToPayment; only the selection map differs, with dl
     * set to "card".
     */
    fun trackPassengerSelect(
        bookingFlowState: BookingFlowState
    ) {
        val selectionParams =
            mapOf(
                "z_support" to "pax_details_passenger_select",
                "ti" to "${flowName}_id",
                "dl" to "card",
                "z_eventplace" to "pax_details",
                "z_eventtype" to "passenger_list",
                "z_eventvalue" to "passenger_select"
            )
        // fareFamilyParams gets the same fixed arguments, 1 and false, in every method of this
        // class, so its output varies only with the state.
        val params =
            selectionParams
                .plus(defaultParams)
                .plus(bookingFlowEventParamUseCase.flowParams(bookingFlowState))
                .plus(bookingFlowEventParamUseCase.stateParams(bookingFlowState))
                .plus(
                    bookingFlowEventParamUseCase.dateParams(
                        bookingFlowState.userInputConnections,
                        bookingFlowState.searchType
                    )
                )
                .plus(
                    bookingFlowEventParamUseCase.fareFamilyParams(
                        bookingFlowState,
                        1,
                        false
                    )
                )
                .plus(bookingFlowEventParamUseCase.transactionParams(bookingFlowState))
                .plus(bookingFlowEventParamUseCase.flightValueParams(bookingFlowState))

        firebaseRepository.sendEvent("checkout_action", params)
    }

    /**
     * Same chain as trackGoToPayment, with z_eventtype "flight_details" and z_eventvalue
     * "price_overview".
     */
    fun trackPriceOverviewClick(
        bookingFlowState: BookingFlowState
    ) {
        val selectionParams =
            mapOf(
                "z_support" to "pax_details_price_overview",
                "ti" to "${flowName}_id",
                "dl" to "button",
                "z_eventplace" to "pax_details",
                "z_eventtype" to "flight_details",
                "z_eventvalue" to "price_overview"
            )
        // flightValueParams is merged last, so its keys override every earlier map.
        val params =
            selectionParams
                .plus(defaultParams)
                .plus(bookingFlowEventParamUseCase.flowParams(bookingFlowState))
                .plus(bookingFlowEventParamUseCase.stateParams(bookingFlowState))
                .plus(
                    bookingFlowEventParamUseCase.dateParams(
                        bookingFlowState.userInputConnections,
                        bookingFlowState.searchType
                    )
                )
                .plus(
                    bookingFlowEventParamUseCase.fareFamilyParams(
                        bookingFlowState,
                        1,
                        false
                    )
                )
                .plus(bookingFlowEventParamUseCase.transactionParams(bookingFlowState))
                .plus(bookingFlowEventParamUseCase.flightValueParams(bookingFlowState))

        firebaseRepository.sendEvent("checkout_action", params)
    }

    /**
     * Reports the whole fieldErrors list as a single event rather than one event per error.
     */
    fun trackFieldErrors(
        bookingFlowState: BookingFlowState,
        fieldErrors: List<OrderApiError>
    ) {
        // All three lists are mapped from fieldErrors in the same order and joined with ";". The
        // nth part of each string therefore belongs to the same error; two errors give
        // "pathA;pathB". An empty list yields empty strings, and the event is still sent.
        val fieldError =
            fieldErrors.map {
                it.errorInInputPath
            }
                .joinToString(";")
        val errorSeverity =
            fieldErrors.map {
                it.severity
            }
                .joinToString(";")
        val errorCode =
            fieldErrors.map {
                it.code
            }
                .joinToString(";")
        // The joined input paths fill both z_eventvalue and z_error_description.
        val selectionParams =
            mapOf(
                "ti" to "${flowName}_personal_details",
                "z_support" to "${flowName}_personal_details",
                "dl" to "error",
                "z_eventplace" to "personal_details",
                "z_eventtype" to "error",
                "z_eventvalue" to fieldError,
                "z_error_description" to fieldError,
                "z_error_severity" to errorSeverity,
                "z_error_code" to errorCode
            )
        // Unlike the three payment-related events, this one adds no flightValueParams;
        // transactionParams is the last map and wins on shared keys.
        val params =
            selectionParams
                .plus(defaultParams)
                .plus(bookingFlowEventParamUseCase.flowParams(bookingFlowState))
                .plus(bookingFlowEventParamUseCase.stateParams(bookingFlowState))
                .plus(
                    bookingFlowEventParamUseCase.dateParams(
                        bookingFlowState.userInputConnections,
                        bookingFlowState.searchType
                    )
                )
                .plus(
                    bookingFlowEventParamUseCase.fareFamilyParams(
                        bookingFlowState,
                        1,
                        false
                    )
                )
                .plus(bookingFlowEventParamUseCase.transactionParams(bookingFlowState))

        firebaseRepository.sendEvent("checkout_action", params)
    }

    /**
     * Add and select differ only in the z_support suffix and z_eventvalue; their parameter chains
     * are identical.
     */
    fun trackAddTravelCompanion(
        bookingFlowState: BookingFlowState
    ) {
        // ti uses "personal_details" here, while the payment-related events use "_id".
        val selectionParams =
            mapOf(
                "ti" to "${flowName}_personal_details",
                "z_support" to "${flowName}_personal_details_travel_companion_add",
                "dl" to "button",
                "z_eventplace" to "pax_details",
                "z_eventtype" to "travel_companion",
                "z_eventvalue" to "add"
            )
        val params =
            selectionParams
                .plus(defaultParams)
                .plus(bookingFlowEventParamUseCase.flowParams(bookingFlowState))
                .plus(bookingFlowEventParamUseCase.stateParams(bookingFlowState))
                .plus(
                    bookingFlowEventParamUseCase.dateParams(
                        bookingFlowState.userInputConnections,
                        bookingFlowState.searchType
                    )
                )
                .plus(
                    bookingFlowEventParamUseCase.fareFamilyParams(
                        bookingFlowState,
                        1,
                        false
                    )
                )
                .plus(bookingFlowEventParamUseCase.transactionParams(bookingFlowState))

        firebaseRepository.sendEvent("checkout_action", params)
    }

    /**
     * Same chain as trackAddTravelCompanion, with z_eventvalue "select".
     */
    fun trackSelectTravelCompanion(
        bookingFlowState: BookingFlowState
    ) {
        val selectionParams =
            mapOf(
                "ti" to "${flowName}_personal_details",
                "z_support" to "${flowName}_personal_details_travel_companion_select",
                "dl" to "button",
                "z_eventplace" to "pax_details",
                "z_eventtype" to "travel_companion",
                "z_eventvalue" to "select"
            )
        val params =
            selectionParams
                .plus(defaultParams)
                .plus(bookingFlowEventParamUseCase.flowParams(bookingFlowState))
                .plus(bookingFlowEventParamUseCase.stateParams(bookingFlowState))
                .plus(
                    bookingFlowEventParamUseCase.dateParams(
                        bookingFlowState.userInputConnections,
                        bookingFlowState.searchType
                    )
                )
                .plus(
                    bookingFlowEventParamUseCase.fareFamilyParams(
                        bookingFlowState,
                        1,
                        false
                    )
                )
                .plus(bookingFlowEventParamUseCase.transactionParams(bookingFlowState))

        firebaseRepository.sendEvent("checkout_action", params)
    }

    /**
     * The nullable errorEvent is not inspected here; it goes to sendEvent as its third argument.
     */
    fun trackScreenView(
        bookingFlowState: BookingFlowState,
        errorEvent: ErrorEvent?
    ) {
        // A screen view has no z_eventplace, z_eventtype or z_eventvalue; dl "screenview" marks
        // it.
        val selectionParams =
            mapOf(
                "ti" to "${flowName}_id",
                "z_support" to "pax_details",
                "dl" to "screenview"
            )
        val params =
            selectionParams
                .plus(defaultParams)
                .plus(bookingFlowEventParamUseCase.flowParams(bookingFlowState))
                .plus(bookingFlowEventParamUseCase.stateParams(bookingFlowState))
                .plus(
                    bookingFlowEventParamUseCase.dateParams(
                        bookingFlowState.userInputConnections,
                        bookingFlowState.searchType
                    )
                )
                .plus(
                    bookingFlowEventParamUseCase.fareFamilyParams(
                        bookingFlowState,
                        1,
                        false
                    )
                )
                .plus(bookingFlowEventParamUseCase.transactionParams(bookingFlowState))

        // The only method in this class that uses an event name other than "checkout_action".
        firebaseRepository.sendEvent("booking_flow_pax_details", params, errorEvent)
    }

    /**
     * name goes to PassengerTypeEnum.getCodeByName as is, with no null check in this method.
     */
    fun trackPassengerImpression(
        bookingFlowState: BookingFlowState,
        name: String?
    ) {
        val selectionParams =
            mapOf(
                "ti" to "${flowName}_personal_details",
                "z_support" to "${flowName}_personal_details",
                "dl" to "screenview"
            )
        // z_impr_status is always the fixed value "O"; only z_impression depends on the passenger
        // name.
        val impressionParams =
            mutableMapOf(
                "z_impression" to PassengerTypeEnum.getCodeByName(name),
                "z_impr_status" to "O"
            )
        // impressionParams comes after defaultParams but before the use-case maps, so those maps
        // can still replace z_impression or z_impr_status.
        val params =
            selectionParams
                .plus(defaultParams)
                .plus(impressionParams)
                .plus(bookingFlowEventParamUseCase.flowParams(bookingFlowState))
                .plus(bookingFlowEventParamUseCase.stateParams(bookingFlowState))
                .plus(
                    bookingFlowEventParamUseCase.dateParams(
                        bookingFlowState.userInputConnections,
                        bookingFlowState.searchType
                    )
                )
                .plus(
                    bookingFlowEventParamUseCase.fareFamilyParams(
                        bookingFlowState,
                        1,
                        false
                    )
                )
                .plus(bookingFlowEventParamUseCase.transactionParams(bookingFlowState))

        // Despite dl "screenview", this is sent as "checkout_action", not under the screen-view
        // event name.
        firebaseRepository.sendEvent("checkout_action", params)
    }

    /**
     * The save tap reuses the personal_details ti and z_support value, so z_eventvalue "save" is
     * what sets it apart from trackFieldErrors.
     */
    fun trackSaveClick(
        bookingFlowState: BookingFlowState
    ) {
        val selectionParams =
            mapOf(
                "ti" to "${flowName}_personal_details",
                "z_support" to "${flowName}_personal_details",
                "dl" to "button",
                "z_eventplace" to "pax_details",
                "z_eventtype" to "personal_details",
                "z_eventvalue" to "save"
            )
        // Same chain as the companion events; it has no flightValueParams.
        val params =
            selectionParams
                .plus(defaultParams)
                .plus(bookingFlowEventParamUseCase.flowParams(bookingFlowState))
                .plus(bookingFlowEventParamUseCase.stateParams(bookingFlowState))
                .plus(
                    bookingFlowEventParamUseCase.dateParams(
                        bookingFlowState.userInputConnections,
                        bookingFlowState.searchType
                    )
                )
                .plus(
                    bookingFlowEventParamUseCase.fareFamilyParams(
                        bookingFlowState,
                        1,
                        false
                    )
                )
                .plus(bookingFlowEventParamUseCase.transactionParams(bookingFlowState))

        firebaseRepository.sendEvent("checkout_action", params)
    }
}
