package com.garneren.mobile.android.checkin_ui.analytics.sscop

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_ui.analytics.goshow.GetCheckinTripParamsUseCase
import com.garneren.mobile.android.checkin_ui.analytics.sscop.constant.SSCOPAnalyticsConstants
import com.garneren.mobile.android.checkin_ui.analytics.sscop.usecase.SSCOPEventParamUseCase
import com.garneren.mobile.android.checkin_ui.enums.sscop.SSCOPClickActionTypeEnum
import com.garneren.mobile.android.checkin_ui.enums.sscop.SSCOPScreenViewTypeEnum
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.utils.AnalyticsUtils

/**
 * Handles Firebase Analytics event tracking for the SSCOP flow.
 *
 * This class is responsible for sending GTM events related to user interactions
 * during the SSCOP flow, such as screen views, flight actions, confirmation outcomes, and FAQ usage. The tracking
 * is performed using a [IFirebaseRepository].
 *
 * Additional information like trip metadata (via [GetCheckinTripParamsUseCase]) and analytics parameters
 * (via [SSCOPEventParamUseCase]) are attached to the event payload when needed.
 *
 * @property firebaseRepository Abstraction for sending GTM events.
 * @property sscopEventParamUseCase Use case that constructs flow-specific analytics parameters.
 * @property getCheckinTripParamsUseCase Provides trip-related parameters from check-in groups.
 */
internal class SSCOPEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val sscopEventParamUseCase: SSCOPEventParamUseCase,
    private val getCheckinTripParamsUseCase: GetCheckinTripParamsUseCase
) {
    /**
     * Every event goes out under this one action name. Screen, click and response events are told
     * apart only by their parameters.
     */
    private val analyticsAction = "sscop_action"
    /**
     * These defaults are added to every event after the event's own map. Kotlin's map plus keeps
     * the right-hand value on a duplicate key, so a z_application in an event map would be
     * replaced by this one.
     */
    private val defaultParams: Map<String, String> = mapOf(
        "z_application" to SSCOPAnalyticsConstants.EventsValues.EventsValues.SSCOP_PROCESS,
    )

    /**
     * Tracks the date event on the flight list.
     *
     * @param isAfterRebooking Whether the flow is triggered after a rebooking action.
     */
    fun trackFlightListDate(isAfterRebooking: Boolean) {
        val eventParam = sscopEventParamUseCase.getFlowName(isAfterRebooking)
        val eventParams = mapOf(
            "z_support" to SSCOPAnalyticsConstants.SupportValues.SSCOP_FLIGHT_LIST_DATE,
            "ti" to SSCOPAnalyticsConstants.TIValues.SSCOP_FLIGHT_LIST_TI,
            "dl" to "button",
            "z_flow_name" to eventParam,
            "z_eventplace" to SSCOPAnalyticsConstants.EventsValues.EventsPlaceValues.SSCOP_FLIGHT_LIST_EVENT_PLACE,
            "z_eventtype" to SSCOPAnalyticsConstants.EventsValues.EventsTypeValues.DATE_EVENT_TYPE,
            "z_eventvalue" to SSCOPAnalyticsConstants.EventsValues.EventsTypeValues.DATE_EVENT_TYPE,
        )
        firebaseRepository.sendGTMEvent(analyticsAction, eventParams + defaultParams)
    }

    /**
     * Tracks a failed response on the SSCOP confirmation.
     *
     * @param isAfterRebooking Whether the confirmation attempt is coming after a rebooked flow.
     */
    fun trackConfirmationFailure(isAfterRebooking: Boolean) {
        val eventParam = sscopEventParamUseCase.getFlowName(isAfterRebooking)
        // The failure and success events share ti, dl, place and type. Only z_support and
        // z_eventvalue differ: "sscop_failure" versus "sscop_success".
        val eventParams = mapOf(
            "z_support" to SSCOPAnalyticsConstants.SupportValues.SSCOP_CONFIRMATION_FAILED,
            "ti" to SSCOPAnalyticsConstants.TIValues.SSCOP_CONFIRMATION_TI,
            "dl" to "api_response",
            "z_flow_name" to eventParam,
            "z_eventplace" to SSCOPAnalyticsConstants.EventsValues.EventsPlaceValues.SSCOP_CONFIRMATION_EVENT_PLACE,
            "z_eventtype" to SSCOPAnalyticsConstants.EventsValues.EventsTypeValues.SSCOP_CONFIRMATION_EVENT_TYPE,
            "z_eventvalue" to SSCOPAnalyticsConstants.SupportValues.SSCOP_CONFIRMATION_FAILED,
        )
        firebaseRepository.sendGTMEvent(analyticsAction, eventParams + defaultParams)
    }

    /**
     * Tracks a successful response on the SSCOP confirmation, along with trip metadata if available.
     *
     * @param checkinGroups Optional data about the check-in context.
     * @param isAfterRebooking Whether the confirmation is following a rebooking action.
     */
    fun trackConfirmationSuccess(
        checkinGroups: CheckinGroups?,
        isAfterRebooking: Boolean
    ) {
        val eventParam = sscopEventParamUseCase.getFlowName(isAfterRebooking)
        val eventParams = mapOf(
            "z_support" to SSCOPAnalyticsConstants.SupportValues.SSCOP_CONFIRMATION_SUCCESSFUL,
            "ti" to SSCOPAnalyticsConstants.TIValues.SSCOP_CONFIRMATION_TI,
            "dl" to "api_response",
            "z_flow_name" to eventParam,
            "z_eventplace" to SSCOPAnalyticsConstants.EventsValues.EventsPlaceValues.SSCOP_CONFIRMATION_EVENT_PLACE,
            "z_eventtype" to SSCOPAnalyticsConstants.EventsValues.EventsTypeValues.SSCOP_CONFIRMATION_EVENT_TYPE,
            "z_eventvalue" to SSCOPAnalyticsConstants.SupportValues.SSCOP_CONFIRMATION_SUCCESSFUL,
        )
        // A null checkinGroups still sends the event, just without trip fields.
        val tripParams = checkinGroups?.let {
            getCheckinTripParamsUseCase.buildTripParams(it)
        } ?: emptyMap()
        // tripParams is added last, so any key it shares with the fixed fields replaces their
        // value.
        firebaseRepository.sendGTMEvent(analyticsAction, eventParams + defaultParams + tripParams)
    }

    /**
     * Tracks which SSCOP screen was viewed by the user, along with alternative flight context and tagging data.
     *
     * @param sscopScreenViewTypeEnum Enum identifying the screen.
     * @param isAfterRebooking Indicates if the user has gone through a rebooking process.
     * @param isAlternativeFlightAvailable Whether an alternative flight is available.
     * @param numberOfAlternativeOfferedFlight Number of offered flights (used in flight list).
     * @param pnrNumber Only sent for the "not rebooked" screen.
     */
    fun trackScreenView(
        sscopScreenViewTypeEnum: SSCOPScreenViewTypeEnum,
        isAfterRebooking: Boolean,
        isAlternativeFlightAvailable: Boolean,
        numberOfAlternativeOfferedFlight: String,
        pnrNumber: String
    ) {
        val alternativeFlightOfferedParam =
            sscopEventParamUseCase.getAlternativeFlightState(isAlternativeFlightAvailable)
        val screenViewTaggingData = sscopEventParamUseCase.getScreenViewTaggingData(sscopScreenViewTypeEnum)
        val eventParam = sscopEventParamUseCase.getFlowName(isAfterRebooking)

        // Unlike click events, a screen view sets no place, type or value fields.
        val baseParams = mapOf(
            "z_support" to screenViewTaggingData.supportValue,
            "ti" to screenViewTaggingData.tiValue,
            "dl" to "screenview",
            "z_flow_name" to eventParam,
        )
        // Only the not-rebooked screen carries a PNR, and the value sent is the SHA-256 hex string
        // from AnalyticsUtils.sha256Hex, not the PNR itself. Every other screen ignores pnrNumber.
        val pnrParam = if (sscopScreenViewTypeEnum == SSCOPScreenViewTypeEnum.SSCOP_NOT_REBOOKED_SCREEN) {
            val hashedPnr = AnalyticsUtils.sha256Hex(pnrNumber)
            mapOf("z_pnr_number" to hashedPnr)
        } else {
            emptyMap()
        }

        // The summary screen sends no impression fields. The alternative flight list reports the
        // offered count as passed in, e.g. "3". Every other screen reports
        // "alternative_flight_available" or "no_alternative_flight". The status here is always
        // "O".
        val impressionParams = if (sscopScreenViewTypeEnum != SSCOPScreenViewTypeEnum.SSCOP_SUMMARY_SCREEN) {
            mapOf(
                "z_impression" to when (sscopScreenViewTypeEnum) {
                    SSCOPScreenViewTypeEnum.SSCOP_ALTERNATIVE_FLIGHT_LIST_SCREEN ->
                        numberOfAlternativeOfferedFlight

                    else -> alternativeFlightOfferedParam
                },
                "z_impr_status" to SSCOPAnalyticsConstants.ImpressionValues.SSCOP_IMPRESSION_STATUS_O
            )
        } else {
            emptyMap()
        }

        firebaseRepository.sendGTMEvent(
            analyticsAction,
            baseParams + defaultParams + impressionParams + pnrParam
        )
    }

    /**
     * Tracks an event when the SSCOP process times out.
     *
     * @param isAfterRebooking Whether the timeout occurred within a rebooked context.
     */
    fun trackTimeout(isAfterRebooking: Boolean) {
        val eventParam = sscopEventParamUseCase.getFlowName(isAfterRebooking)
        // The timeout is tracked as a screen view, with dl "screenview" and no place, type or
        // value fields.
        val eventParams = mapOf(
            "z_support" to SSCOPAnalyticsConstants.SupportValues.SSCOP_FLIGHT_LIST_TIMEOUT_SCREEN,
            "ti" to SSCOPAnalyticsConstants.TIValues.SSCOP_TIMEOUT_TI,
            "dl" to "screenview",
            "z_flow_name" to eventParam,
        )
        firebaseRepository.sendGTMEvent(analyticsAction, eventParams + defaultParams)
    }

    /**
     * Tracks user interactions (such as clicking a button, FAQ item, or selecting a flight)
     * with contextual flight and flow information.
     *
     * @param sscopClickActionTypeEnum Enum indicating the action performed.
     * @param isShown Used for show/hide toggles of the initial flight.
     * @param isAfterRebooking Whether the user has gone through a rebooking flow.
     * @param faqNumber FAQ index, used for FAQ expand/collapse events.
     * @param isAlternativeFlightAvailable Indicates if an alternative flight was available.
     * @param numberOfAlternativeOfferedFlight Number of alternative flights offered in the flight list.
     */
    fun trackClickAction(
        sscopClickActionTypeEnum: SSCOPClickActionTypeEnum,
        isShown: Boolean,
        isAfterRebooking: Boolean,
        faqNumber: Int,
        isAlternativeFlightAvailable: Boolean,
        numberOfAlternativeOfferedFlight: String,
    ) {
        // Confirming or viewing an alternative flight yields null to null, so the check below
        // leaves the impression fields out for those clicks.
        val (impressionParam, impressionStatus) = sscopEventParamUseCase.getImpressionPair(
            sscopClickActionTypeEnum,
            isAlternativeFlightAvailable,
            numberOfAlternativeOfferedFlight
        )
        val clickEventTaggingData = sscopEventParamUseCase.getClickTaggingData(
            sscopClickActionTypeEnum,
            isShown,
            faqNumber
        )
        val flowName = sscopEventParamUseCase.getFlowName(isAfterRebooking)

        val baseParams = mapOf(
            "z_support" to clickEventTaggingData.supportValue,
            "ti" to clickEventTaggingData.tiValue,
            "dl" to clickEventTaggingData.dlValue,
            "z_flow_name" to flowName,
            "z_eventplace" to clickEventTaggingData.eventPlaceValue,
            "z_eventtype" to clickEventTaggingData.eventTypeValue,
            "z_eventvalue" to clickEventTaggingData.eventValue,
        )

        // Both halves must be non-null. If only one is null, neither field is sent.
        val impressionParams = if (impressionParam != null && impressionStatus != null) {
            mapOf(
                "z_impression" to impressionParam,
                "z_impr_status" to impressionStatus,
            )
        } else {
            emptyMap()
        }

        // The order of the maps matters only on duplicate keys, where the later map wins.
        firebaseRepository.sendGTMEvent(analyticsAction, baseParams + defaultParams + impressionParams)
    }
}
