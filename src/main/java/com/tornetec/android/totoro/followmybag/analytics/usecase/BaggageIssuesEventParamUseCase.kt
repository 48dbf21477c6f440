/*
 * Maps each BaggageActionEvent to the string values the baggage trackers send as event params.
 * Both when expressions cover the five constants without an else, so a new constant must be
 * handled here before the code compiles.
 */
package com.tornetec.android.totoro.followmybag.analytics.usecase

import androidx.compose.runtime.internal.StabilityInferred
import com.tornetec.android.totoro.mytrips.baggageissues.BaggageActionEvent

@StabilityInferred(parameters = 0)
class BaggageIssuesEventParamUseCase {
    /**
     * Return support details based on type of [BaggageActionEvent]
     * support param for "z_support", eventValue param for "z_eventvalue"
     */
    fun getSupportDetails(baggageActionEvent: BaggageActionEvent): Pair<String, String> {
        // Support comes first and the event value second; trackAction destructures the pair in
        // that order.
        return when (baggageActionEvent) {
            BaggageActionEvent.DECLARE -> "trip_baggage_issues_declare_missing_baggage" to "declare"
            BaggageActionEvent.TRACK -> "trip_baggage_issues_track_missing_baggage_claim" to "track_claim"
            BaggageActionEvent.DAMAGE -> "trip_baggage_issues_request_compensation" to "request_compensation"
            BaggageActionEvent.MISSING -> "trip_baggage_issues_missing_item" to "missing_item"
            BaggageActionEvent.CONTACT_US -> "trip_baggage_issues_contact_us" to "contact_us"
        }
    }

    /**
     * Based on [BaggageActionEvent], get the event type for "z_eventtype" param
     */
    fun getEventType(baggageActionEvent: BaggageActionEvent): String {
        // Folds five actions into three types: DECLARE and TRACK are "missing_baggage", DAMAGE and
        // MISSING are "damaged_lost_items", CONTACT_US is "question".
        return when (baggageActionEvent) {
            BaggageActionEvent.DECLARE,
            BaggageActionEvent.TRACK -> "missing_baggage"
            BaggageActionEvent.DAMAGE,
            BaggageActionEvent.MISSING -> "damaged_lost_items"
            BaggageActionEvent.CONTACT_US -> "question"
        }
    }

    /**
     * Takes no input and returns a constant, which FollowMyBag link clicks send as their
     * impression name.
     */
    fun getSubmitEventName(): String = "submit_missing_baggage"
}
