/*
 * Sends baggage-issue analytics through the Firebase repository. trackBaggageAction has
 * BaggageIssuesEventParamUseCase turn a BaggageActionEvent into an action, an event value and an
 * issue category. trackIssuesScreenView sends only fixed screen-view values. Both merge the shared
 * commonParams with their own map and send it under the same event name, "trip_action", so the two
 * events differ only in their parameters.
 */
package com.garneren.mobile.android.followmybag_ui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.followmybag_ui.analytics.usecase.BaggageIssuesEventParamUseCase
import com.garneren.mobile.android.followmybag_ui.enums.BaggageActionEvent

class BaggageIssuesEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val baggageIssuesEventParamUseCase: BaggageIssuesEventParamUseCase
) {
    private val commonParams = mapOf(
        "z_application" to "trip",
        "z_flow_name" to "trip"
    )

    fun trackBaggageAction(baggageActionEvent: BaggageActionEvent) {
        // The use case's result is destructured: its first component becomes z_support and its
        // second becomes z_eventvalue.
        val (action, eventValue) = baggageIssuesEventParamUseCase.getEventNameAndValue(baggageActionEvent)

        val issueCategory = baggageIssuesEventParamUseCase.getIssueCategory(baggageActionEvent)

        val specificParams = mapOf(
            "z_support" to action,
            "ti" to "trip_baggage_issues",
            "dl" to "tile",
            "z_eventplace" to "baggage_issues",
            "z_eventtype" to issueCategory,
            "z_eventvalue" to eventValue
        )

        // With Map plus, a key repeated in specificParams would override commonParams; the two key
        // sets do not overlap, so both sets are sent.
        val params = commonParams + specificParams

        firebaseRepository.sendEvent("trip_action", params)
    }

    fun trackIssuesScreenView() {
        val specificParams = mapOf(
            "z_support" to "trip_baggage_issues",
            "ti" to "trip_baggage_issues",
            "dl" to "screenview"
        )

        val params = commonParams + specificParams

        firebaseRepository.sendEvent("trip_action", params)
    }
}
