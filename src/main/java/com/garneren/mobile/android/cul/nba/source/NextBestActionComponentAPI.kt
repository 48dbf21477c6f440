/*
 * Wraps NBAComponent in a coroutine facade that exposes its cache, loads actions for several
 * identifiers in parallel, fetches information messages, reports bought actions and clears cache
 * entries per reservation. Each call forwards to nbaComponent under renamed parameters.
 */
package com.garneren.mobile.android.cul.nba.source

import com.garneren.mobile.android.cul.nba.model.NextBestActionIdentifier
import com.garneren.mobile.android.travelapi.nba.NBAComponent
import com.garneren.mobile.android.travelapi.nba.model.NBAActionBought
import com.garneren.mobile.android.travelapi.nba.model.NBAInformationMessages
import com.garneren.mobile.android.travelapi.nba.model.NextBestAction
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.supervisorScope

class NextBestActionComponentAPI(private val nbaComponent: NBAComponent) {
    /**
     * Returns the component's own nbaCache, so collectors see its updates directly.
     */
    fun getNextBestActionsFlow(): StateFlow<Map<String, List<NextBestAction>>> = nbaComponent.nbaCache

    suspend fun getNextBestActionsLists(
        nbaIds: List<NextBestActionIdentifier>,
        shouldFetch: Boolean?
    ): List<NextBestAction> =
        supervisorScope {
            // Each identifier runs in its own async child, and supervisorScope keeps a failing
            // child from cancelling the others. Results are joined in input order: ids A and B
            // returning [a1] and [a2, a3] give [a1, a2, a3].
            nbaIds.map { nbaId ->
                async {
                    try{
                        nbaComponent.getNba(
                            cacheKey = nbaId.bookingCode,
                            fetchId = nbaId.url,
                            forceRefresh = shouldFetch
                        )
                    }catch (e: Exception) {
                        // A failed fetch adds nothing, so an empty result can mean either errors
                        // or no actions.
                        emptyList()
                    }
                }
            }.awaitAll().flatten()
        }

    /**
     * The code and flag are forwarded as connectionId and forceRefresh.
     */
    suspend fun fetchInformationMessages(code: String, isConnected: Boolean?): NBAInformationMessages? =
        nbaComponent.getInformationMessages(
            connectionId = code,
            forceRefresh = isConnected
        )

    suspend fun setActionBought(
        feedbackUrl: String,
        channel: String,
        actionId: String,
        component: String,
        actionsKeyBought: List<String>,
        allActionsWithAbs: List<NBAActionBought>
    ) =
        nbaComponent.sendNbaFeedback(
            fetchId = feedbackUrl,
            nbaApplicableId = channel,
            idApplicableElement = actionId,
            action = component,
            connectionIds = actionsKeyBought,
            boughtActions = allActionsWithAbs
        )

    /**
     * Entries are cleared one after another, keyed by reservationId; an empty list does nothing.
     */
    suspend fun clearCache(reservations: List<Reservation>) {
        reservations.forEach {
            nbaComponent.clearNbaCache(it.reservationId)
        }
    }
}
