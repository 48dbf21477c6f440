package com.garneren.mobile.android.cul.nba

import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.nba.source.NextBestActionComponentAPI
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.extension.filterActiveReservations
import com.garneren.mobile.android.cul.reservation.extension.getNextBestActionIdentifier
import com.garneren.mobile.android.travelapi.nba.model.NBAActionBought
import com.garneren.mobile.android.travelapi.nba.model.NBAInformationMessages
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.travelapi.nba.model.NextBestAction
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class NextBestActionRepository(
    private val nbaComponent: NextBestActionComponentAPI,
    private val featureRepository: IFeatureRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : INextBestActionRepository {
    /**
     * Send the user's choice on an action
     *
     * @param bookingCode: the booking code
     */
    override suspend fun sendNbaFeedback(
        bookingCode: String,
        actionCode: String,
        actionId: String,
        feedbackUrl: String,
        actionIds: List<String>,
        boughtActions: List<NBAActionBought>
    ) {
        // Sending feedback is best effort: any failure is recorded in Crashlytics and swallowed,
        // so the caller's flow continues as if it succeeded.
        try {
            nbaComponent.setActionBought(
                feedbackUrl = bookingCode,
                channel = actionCode,
                actionId = actionId,
                component = feedbackUrl,
                actionsKeyBought = actionIds,
                allActionsWithAbs = boughtActions
            )
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    /**
     * Suspend function to get the information message associated to the given booking code via the Next Best Action API
     *
     * @param bookingCode the booking code
     * @param forceRefresh boolean indicating if cache must be ignored or not.
     * @return NBAInformationMessages the direct list received from the NBA component Information messages API
     */
    override suspend fun getInformationMessages(
        bookingCode: String,
        forceRefresh: Boolean?
    ): NBAInformationMessages? = nbaComponent.fetchInformationMessages(
        code = bookingCode,
        isConnected = forceRefresh
    )

    /**
     * Each emission of the component's booking-code map becomes the enabled list for bookingCode.
     * It is empty when the code is absent or the NBA feature is off.
     */
    override fun getActiveNbaListFlow(bookingCode: String): Flow<List<NextBestAction>> = ActiveNbaListFlow(nbaComponent.getNextBestActionsFlow(), this, bookingCode).flowOn(ioDispatcher)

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
    override suspend fun getNba(reservations: List<Reservation>, isSilentRefresh: Boolean?): List<NextBestAction>? {
        // All reservations without an identifier are checked here, not only the active ones, so
        // their stale cached actions are dropped.
        val reservationsListToClear = reservations.filter { it.getNextBestActionIdentifier(checkinFeatureRepository) == null }
        nbaComponent.clearCache(reservationsListToClear)
        // Only active reservations with an identifier are fetched. An inactive reservation that
        // has an identifier is neither cleared nor fetched.
        val reservationsListWithIdentifier = reservations.filterActiveReservations().mapNotNull {
            it.getNextBestActionIdentifier(checkinFeatureRepository)
        }
        // Nothing to fetch, so the component call is skipped and an empty list is returned rather
        // than null.
        return if (reservationsListWithIdentifier.isEmpty()) {
            emptyList()
        } else {
            nbaComponent.getNextBestActionsLists(reservationsListWithIdentifier, isSilentRefresh)
        }
    }

    /**
     * Keeps only the actions whose feature is enabled. Null when the NBA feature itself is disabled.
     */
    internal fun List<NextBestAction>?.filterByFeatureFlags() = if (featureRepository.isNBAEnabled) {
        // A null list for the booking stays null. An action is kept only when its code is a known
        // NBAType and that type's own flag is on.
        this?.filter { nextBestAction ->
            (nextBestAction.actionCode in NBAType.entries.toTypedArray() && when (nextBestAction.actionCode) {
                // Both baggage types share a single flag, just as Seat and PaidUpgrade share the
                // seat flag below.
                NBAType.Baggage,
                NBAType.PaidHandBaggage -> featureRepository.isNbaBaggageEnabled
                NBAType.Seat, NBAType.PaidUpgrade -> featureRepository.isNbaSeatEnabled
                NBAType.Environmental -> featureRepository.isNbaEnvironmentalEnabled
                NBAType.Insurance -> featureRepository.isNbaInsuranceEnabled
                NBAType.Lounge -> featureRepository.isNbaLoungeEnabled
                NBAType.Car -> featureRepository.isNbaCarEnabled
                NBAType.Amex -> featureRepository.isNbaAmexEnabled
                NBAType.Meal -> featureRepository.isNbaMealEnabled
                NBAType.Wifi -> featureRepository.isNbaWifiEnabled
                NBAType.Accommodation -> featureRepository.isNbaAccommodationEnabled
                NBAType.Esim -> featureRepository.isNbaEsimEnabled
                NBAType.LaPremiereSuite -> featureRepository.isNbaLaPremiereSuiteEnabled
                NBAType.Conciergerie -> featureRepository.isNbaConciergerieEnabled
                else -> false
            })
        }
    } else {
        // With the whole NBA feature off, every list maps to null whatever its content, and
        // callers turn that into null or an empty list.
        null
    }
}
