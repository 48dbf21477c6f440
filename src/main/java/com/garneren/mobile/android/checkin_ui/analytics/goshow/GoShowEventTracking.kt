/*
 * Sends "goshow_action" Firebase events for alternative-flight clicks and alternative-flight list
 * screen views. Each method asks GoShowEventParamUseCase for the tagging values of the given
 * action or screen type and builds the fixed tag parameters from them. It then merges in the
 * shared application parameters and any impression parameters and passes the result to
 * IFirebaseRepository.sendEvent. The class keeps no state between calls beyond its two injected
 * dependencies and the two constant fields.
 */
package com.garneren.mobile.android.checkin_ui.analytics.goshow

import com.garneren.mobile.android.checkin_ui.analytics.goshow.usecase.GoShowEventParamUseCase
import com.garneren.mobile.android.checkin_ui.enums.goshow.AlternativeFlightListScreenType
import com.garneren.mobile.android.checkin_ui.enums.goshow.GoShowAlternativeFlightClickActionType
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository

class GoShowEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val goShowEventParamUseCase: GoShowEventParamUseCase,
) {

    /**
     * Both tracking methods send under this event name, so the two kinds of event differ only in
     * their parameters.
     */
    private val actionEventName = "goshow_action"
    private val applicationParams = mapOf(
        "z_application" to "checkin",
    )

    /**
     * Click event: support, title, dl, event place, type and value all come from the tagging data
     * built for this action type.
     */
    fun trackAlternativeFlightClick(
        goShowAlternativeFlightClickActionType: GoShowAlternativeFlightClickActionType,
        impressionRef: String? = null,
    ) {
        val taggingData = goShowEventParamUseCase.buildClickTaggingData(
            goShowAlternativeFlightClickActionType,
        )

        val tagParams = mapOf(
            "z_support" to taggingData.supportValue,
            "ti" to taggingData.tiValue,
            "dl" to taggingData.dlValue,
            "z_flow_name" to "goshow",
            "z_eventplace" to taggingData.eventPlaceValue,
            "z_eventtype" to taggingData.eventTypeValue,
            "z_eventvalue" to taggingData.eventValue,
        )

        // Optional Tag Params: impression + impr_status
        val optionalParams = impressionRef?.let {
            // Impression parameters are added only when impressionRef is non-null, with status
            // "S"; a null reference leaves them out entirely.
            mapOf(
                "z_impression" to it,
                "z_impr_status" to "S",
            )
        }.orEmpty()

        // Map addition lets the right-hand map win on duplicate keys, so optional parameters would
        // override tag and application parameters.
        firebaseRepository.sendEvent(actionEventName, tagParams + applicationParams + optionalParams)
    }

    /**
     * Screen-view event: only support and title come from the tagging data, while dl is fixed to
     * "screenview" whatever the screen type.
     */
    fun trackAlternativeFlightListScreen(
        alternativeFlightListScreenType: AlternativeFlightListScreenType,
        impressionList: String? = null,
        impressionRef: String? = null,
    ) {
        val taggingData = goShowEventParamUseCase.buildScreenTaggingData(
            alternativeFlightListScreenType,
        )

        // Tag Params: z_support + ti + dl + z_flow_name
        val tagParams = mapOf(
            "z_support" to taggingData.supportValue,
            "ti" to taggingData.tiValue,
            "dl" to "screenview",
            "z_flow_name" to "goshow",
        )

        // Optional Tag Params: impression + impr_status + impr_ref
        val optionalParams = when (alternativeFlightListScreenType) {
            // Only the display-list screen gets impression parameters, with status "O"; they are
            // added even when impressionList or impressionRef is null, so the keys are then sent
            // with null values.
            AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_DISPLAY_LIST_SCREEN -> {
                mapOf(
                    "z_impression" to impressionList,
                    "z_impr_status" to "O",
                    "z_impr_ref" to impressionRef,
                )
            }
            else -> emptyMap()
        }

        firebaseRepository.sendEvent(actionEventName, tagParams + applicationParams + optionalParams)
    }
}
