/*
 * Maps each BaggageActionEvent to the analytics strings of a baggage-issue event. Both mappings
 * are stateless `when` expressions with no else branch, so a new enum constant must be handled
 * here before the code compiles.
 */
package com.garneren.mobile.android.followmybag_ui.analytics.usecase

import com.garneren.mobile.android.followmybag_ui.enums.BaggageActionEvent

class BaggageIssuesEventParamUseCase {

    /**
     * DECLARE and TRACK share one category, as do DAMAGE and MISSING.
     */
    fun getIssueCategory(baggageActionEvent: BaggageActionEvent): String = when(baggageActionEvent) {
        BaggageActionEvent.DECLARE, BaggageActionEvent.TRACK -> "missing_baggage"
        BaggageActionEvent.DAMAGE, BaggageActionEvent.MISSING -> "damaged_lost_items"
        BaggageActionEvent.CONTACT_US -> "question"
    }


    /**
     * The first value is the event name and the second is the event value. For example, TRACK
     * gives the value "missing_baggage", the same string as its issue category.
     */
    fun getEventNameAndValue(baggageActionEvent: BaggageActionEvent): Pair<String, String> = when(baggageActionEvent) {
        BaggageActionEvent.DECLARE -> "trip_baggage_issues_declare_missing_baggage" to "declare"
        BaggageActionEvent.TRACK -> "trip_baggage_issues_track_missing_baggage_claim" to "missing_baggage"
        BaggageActionEvent.DAMAGE -> "trip_baggage_issues_request_compensation" to "request_compensation"
        BaggageActionEvent.MISSING -> "trip_baggage_issues_missing_item" to "missing_item"
        BaggageActionEvent.CONTACT_US -> "trip_baggage_issues_contact_us" to "contact_us"
    }


}
