package com.garneren.mobile.android.cul.nba

import com.garneren.mobile.android.travelapi.nba.model.NBAActionBought
import com.garneren.mobile.android.travelapi.nba.model.NBAInformationMessages
import com.garneren.mobile.android.travelapi.nba.model.NextBestAction
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import kotlinx.coroutines.flow.Flow

/**
 * Repository contract for Next Best Actions. Feedback failures are never surfaced to callers. The
 * list flow never emits null, so "feature disabled" and "no action for this booking" both arrive
 * as an empty list.
 */
interface INextBestActionRepository {
    /**
     * Send the user's choice on an action
     *
     * @param bookingCode: the booking code
     */
    suspend fun sendNbaFeedback(
        bookingCode: String,
        actionCode: String,
        actionId: String,
        feedbackUrl: String,
        actionIds: List<String>,
        boughtActions: List<NBAActionBought> = emptyList()
    )

    /**
     * Suspend function to get the information message associated to the given booking code via the Next Best Action API
     *
     * @param bookingCode the booking code
     * @param forceRefresh boolean indicating if cache must be ignored or not.
     * @return NBAInformationMessages the direct list received from the NBA component Information messages API
     */
    suspend fun getInformationMessages(
        bookingCode: String,
        forceRefresh: Boolean? = null
    ): NBAInformationMessages?

    /**
     * Returns a Flow which gives the active NBA list linked to [bookingCode], keeping only the NBA whose feature is enabled
     *
     * @param bookingCode booking code of the reservation linked to the NBA
     *
     * @return the current active NBA list linked to the given [bookingCode]. Empty if not found
     */
    fun getActiveNbaListFlow(bookingCode: String): Flow<List<NextBestAction>>

    /**
     * Fetches Next Best Actions for a given list of reservations.
     *
     * The cache of the reservations without a Next Best Action identifier is cleared, then the Next Best Actions
     * of the active reservations having an identifier are fetched.
     *
     * @param reservations List of reservations for which to fetch Next Best Actions.
     * @param isSilentRefresh flag passed on to the Next Best Action component.
     * @return A list of [NextBestAction] objects, empty when no active reservation has an identifier.
     */
    suspend fun getNba(reservations: List<Reservation>, isSilentRefresh: Boolean?): List<NextBestAction>?
}
