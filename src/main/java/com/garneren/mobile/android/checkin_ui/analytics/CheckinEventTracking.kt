/*
 * Builds and sends analytics events for the check-in screens through IFirebaseRepository, with one
 * public method per screen view, button tap, API response or error. Every sendEvent call uses the
 * same event name, checkin_action. Events differ only in their parameter map, which each method
 * builds from literal entries plus shared fragments such as baseParams and the pax-details maps.
 * The fragments are joined with Kotlin's map plus, so entries on the right replace equal keys on
 * the left. Values that depend on the trip, passenger, document or flow come from
 * CheckinEventParamUseCase, either as whole maps joined at the end or as single strings and pairs.
 * The class holds no mutable state, so its methods can be called in any order;
 * trackConfirmationScreen is the only method that also sends a second, MMP in-app event.
 */
package com.garneren.mobile.android.checkin_ui.analytics

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_ui.model.ADCDocument
import com.garneren.mobile.android.checkin_ui.state.ADCPassenger
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.analytics.utils.BoardingPassFlow

/**
 * Receives its two collaborators through the constructor: firebaseRepository is the only sink for
 * events, and checkinEventParamUseCase supplies every value that is not written as a literal.
 */
class CheckinEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val checkinEventParamUseCase: CheckinEventParamUseCase
) {
    /**
     * Application and flow name added to most check-in events. The methods tied to a boarding pass
     * flow or to cancellation leave this map out and set both keys themselves, so a change here
     * does not reach them.
     */
    private val baseParams = mapOf(
        "z_application" to "checkin",
        "z_flow_name" to "checkin"
    )

    /**
     * Page title fragment for passenger-details events, appended in place of writing the ti key
     * inline.
     */
    private val paxDetailsParams = mapOf("ti" to "checkin_pax_details")

    /**
     * Event place for the passenger-details tap, error and response events. It is kept apart from
     * paxDetailsParams because the screen-view and checklist events add the title but not the
     * place.
     */
    private val paxDetailsPlaceParams = mapOf("z_eventplace" to "checkin_pax_details")

    /**
     * Shared event name passed to sendEvent by every method. The document-step methods reach it as
     * this.eventName because a local with the same name hides it there.
     */
    private val eventName = "checkin_action"

    /**
     * Maps the entry point to its analytics key. Because this is an extension on the nullable
     * type, a null receiver is accepted without a safe call. Null, and any constant not listed,
     * fall through else to null, which trackPaxListScreenView then stores as the z_entry_point
     * value.
     */
    private fun AnalyticsEntryPoint?.toAnalyticsKey(): String? {
        return when (this) {
            AnalyticsEntryPoint.HOMEPAGE -> "homepage"
            AnalyticsEntryPoint.TRIP_DETAIL -> "trip_details"
            AnalyticsEntryPoint.SSCOP -> "sscop"
            AnalyticsEntryPoint.DEEP_LINK -> "deep_link"
            AnalyticsEntryPoint.WIDGET -> "widget"
            else -> null
        }
    }

    /**
     * Exit tap on the passenger list. baseParams is joined last, so if a literal key here ever
     * matched one of its keys, the baseParams value would be the one sent.
     */
    fun trackPaxListExit() {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_exit",
                "dl" to "button",
                "ti" to "checkin_pax_list",
                "z_eventplace" to "checkin_pax_list",
                "z_eventtype" to "checkin_step",
                "z_eventvalue" to "checkin_exit"
            ) + baseParams
        )
    }

    /**
     * Next-step tap on the passenger list, with the same shape as the exit event and differing
     * only in z_support and z_eventvalue.
     */
    fun trackPaxListNextStep() {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_pax_list_next_step",
                "dl" to "button",
                "ti" to "checkin_pax_list",
                "z_eventplace" to "checkin_pax_list",
                "z_eventtype" to "checkin_step",
                "z_eventvalue" to "next_step"
            ) + baseParams
        )
    }

    /**
     * Passenger-details tap. z_passenger_details_missing is the negation of the argument and stays
     * a Boolean in the map, so passing true sends false.
     */
    fun trackPaxListPassengerDetails(allPassengerDetailsCompleted: Boolean) {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_pax_list_passenger_details",
                "dl" to "button",
                "ti" to "checkin_pax_list",
                "z_eventplace" to "checkin_pax_list",
                "z_eventtype" to "checkin_passengers",
                "z_eventvalue" to "passenger_details",
                "z_passenger_details_missing" to !allPassengerDetailsCompleted
            ) + baseParams
        )
    }

    /**
     * Start-check-in tap on the passenger list: a fixed map with no caller data.
     */
    fun trackPaxListStartCheckin() {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_pax_list_start_checkin",
                "dl" to "button",
                "ti" to "checkin_pax_list",
                "z_eventplace" to "checkin_pax_list",
                "z_eventtype" to "checkin_step",
                "z_eventvalue" to "start_checkin"
            ) + baseParams
        )
    }

    /**
     * Clearance-list error on the passenger details screen. The error description is whatever
     * getIncompleteSections derives from the passenger, and the title and place come from the two
     * pax-details fragments rather than from literals.
     */
    fun trackClearanceListError(adcPassenger: ADCPassenger) {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_pax_details",
                "dl" to "error",
                "z_eventtype" to "clearance_list",
                "z_eventvalue" to "error",
                "z_error_description" to checkinEventParamUseCase.getIncompleteSections(adcPassenger)
            ) + baseParams + paxDetailsParams + paxDetailsPlaceParams
        )
    }

    /**
     * Tab choice on the select-passengers screen: true sends passengers and false sends
     * add_passengers as the event value.
     */
    fun trackSelectPassengersTab(isPassengerTabSelected: Boolean) {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_select_passengers_tab_selection",
                "ti" to "checkin_select_passengers",
                "dl" to "tab",
                "z_eventplace" to "checkin_select_passengers",
                "z_eventtype" to "tab_selection",
                "z_eventvalue" to if (isPassengerTabSelected) {
                    "passengers"
                } else {
                    "add_passengers"
                }
            ) + baseParams
        )
    }

    /**
     * Wallet tap on a boarding pass. With both defaults, flow is null and a call with no arguments
     * sends add_to_google_wallet. No baseParams is added, so z_application and z_flow_name both
     * carry whatever getFlowSourceName returns for flow.
     */
    fun trackAddBoardingPassToWallet(flow: BoardingPassFlow? = null, isGooglePass: Boolean = true) {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_boarding_pass_add_to_wallet",
                "ti" to "checkin_boarding_pass",
                "dl" to "button",
                "z_application" to checkinEventParamUseCase.getFlowSourceName(flow),
                "z_flow_name" to checkinEventParamUseCase.getFlowSourceName(flow),
                "z_eventplace" to "checkin_boarding_pass",
                "z_eventtype" to "add_boarding_pass_to_wallet",
                "z_eventvalue" to if (isGooglePass) {
                    "add_to_google_wallet"
                } else {
                    "add_to_samsung_wallet"
                }
            )
        )

    }

    /**
     * Email send from a document screen. The document type chooses the event type and support
     * value, isSendAgain picks email_send_again over email_send, and the title comes from
     * getConfirmationDocumentName.
     */
    fun trackSendConfirmationEmail(
        flow: BoardingPassFlow? = null,
        isSendAgain: Boolean = false,
        documentType: ConfirmationDocumentType
    ) {
        // Declared without values. Kotlin lets the map below read them only because every when
        // branch assigns both, so a new ConfirmationDocumentType constant needs a branch here
        // before this compiles.
        val z_event_type: String
        val supportValue: String

        when(documentType){
            // For example, BOARDING_PASS gives event type boarding_pass and support
            // checkin_boarding_pass_email_send. The event place stays checkin_boarding_pass for
            // all three types.
            ConfirmationDocumentType.BOARDING_PASS -> { z_event_type = "boarding_pass"; supportValue = "checkin_boarding_pass_email_send"}
            ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT -> { z_event_type = "train_ticket"; supportValue = "checkin_train_ticket_email_send"}
            ConfirmationDocumentType.CONFIRMATION_DOCUMENT -> { z_event_type = "checkin_confirmation"; supportValue = "checkin_confirmation_email_send"}
        }

        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to supportValue,
                "ti" to checkinEventParamUseCase.getConfirmationDocumentName(documentType),
                "dl" to "button",
                "z_application" to checkinEventParamUseCase.getFlowSourceName(flow),
                "z_flow_name" to checkinEventParamUseCase.getFlowSourceName(flow),
                "z_eventplace" to "checkin_boarding_pass",
                "z_eventtype" to z_event_type,
                "z_eventvalue" to if (isSendAgain) {
                    "email_send_again"
                } else {
                    "email_send"
                }
            )
        )
    }

    /**
     * Screen view of a confirmation document. Like the email event, it takes support and title
     * from the document type and the flow fields from flow, but it sends no place, type or value.
     */
    fun trackDocumentScreenView(flow: BoardingPassFlow? = null, documentType: ConfirmationDocumentType) {
        val supportValue: String

        // Same definite-assignment rule as in trackSendConfirmationEmail: each branch sets
        // supportValue, so for example TRAIN_BOARDING_DOCUMENT gives checkin_train_ticket.
        when(documentType){
            ConfirmationDocumentType.BOARDING_PASS -> supportValue = "checkin_boarding_pass"
            ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT -> supportValue = "checkin_train_ticket"
            ConfirmationDocumentType.CONFIRMATION_DOCUMENT -> supportValue = "checkin_confirmation_email"
        }

        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to supportValue,
                "ti" to checkinEventParamUseCase.getConfirmationDocumentName(documentType),
                "dl" to "screenview",
                "z_application" to checkinEventParamUseCase.getFlowSourceName(flow),
                "z_flow_name" to checkinEventParamUseCase.getFlowSourceName(flow)
            )
        )
    }

    /**
     * Passenger details screen view. The map from getCheckinParams is joined last, so any key it
     * returns wins over the same key in the literal map, baseParams or paxDetailsParams.
     */
    fun trackPaxDetailsScreenView(currentSelectedTrip: CheckinGroups, selectedPaxId: Int) {
        firebaseRepository.sendEvent(
            eventName, mapOf(
                "z_support" to "checkin_pax_details",
                "dl" to "screenview"
            ) + baseParams + paxDetailsParams + checkinEventParamUseCase.getCheckinParams(
                currentSelectedTrip,
                selectedPaxId
            )
        )
    }

    /**
     * Checklist response for one passenger, tagged api_response. The impression keys come from
     * getPassengerImpressionParams and, because that map is joined last, they override earlier
     * keys on a clash.
     */
    fun trackPaxDetailsChecklist(adcPassenger: ADCPassenger) {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_pax_details_checklist",
                "dl" to "api_response"
            ) + baseParams + paxDetailsParams + checkinEventParamUseCase.getPassengerImpressionParams(
                adcPassenger
            )
        )
    }

    /**
     * Passenger list screen view carrying the entry point, a missing-data flag, an optional
     * go-show impression and trip parameters from getCheckinParams.
     */
    fun trackPaxListScreenView(
        currentSelectedTrip: CheckinGroups,
        entryPoint: AnalyticsEntryPoint?,
        currentSelectedTripId: Int,
        hasMissingData: Boolean
    ) {
        // z_entry_point may hold null when toAnalyticsKey finds no key for the entry point. The
        // map keeps that entry rather than dropping it.
        firebaseRepository.sendEvent(
            eventName, mapOf(
                "z_support" to "checkin_pax_list",
                "ti" to "checkin_pax_list",
                "dl" to "screenview",
                "z_entry_point" to entryPoint.toAnalyticsKey(),
                "z_passenger_details_missing" to hasMissingData
            ) + baseParams + (if (currentSelectedTrip.links?.alternativeFlightsForGoShowLink?.hasHref() == true) {
                // Joined only when the trip has links, those links hold a go-show
                // alternative-flights link, and hasHref returns true. A null at any step of the
                // safe-call chain compares unequal to true, so the empty map is joined instead.
                // trackChangeFlightGoShow sends the same impression key with status S.
                mapOf(
                    "z_impression" to "goshow",
                    "z_impr_status" to "O"
                )
            } else emptyMap()) + checkinEventParamUseCase.getCheckinParams(
                currentSelectedTrip, currentSelectedTripId
            )
        )
    }

    /**
     * Hub email screen view. Here baseParams comes first; because the keys do not overlap, the
     * order does not change the map that is sent.
     */
    fun trackHubEmailScreenView() {
        firebaseRepository.sendEvent(
            eventName, baseParams + mapOf(
                "z_support" to "checkin_boarding_pass_hub_email",
                "ti" to "checkin_boarding_pass_hub_email",
                "dl" to "screenview"
            ))
    }

    /**
     * Confirmation screen: sends the screen view with banner parameters built from the trip, the
     * screen state and the trip id, then an MMP in-app event.
     */
    fun trackConfirmationScreen(
        currentSelectedTrip: CheckinGroups,
        confirmationScreenState: ConfirmationScreenState,
        currentSelectedTripId: Int
    ) {
        firebaseRepository.sendEvent(
            eventName, mapOf(
                "ti" to "checkin_confirmation",
                "z_support" to "checkin_confirmation",
                "dl" to "screenview"
            ) + baseParams + checkinEventParamUseCase.getInformationalBannerParams(
                currentSelectedTrip, confirmationScreenState, currentSelectedTripId
            )
        )
        // Sent after the analytics event on every call, so calling this method twice for one
        // check-in reports the completion twice.
        firebaseRepository.sendMMPInAppEvent("af_checkin_complete")
    }

    /**
     * Thank-you response from the clearance list. It uses the same fragments as
     * trackClearanceListError but carries no passenger data.
     */
    fun trackClearanceListThankYou() {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_pax_details",
                "dl" to "api_response",
                "z_eventtype" to "clearance_list",
                "z_eventvalue" to "thank_you"
            ) + baseParams + paxDetailsParams + paxDetailsPlaceParams
        )
    }

    /**
     * Select-passengers screen view. The passenger count keys come from getPassengerCountParams,
     * called here with the trip and a named numberOfSubmittedPassengers argument, unlike the
     * three-argument call in trackSelectPassengersContinue.
     */
    fun trackSelectPassengersScreenView(currentSelectedTrip: CheckinGroups, currentSelectedTripId: Int) {
        firebaseRepository.sendEvent(
            eventName, mapOf(
                "z_support" to "checkin_select_passengers",
                "ti" to "checkin_select_passengers",
                "dl" to "screenview"
            ) + baseParams + checkinEventParamUseCase.getPassengerCountParams(
                currentSelectedTrip, numberOfSubmittedPassengers = currentSelectedTripId
            )
        )
    }

    /**
     * Trip conditions screen view: a fixed map plus baseParams.
     */
    fun trackTripConditionsScreenView() {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_trip_conditions",
                "ti" to "checkin_trip_conditions",
                "dl" to "screenview"
            ) + baseParams
        )
    }

    /**
     * Trip information screen view, carrying the same getCheckinParams fragment as the passenger
     * list and passenger details views.
     */
    fun trackTripInformationScreenView(currentSelectedTrip: CheckinGroups, currentSelectedTripId: Int) {
        firebaseRepository.sendEvent(
            eventName, mapOf(
                "z_support" to "checkin_trip_information",
                "ti" to "checkin_trip_information",
                "dl" to "screenview"
            ) + baseParams + checkinEventParamUseCase.getCheckinParams(
                currentSelectedTrip, currentSelectedTripId
            )
        )
    }

    /**
     * Restriction message tap. Nothing is sent unless isSpecialStatus accepts the id. The id is
     * interpolated into the impression, so R2 gives restriction_R2, and a null id that passes the
     * check would give restriction_null.
     */
    fun trackRestrictionMessageSelect(selectedTripRestrictedId: String?) {
        if(checkinEventParamUseCase.isSpecialStatus(selectedTripRestrictedId)) {
            firebaseRepository.sendEvent(
                eventName,
                mapOf(
                    "z_support" to "restriction_message_select",
                    "ti" to "checkin_confirmation",
                    "dl" to "link",
                    "z_impr_status" to "S",
                    "z_eventplace" to "checkin_confirmation",
                    "z_eventtype" to "restriction_message",
                    "z_impression" to "restriction_$selectedTripRestrictedId"
                ) + baseParams
            )
        }
    }

    /**
     * Restriction impression on the confirmation screen view, gated by the same isSpecialStatus
     * check. The status here is O, against S on the tap event.
     */
    fun trackRestrictionScreenView(selectedTripRestrictedId: String?) {
        if(checkinEventParamUseCase.isSpecialStatus(selectedTripRestrictedId)) {
            firebaseRepository.sendEvent(
                eventName,
                mapOf(
                    "z_support" to "checkin_confirmation",
                    "ti" to "checkin_confirmation",
                    "dl" to "screenview",
                    "z_impr_status" to "O",
                    "z_impression" to "restriction_$selectedTripRestrictedId",
                ) + baseParams
            )
        }
    }

    /**
     * Share tap. isTrainTicket switches support, title and event type together between the train
     * ticket and boarding pass values, while the place stays checkin_boarding_pass.
     */
    fun trackShareBoardingPass(flow: BoardingPassFlow? = null, isTrainTicket: Boolean) {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to if (isTrainTicket) "checkin_train_ticket_share" else "checkin_boarding_pass_share",
                "ti" to if (isTrainTicket) "checkin_train_ticket" else "checkin_boarding_pass",
                "dl" to "button",
                "z_application" to checkinEventParamUseCase.getFlowSourceName(flow),
                "z_flow_name" to checkinEventParamUseCase.getFlowSourceName(flow),
                "z_eventplace" to "checkin_boarding_pass",
                "z_eventtype" to if (isTrainTicket) "train_ticket" else "boarding_pass",
                "z_eventvalue" to "share"
            )
        )
    }

    /**
     * Confirmation success from the API, with trip parameters joined after baseParams.
     */
    fun trackConfirmationSuccess(currentSelectedTrip: CheckinGroups, selectedTripId: Int) {
        firebaseRepository.sendEvent(
            eventName, mapOf(
                "z_support" to "checkin_confirmation_success",
                "ti" to "checkin_confirmation",
                "dl" to "api_response"
            ) + baseParams + checkinEventParamUseCase.getCheckinParams(
                currentSelectedTrip, selectedTripId
            )
        )
    }

    /**
     * Receive-by-mail tap on a train ticket. The flow fields come from getFlowSourceName and no
     * baseParams is added.
     */
    fun trackTrainTicketReceiveByMail(flow: BoardingPassFlow? = null) {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_train_ticket_receive_by_mail",
                "ti" to "checkin_train_ticket",
                "dl" to "button",
                "z_application" to checkinEventParamUseCase.getFlowSourceName(flow),
                "z_flow_name" to checkinEventParamUseCase.getFlowSourceName(flow),
                "z_eventplace" to "checkin_boarding_pass",
                "z_eventtype" to "train_ticket",
                "z_eventvalue" to "receive_by_mail"
            )
        )
    }

    /**
     * The use case returns the support value and the event value as a pair chosen by
     * hasReceiveByMail; the rest of the map is fixed.
     */
    fun trackConfirmationBoardingPassAction(hasReceiveByMail: Boolean) {
        val (supportEvent, eventValue) = checkinEventParamUseCase.getConfirmationDocumentEvent(hasReceiveByMail)
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to supportEvent,
                "ti" to "checkin_confirmation",
                "dl" to "button",
                "z_eventplace" to "checkin_confirmation",
                "z_eventtype" to "checkin_boarding_pass",
                "z_eventvalue" to eventValue
            ) + baseParams
        )
    }

    /**
     * Document error. Only z_support depends on isTrainTicket; every other entry is the same for
     * both kinds of document.
     */
    fun trackBoardingPassError(flow: BoardingPassFlow? = null, isTrainTicket: Boolean) {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to if (isTrainTicket) "checkin_train_ticket_error" else "checkin_boarding_pass_error",
                "ti" to "checkin_train_ticket",
                "dl" to "error",
                "z_application" to checkinEventParamUseCase.getFlowSourceName(flow),
                "z_flow_name" to checkinEventParamUseCase.getFlowSourceName(flow),
                "z_eventplace" to "checkin_train_ticket",
                "z_eventtype" to "error",
                "z_eventvalue" to "something_went_wrong"
            )
        )
    }

    /**
     * Confirmation exit: true sends checkin_confirmation_trip_overview with trip_overview, and
     * false sends checkin_confirmation_exit with exit.
     */
    fun trackConfirmationExit(isCheckinFlow: Boolean) {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to if (isCheckinFlow) "checkin_confirmation_trip_overview" else "checkin_confirmation_exit",
                "ti" to "checkin_confirmation",
                "dl" to "button",
                "z_eventplace" to "checkin_confirmation",
                "z_eventtype" to "checkin_step",
                "z_eventvalue" to if (isCheckinFlow) "trip_overview" else "exit"
            ) + baseParams
        )
    }

    /**
     * Cancellation screen view. It sets z_application and z_flow_name inline, with flow
     * checkin_cancellation, instead of using baseParams, then joins getCheckinParams.
     */
    fun trackCancellationPassengerScreenView(
        currentSelectedTrip: CheckinGroups,
        currentSelectedTripId: Int
    ) {
        firebaseRepository.sendEvent(
            eventName, mapOf(
                "z_application" to "checkin",
                "z_flow_name" to "checkin_cancellation",
                "z_support" to "checkin_cancellation_passenger",
                "ti" to "checkin_cancellation_passenger",
                "dl" to "screenview"
            ) + checkinEventParamUseCase.getCheckinParams(currentSelectedTrip, currentSelectedTripId)
        )
    }

    /**
     * The cancellation methods from here to trackCancellationConfirmation share the same inline
     * application and flow pair. This one records a flight change tap.
     */
    fun trackCancellationFlightChange() {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_application" to "checkin",
                "z_flow_name" to "checkin_cancellation",
                "z_support" to "checkin_cancellation_flight_change",
                "ti" to "checkin_cancellation_flight",
                "dl" to "button",
                "z_eventplace" to "checkin_cancellation",
                "z_eventtype" to "flight",
                "z_eventvalue" to "change"
            )
        )
    }

    /**
     * Cancellation flight screen view, with no event place, type or value.
     */
    fun trackCancellationFlightScreenView() {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_application" to "checkin",
                "z_flow_name" to "checkin_cancellation",
                "z_support" to "checkin_cancellation_flight",
                "ti" to "checkin_cancellation",
                "dl" to "screenview"
            )
        )
    }

    /**
     * Tap that confirms the cancellation, tagged with event type checkin_cancel and value
     * cancel_checkin.
     */
    fun trackCancellationValidation() {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_application" to "checkin",
                "z_flow_name" to "checkin_cancellation",
                "z_support" to "checkin_cancellation_validation",
                "ti" to "checkin_cancellation_validation",
                "dl" to "button",
                "z_eventplace" to "checkin_cancellation",
                "z_eventtype" to "checkin_cancel",
                "z_eventvalue" to "cancel_checkin"
            )
        )
    }

    fun trackCancellationFlightContinue() {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_application" to "checkin",
                "z_flow_name" to "checkin_cancellation",
                "z_support" to "checkin_cancellation_flight_continue",
                "ti" to "checkin_cancellation_flight",
                "dl" to "button",
                "z_eventplace" to "checkin_cancellation",
                "z_eventtype" to "flight",
                "z_eventvalue" to "continue"
            )
        )
    }

    /**
     * Continue tap on the cancellation passenger step, with event type passenger instead of
     * flight.
     */
    fun trackCancellationPassengerContinue() {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_application" to "checkin",
                "z_flow_name" to "checkin_cancellation",
                "z_support" to "checkin_cancellation_passenger_continue",
                "ti" to "checkin_cancellation_passenger",
                "dl" to "button",
                "z_eventplace" to "checkin_cancellation",
                "z_eventtype" to "passenger",
                "z_eventvalue" to "continue"
            )
        )
    }

    fun trackCancellationFlightSelect() {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_application" to "checkin",
                "z_flow_name" to "checkin_cancellation",
                "z_support" to "checkin_cancellation_flight_flight_select",
                "ti" to "checkin_cancellation_flight",
                "dl" to "button",
                "z_eventplace" to "checkin_cancellation",
                "z_eventtype" to "flight",
                "z_eventvalue" to "select"
            )
        )
    }

    /**
     * Cancellation success from the API. It keeps the cancellation flow name but reports title
     * trip_current and place trip_detailpage, and it joins getCheckinParams for the trip.
     */
    fun trackCancellationConfirmation(currentSelectedTrip: CheckinGroups, selectedTripId: Int) {
        firebaseRepository.sendEvent(
            eventName, mapOf(
                "z_application" to "checkin",
                "z_flow_name" to "checkin_cancellation",
                "z_support" to "checkin_cancellation_confirmation",
                "ti" to "trip_current",
                "dl" to "api_response",
                "z_eventplace" to "trip_detailpage",
                "z_eventtype" to "flight_option",
                "z_eventvalue" to "cancel_checkin_success"
            ) + checkinEventParamUseCase.getCheckinParams(currentSelectedTrip, selectedTripId)
        )
    }

    /**
     * Go-show change-flight tap. The impression pair is joined after baseParams with status S,
     * where the passenger list screen view sends O.
     */
    fun trackChangeFlightGoShow() {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_pax_list_change_flight",
                "ti" to "checkin_pax_list",
                "dl" to "button",
                "z_eventplace" to "checkin_pax_list",
                "z_eventtype" to "goshow",
                "z_eventvalue" to "change_flight"
            ) + baseParams + mapOf(
                "z_impression" to "goshow",
                "z_impr_status" to "S"
            )
        )
    }

    /**
     * New-document tap under visa or residency card on passenger details, using both pax-details
     * fragments.
     */
    fun trackNewDocumentAdd() {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_pax_details_new_document_add",
                "dl" to "button",
                "z_eventtype" to "visa_residency_card",
                "z_eventvalue" to "new_document_add"
            ) + baseParams + paxDetailsParams + paxDetailsPlaceParams
        )
    }

    fun trackVisaResidencyConfirm() {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_pax_details_visa_residency_card_confirm",
                "dl" to "button",
                "z_eventtype" to "visa_residency_card",
                "z_eventvalue" to "confirm"
            ) + baseParams + paxDetailsParams + paxDetailsPlaceParams
        )
    }

    fun trackConfirmationReceiveByEmail() {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_confirmation_checkin_confirmation",
                "ti" to "checkin_confirmation",
                "dl" to "button",
                "z_eventplace" to "checkin_confirmation",
                "z_eventtype" to "checkin_confirmation",
                "z_eventvalue" to "receive_by_email"
            ) + baseParams
        )
    }

    /**
     * getAdcDocumentSaveEvent derives the support value and event type from the document; the
     * event value is always save.
     */
    fun trackDocumentSave(adcDocument: ADCDocument) {
        val (supportValue, eventType) = checkinEventParamUseCase.getAdcDocumentSaveEvent(adcDocument)
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to supportValue,
                "dl" to "button",
                "z_eventtype" to eventType,
                "z_eventvalue" to "save"
            ) + baseParams + paxDetailsParams + paxDetailsPlaceParams
        )
    }

    /**
     * The destructured local eventName holds the support value and hides the property, so
     * this.eventName is needed for the shared event name; without the this. the support value
     * would be sent as the event name. isScanStep selects the pair through
     * getPassportOrIdCardAddEvent.
     */
    fun trackPassportDocumentStep(isScanStep: Boolean) {
        val (eventName, eventValue) = checkinEventParamUseCase.getPassportOrIdCardAddEvent(isScanStep)
        firebaseRepository.sendEvent(
            this.eventName,
            mapOf(
                "z_support" to eventName,
                "dl" to "button",
                "z_eventtype" to "checkin_step",
                "z_eventvalue" to eventValue
            ) + baseParams + paxDetailsParams + paxDetailsPlaceParams
        )
    }

    /**
     * Same shadowing as trackPassportDocumentStep, but the pair comes from
     * getPassportOrIdCardEditEvent and the event type is passport_id_card.
     */
    fun trackPassportDocumentAction(isScanStep: Boolean) {
        val (eventName, eventValue) = checkinEventParamUseCase.getPassportOrIdCardEditEvent(isScanStep)
        firebaseRepository.sendEvent(
            this.eventName,
            mapOf(
                "z_support" to eventName,
                "dl" to "button",
                "z_eventtype" to "passport_id_card",
                "z_eventvalue" to eventValue
            ) + baseParams + paxDetailsParams + paxDetailsPlaceParams
        )
    }

    /**
     * Same shadowing. isAddDocument and isPassport pick the support value and event value through
     * the use case.
     */
    fun trackPassportIdCardAction(isAddDocument: Boolean, isPassport: Boolean) {
        val (eventName, eventValue) = checkinEventParamUseCase.getPassportOrIdCardActionEvent(isAddDocument, isPassport)
        firebaseRepository.sendEvent(
            this.eventName,
            mapOf(
                "z_support" to eventName,
                "dl" to "button",
                "z_eventtype" to "passport_id_card",
                "z_eventvalue" to eventValue
            ) + baseParams + paxDetailsParams + paxDetailsPlaceParams
        )
    }

    /**
     * Fixed tap for choosing a different document, with event type passport_id_card.
     */
    fun trackDifferentDocumentUse() {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_pax_details_passport_different_document_use",
                "dl" to "button",
                "z_eventtype" to "passport_id_card",
                "z_eventvalue" to "use_different_document"
            ) + baseParams + paxDetailsParams + paxDetailsPlaceParams
        )
    }

    /**
     * Local eventName is the support value from getVisaOrResidencyCardAddEvent and hides the
     * property; this.eventName is the shared name.
     */
    fun trackVisaResidencyCardAction(isScanStep: Boolean) {
        val (eventName, eventValue) = checkinEventParamUseCase.getVisaOrResidencyCardAddEvent(isScanStep)
        firebaseRepository.sendEvent(
            this.eventName,
            mapOf(
                "z_support" to eventName,
                "dl" to "button",
                "z_eventtype" to "visa_residency_card",
                "z_eventvalue" to eventValue
            ) + baseParams + paxDetailsParams + paxDetailsPlaceParams
        )
    }

    /**
     * Takes its pair from getVisaOrResidencyCardEditEvent. The map matches
     * trackVisaResidencyCardAction, so only the use case output tells the two events apart.
     */
    fun trackVisaResidencyCardStep(isScanStep: Boolean) {
        val (eventName, eventValue) = checkinEventParamUseCase.getVisaOrResidencyCardEditEvent(isScanStep)
        firebaseRepository.sendEvent(
            this.eventName,
            mapOf(
                "z_support" to eventName,
                "dl" to "button",
                "z_eventtype" to "visa_residency_card",
                "z_eventvalue" to eventValue
            ) + baseParams + paxDetailsParams + paxDetailsPlaceParams
        )
    }

    /**
     * Customize-trip tap on the confirmation screen, with event type checkin_flow.
     */
    fun trackCustomizeTrip() {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_confirmation_customize_trip",
                "ti" to "checkin_confirmation",
                "dl" to "button",
                "z_eventplace" to "checkin_confirmation",
                "z_eventtype" to "checkin_flow",
                "z_eventvalue" to "customize_your_trip"
            ) + baseParams
        )
    }

    /**
     * true sends checkin_trip_information_conditions with checkin_conditions and conditions; false
     * sends checkin_trip_information_continue with checkin_step and continue.
     */
    fun trackTripInformationContinue(isCheckinRules: Boolean) {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to if (isCheckinRules) "checkin_trip_information_conditions" else "checkin_trip_information_continue",
                "ti" to "checkin_trip_information",
                "dl" to "button",
                "z_eventplace" to "checkin_trip_information",
                "z_eventtype" to if (isCheckinRules) "checkin_conditions" else "checkin_step",
                "z_eventvalue" to if (isCheckinRules) "conditions" else "continue"
            ) + baseParams
        )
    }

    /**
     * Airport maps tap on the boarding pass screen: a fixed map plus baseParams.
     */
    fun trackAirportMaps() {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_boarding_pass_airport_maps",
                "ti" to "checkin_boarding_pass",
                "dl" to "button",
                "z_eventplace" to "checkin_boarding_pass",
                "z_eventtype" to "boarding_pass",
                "z_eventvalue" to "airport_maps"
            ) + baseParams
        )
    }

    /**
     * Continue tap on select passengers. The event type follows the tab flag, and
     * getPassengerCountParams receives the trip, the optional paxId and the trip id, with its map
     * joined last.
     */
    fun trackSelectPassengersContinue(
        currentSelectedTrip: CheckinGroups,
        isPassengerTabSelected: Boolean,
        paxId: Int?,
        currentSelectedTripId: Int
    ) {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_select_passengers_continue",
                "ti" to "checkin_select_passengers",
                "dl" to "button",
                "z_eventplace" to "checkin_select_passengers",
                "z_eventtype" to if (isPassengerTabSelected) "passengers" else "add_passengers",
                "z_eventvalue" to "continue"
            ) + baseParams + checkinEventParamUseCase.getPassengerCountParams(
                currentSelectedTrip, paxId, currentSelectedTripId
            )
        )
    }
    /**
     * Edit tap on the passenger list, with event type checkin_passengers and value passenger_edit.
     */
    fun trackPaxListEdit() {
        firebaseRepository.sendEvent(
            eventName,
            mapOf(
                "z_support" to "checkin_pax_list_edit",
                "dl" to "button",
                "ti" to "checkin_pax_list",
                "z_eventplace" to "checkin_pax_list",
                "z_eventtype" to "checkin_passengers",
                "z_eventvalue" to "passenger_edit"
            ) + baseParams
        )
    }
}
