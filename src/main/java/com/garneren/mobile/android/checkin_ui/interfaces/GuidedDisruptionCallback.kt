package com.garneren.mobile.android.checkin_ui.interfaces

import com.garneren.mobile.android.travelapi.reservation.entity.ResCancelLinkType

/**
 * Callback interface for guided disruption flow actions.
 */
sealed interface GuidedDisruptionCallback {
    /**
     * [Navigation] callbacks of the guided disruption flow.
     */
    sealed interface Navigation : GuidedDisruptionCallback {
        /**
         * [Navigation] to the email screen
         */
        data object ToEmailScreen : Navigation

        /**
         * [Navigation] to the update email screen or to the send email screen
         * @param email Email address
         */
        data class ToCallUpdateEmailOrSendEmail(val email: String) : Navigation

        /**
         * [Navigation] to the cancellation confirmation screen
         */
        data object ToCancelConfirmation : Navigation

        /**
         * [Navigation] to a web link
         * @param webLink Web link
         * @param type web link type
         */
        data class ConfirmationWebAction(val webLink: String, val type: ResCancelLinkType) : Navigation

        /**
         * [Navigation] that exits the complete SSCOP and GDF flow.
         */
        data object ExitCompleteSSCOPAndGDFFlow : Navigation
    }

    /**
     * [GuidedDisruptionCallback] that triggers the event of not cancelling the booking
     */
    data object DoNotCancelBooking : GuidedDisruptionCallback

    /**
     * [GuidedDisruptionCallback] that triggers the event to exit the flow
     */
    data object ExitFlow : GuidedDisruptionCallback

    /**
     * [GuidedDisruptionCallback] that triggers the event related to navigate back
     */
    data object NavigateBack : GuidedDisruptionCallback

    /**
     * [GuidedDisruptionCallback] that triggers the event related to the email screen view
     */
    data object SendEmailScreenView : GuidedDisruptionCallback

    /**
     * [GuidedDisruptionCallback] that triggers the event related to the cancellation entry screen view
     */
    data object SendCancellationEntryScreenView : GuidedDisruptionCallback

    /**
     * [GuidedDisruptionCallback] triggers the event related to the cancel confirmation screen view
     */
    data object SendCancelConfirmationScreenView : GuidedDisruptionCallback
}
