/*
 * Sends analytics events for a booking cancellation flow: each public method stands for one button
 * press or screen view, builds a fixed map of string values and passes it to
 * IFirebaseRepository.sendGTMEvent. The only inputs are fromHomePage and, for two screen views, a
 * booking code that is hashed before sending. SSCOPEventParamUseCase.getFlowName turns
 * fromHomePage into the z_sub_flow value. The methods keep no state and need no call order.
 */
package com.garneren.mobile.android.checkin_ui.analytics.sscop

import androidx.compose.runtime.internal.StabilityInferred

import com.garneren.mobile.android.checkin_ui.analytics.sscop.usecase.SSCOPEventParamUseCase
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.utils.AnalyticsUtils

/**
 * Holds nothing beyond its two collaborators; each call builds a fresh map and sends it at once,
 * so repeated calls send repeated events.
 */
@StabilityInferred(parameters = 0)
class SSCOPCancelEventTracking (
    private val firebaseRepository: IFirebaseRepository,
    private val sscopEventParamUseCase: SSCOPEventParamUseCase
) {

    /**
     * Button events share a nine-key layout. z_support is the ti value plus an action suffix, here
     * "cancel_booking" plus "_continue", and dl is "button". z_eventplace is "cancel_booking",
     * while z_eventtype and z_eventvalue name the action.
     */
    fun trackCancelBookingContinue(fromHomePage: Boolean) {
        // z_sub_flow is the only value that depends on where the flow started; getFlowName decides
        // what true and false map to.
        val subFlow = sscopEventParamUseCase.getFlowName(fromHomePage)

        val map = mapOf(
            "z_support" to "cancel_booking_continue",
            "ti" to "cancel_booking",
            "dl" to "button",
            "z_application" to "trip",
            "z_flow_name" to "cancel",
            "z_sub_flow" to subFlow,
            "z_eventplace" to "cancel_booking",
            "z_eventtype" to "flight",
            "z_eventvalue" to "cancel_booking"
        )

        // Every method sends under the same event name "cancel_action", so reports tell events
        // apart only by the map values, chiefly z_support.
        firebaseRepository.sendGTMEvent("cancel_action", map)
    }

    /**
     * Differs from trackValidationDecline only in z_support and in z_eventvalue, which is
     * "cancel_booking" here and "dont_cancel_booking" there.
     */
    fun trackValidationContinue(fromHomePage: Boolean) {
        val subFlow = sscopEventParamUseCase.getFlowName(fromHomePage)

        val map = mapOf(
            "z_support" to "cancel_booking_validation_continue",
            "ti" to "cancel_booking_validation",
            "dl" to "button",
            "z_application" to "trip",
            "z_flow_name" to "cancel",
            "z_sub_flow" to subFlow,
            "z_eventplace" to "cancel_booking",
            "z_eventtype" to "validation",
            "z_eventvalue" to "cancel_booking"
        )

        firebaseRepository.sendGTMEvent("cancel_action", map)
    }

    /**
     * Here z_eventtype and z_eventvalue are both "close".
     */
    fun trackConfirmationClose(fromHomePage: Boolean) {
        val subFlow = sscopEventParamUseCase.getFlowName(fromHomePage)

        val map = mapOf(
            "z_support" to "cancel_booking_confirmation_close",
            "ti" to "cancel_booking_confirmation",
            "dl" to "button",
            "z_application" to "trip",
            "z_flow_name" to "cancel",
            "z_sub_flow" to subFlow,
            "z_eventplace" to "cancel_booking",
            "z_eventtype" to "close",
            "z_eventvalue" to "close"
        )

        firebaseRepository.sendGTMEvent("cancel_action", map)
    }

    fun trackValidationDecline(fromHomePage: Boolean) {
        val subFlow = sscopEventParamUseCase.getFlowName(fromHomePage)

        val map = mapOf(
            "z_support" to "cancel_booking_validation_decline",
            "ti" to "cancel_booking_validation",
            "dl" to "button",
            "z_application" to "trip",
            "z_flow_name" to "cancel",
            "z_sub_flow" to subFlow,
            "z_eventplace" to "cancel_booking",
            "z_eventtype" to "validation",
            "z_eventvalue" to "dont_cancel_booking"
        )

        firebaseRepository.sendGTMEvent("cancel_action", map)
    }

    /**
     * Claim and refund share ti "cancel_booking_confirmation" with close. They differ by
     * z_eventtype ("claim" or "refund") and by z_eventvalue ("missing_baggage_claim_form" or
     * "request_refund").
     */
    fun trackConfirmationClaim(fromHomePage: Boolean) {
        val subFlow = sscopEventParamUseCase.getFlowName(fromHomePage)

        val map = mapOf(
            "z_support" to "cancel_booking_confirmation_claim",
            "ti" to "cancel_booking_confirmation",
            "dl" to "button",
            "z_application" to "trip",
            "z_flow_name" to "cancel",
            "z_sub_flow" to subFlow,
            "z_eventplace" to "cancel_booking",
            "z_eventtype" to "claim",
            "z_eventvalue" to "missing_baggage_claim_form"
        )

        firebaseRepository.sendGTMEvent("cancel_action", map)
    }

    fun trackConfirmationRefund(fromHomePage: Boolean) {
        val subFlow = sscopEventParamUseCase.getFlowName(fromHomePage)

        val map = mapOf(
            "z_support" to "cancel_booking_confirmation_refund",
            "ti" to "cancel_booking_confirmation",
            "dl" to "button",
            "z_application" to "trip",
            "z_flow_name" to "cancel",
            "z_sub_flow" to subFlow,
            "z_eventplace" to "cancel_booking",
            "z_eventtype" to "refund",
            "z_eventvalue" to "request_refund"
        )

        firebaseRepository.sendGTMEvent("cancel_action", map)
    }

    /**
     * Screen views send seven keys: dl is "screenview" and z_support equals ti. They omit
     * z_eventplace, z_eventtype and z_eventvalue.
     */
    fun trackCancelBookingScreenView(fromHomePage: Boolean, bookingCode: String) {
        val subFlow = sscopEventParamUseCase.getFlowName(fromHomePage)

        // The booking code goes through AnalyticsUtils.sha256Hex before it enters the map, so the
        // code as passed in is not itself one of the sent values.
        val map = mapOf(
            "z_support" to "cancel_booking",
            "ti" to "cancel_booking",
            "dl" to "screenview",
            "z_application" to "trip",
            "z_flow_name" to "cancel",
            "z_sub_flow" to subFlow,
            "z_pnr_number" to AnalyticsUtils.sha256Hex(bookingCode)
        )

        firebaseRepository.sendGTMEvent("cancel_action", map)
    }

    /**
     * Has the same shape as trackCancelBookingScreenView, with z_support and ti set to
     * "cancel_booking_confirmation".
     */
    fun trackConfirmationScreenView(fromHomePage: Boolean, bookingCode: String) {
        val subFlow = sscopEventParamUseCase.getFlowName(fromHomePage)

        val map = mapOf(
            "z_support" to "cancel_booking_confirmation",
            "ti" to "cancel_booking_confirmation",
            "dl" to "screenview",
            "z_application" to "trip",
            "z_flow_name" to "cancel",
            "z_sub_flow" to subFlow,
            "z_pnr_number" to AnalyticsUtils.sha256Hex(bookingCode)
        )

        firebaseRepository.sendGTMEvent("cancel_action", map)
    }

    /**
     * Takes no booking code, so this screen view sends six keys and no z_pnr_number.
     */
    fun trackValidationScreenView(fromHomePage: Boolean) {
        val subFlow = sscopEventParamUseCase.getFlowName(fromHomePage)

        val map = mapOf(
            "z_support" to "cancel_booking_validation",
            "ti" to "cancel_booking_validation",
            "dl" to "screenview",
            "z_application" to "trip",
            "z_flow_name" to "cancel",
            "z_sub_flow" to subFlow
        )

        firebaseRepository.sendGTMEvent("cancel_action", map)
    }
}
