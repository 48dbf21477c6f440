package com.garneren.mobile.android.travelapi.nba.extensions

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.nba.model.NextBestAction

/**
 * Filters a list of [NextBestAction] based on a specific context (connection, segment) and target location (Home vs Trip).
 *
 * @param connectionId The ID of the connection currently being viewed (optional).
 * @param segmentId The ID of the segment currently being viewed (optional).
 * @param isTrip If true, checks the trip display of each action; otherwise, the home display.
 * @return A list of [NextBestAction] matching the criteria, or an empty list if none are relevant.
 */
fun List<NextBestAction>.filterNextBestActions(connectionId: String? = null, segmentId: String? = null, isTrip: Boolean = false): List<NextBestAction> {
    // Ids are compared as strings, so a connection id 5 matches "5". With no ids passed, only
    // actions that have neither a connection nor a segment pass, and a match on either id alone is
    // enough.
    return this.filter { action ->

        val displayMessage = if(isTrip) action.tripDisplay else action.homeDisplay
        // Condition 1: Check context validity (Global action OR matching IDs)
        val isContextValid = (action.connectionId == null && action.segmentId == null) ||
                action.connectionId.toString() == connectionId ||
                action.segmentId.toString() == segmentId

        // Condition 2: Check content validity (At least title or description must be present)
        val hasValidContent = displayMessage?.title.isNotNullOrEmpty() || displayMessage?.description.isNotNullOrEmpty()

        // Return true if both conditions are met
        isContextValid && hasValidContent
    }
}
