/*
 * Sends trip-flow baggage-issues analytics to the Firebase repository, with every event using the
 * "trip_action" action name. Each event merges the fixed base map with its own entries. For action
 * events, BaggageIssuesEventParamUseCase turns a BaggageActionEvent into the support, event type
 * and event value strings. Screen views use fixed strings instead.
 */
package com.tornetec.android.totoro.followmybag.analytics

import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.tornetec.android.totoro.followmybag.analytics.usecase.BaggageIssuesEventParamUseCase
import com.tornetec.android.totoro.mytrips.baggageissues.BaggageActionEvent

/**
 * Internal Tracking class for Baggage issues events
 */
@StabilityInferred(parameters = 0)
internal class BaggageIssuesEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val baggageIssuesEventParamUseCase: BaggageIssuesEventParamUseCase
) {
    /**
     * Common tracking data for Baggage Issues events
     */
    private val baseParams: Map<String, String> = mapOf(
        "z_application" to "trip",
        "z_flow_name" to "trip"
    )

    fun trackAction(baggageActionEvent: BaggageActionEvent) {
        // Example: TRACK gives support "trip_baggage_issues_track_missing_baggage_claim",
        // eventValue "track_claim" and eventType "missing_baggage".
        val (support, eventValue) = baggageIssuesEventParamUseCase.getSupportDetails(baggageActionEvent)
        val eventType = baggageIssuesEventParamUseCase.getEventType(baggageActionEvent)

        // No key here overlaps baseParams, so the merge sends all eight entries. With Kotlin map
        // plus, the right-hand map would win on a shared key.
        val params: Map<String, String> = mapOf(
            "z_support" to support,
            "ti" to "trip_baggage_issues",
            "dl" to "tile",
            "z_eventplace" to "baggage_issues",
            "z_eventtype" to eventType,
            "z_eventvalue" to eventValue,
        )
        // track event
        firebaseRepository.trackEvent(action = "trip_action", params = baseParams + params)
    }

    /**
     * Carries no event place, type or value; support and title hold the same fixed string.
     */
    fun trackScreenView() {
        val params: Map<String, String> = mapOf(
            "z_support" to "trip_baggage_issues",
            "ti" to "trip_baggage_issues",
            "dl" to "screenview",
        )
        // track screen display
        firebaseRepository.trackEvent("trip_action", baseParams + params)
    }
}
