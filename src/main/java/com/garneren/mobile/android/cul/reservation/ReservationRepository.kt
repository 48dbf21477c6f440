/*
 * Keeps an in-memory StateFlow of the current session user's stored reservations, together with
 * the preference-backed last-refresh time and outcome, and rebuilds it whenever the session's user
 * identifier changes. getReservations merges the stored reservations with the user's online
 * reservation list, cleans stale database entries, fetches details concurrently, records the
 * outcome in preferences and re-emits the state. findReservation, forceReservationHistorization
 * and storeReservation patch the cached state with copy(), while most other methods delegate
 * directly to ReservationComponent or ReservationSharedPreferences. The first state is read with
 * runBlocking during construction, and session changes are collected on a private SupervisorJob
 * scope until finalize cancels it.
 */
package com.garneren.mobile.android.cul.reservation

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.reservation.exception.NoReservationException
import com.garneren.mobile.android.cul.reservation.extension.getEarliestReservation
import com.garneren.mobile.android.cul.reservation.extension.isRefreshExpired
import com.garneren.mobile.android.cul.reservation.extension.needsRefresh
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.reservation.model.ReservationsUserState
import com.garneren.mobile.android.cul.reservation.source.ReservationSharedPreferences
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.travelapi.reservation.ReservationComponent
import com.garneren.mobile.android.travelapi.reservation.entity.ResCancelBookingSummary
import com.garneren.mobile.android.travelapi.reservation.entity.ResInvoiceRequest
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibility
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.exceptions.ResCancelBookingException
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantFirstName
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantLastName
import com.garneren.mobile.android.travelapi.reservation.internal.model.FrequentFlyerProgramListResponseDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * sessionRepository is not kept as a field; it is only read while the initial state is built and
 * while the init block subscribes to user changes.
 */
class ReservationRepository(
    sessionRepository: ISessionRepository,
    private val reservationComponent: ReservationComponent,
    private val reservationSharedPreferences: ReservationSharedPreferences
) : IReservationRepository {

    /**
     * The scope has no dispatcher, so the init collector runs on Dispatchers.Default. With a
     * SupervisorJob, a failing child does not cancel the scope itself.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * MutableStateFlow needs a value at construction, so runBlocking blocks the constructing
     * thread until the stored reservations and preference values for the current user have been
     * read.
     */
    private val _reservationsCache =
        runBlocking { MutableStateFlow(createReservationsState(sessionRepository.user.identifier)) }

    private val userStateFlow: StateFlow<ReservationsUserState> = _reservationsCache.asStateFlow()

    override fun getUserStateFlow(): StateFlow<ReservationsUserState> = userStateFlow

    init {
        // The filter drops emissions whose identifier matches the state already held, so
        // re-emitting the same user, including the one used for the initial value, does not
        // trigger another database rebuild.
        sessionRepository.userState
            .filter { user -> user.identifier != userStateFlow.value.userIdentifier }
            .onEach { applicationUserState ->
                _reservationsCache.emit(createReservationsState(applicationUserState.identifier))
            }.launchIn(scope)
    }

    /**
     * Builds the user state from the stored reservations and the last update information.
     * @param userIdentifier The user identifier used to filter the reservations
     * @return The user state containing the reservations and the last update information
     */
    private suspend fun createReservationsState(userIdentifier: String?): ReservationsUserState {
        // A freshly built state always reports UPDATE, and its success flag comes from the stored
        // outcome of the last getReservations call for this user.
        return ReservationsUserState(
            userIdentifier = userIdentifier,
            reservations = getUserActiveAndRecentReservations(userIdentifier),
            lastRefreshTime = reservationSharedPreferences.getLastSuccessfulUpdateTime(userIdentifier),
            lastOperationType = ReservationsUserState.State.UPDATE,
            lastOperationIsSuccess = reservationSharedPreferences.isLastUpdatePnrState(userIdentifier)
        )
    }

    /**
     * Returns the stored reservations of the last 30 days whose externalId is either null
     * or the given user identifier.
     */
    private suspend fun getUserActiveAndRecentReservations(userIdentifier: String?): List<Reservation> {
        // The component is asked with an age limit of 30 days. The filter then keeps anonymous
        // entries and this user's entries: for user "A", externalIds null and "A" stay and "B" is
        // dropped; for a null user, only null externalIds stay.
        val allReservations = reservationComponent.getReservationsOlderThanDays(userIdentifier, 30)
        return allReservations.filter { reservation ->
            reservation.externalId == null || reservation.externalId == userIdentifier
        }
    }

    /**
     * Fetches the details of a single reservation.
     * @param reservationIdentifier The booking data used to fetch the reservation
     */
    private suspend fun retrieveReservation(
        userIdentifier: String?,
        reservationIdentifier: ReservationIdentifier,
        allowWSCall: Boolean
    ): Reservation? {
        // allowWSCall is forwarded as the component's refresh flag, so this method itself decides
        // nothing about network use.
        return reservationComponent.getReservationDetails(
            externalId = userIdentifier,
            reservationId = reservationIdentifier.bookingCode,
            lastName = reservationIdentifier.lastName,
            firstName = reservationIdentifier.firstName,
            refresh = allowWSCall
        )
    }

    /**
     * Saves the reservation again in the database and replaces it in the in-memory state.
     *
     * @param reservation The reservation to force historize
     */
    suspend fun forceReservationHistorization(reservation: Reservation) {
        // The database is written before the state, so a later rebuild from the database still
        // contains the reservation.
        reservationComponent.updateReservationInDataBase(reservation)

        // Update state with the fresh reservation
        val currentState = userStateFlow.value
        // Filtering by id and then appending replaces any existing copy, moves it to the end, and
        // adds it if it was absent, so ids stay unique.
        val updatedReservations = currentState.reservations.filter { it.reservationId != reservation.reservationId } + reservation

        _reservationsCache.emit(
            currentState.copy(
                reservations = updatedReservations,
                lastOperationType = ReservationsUserState.State.UPDATE,
                lastOperationIsSuccess = true
            )
        )
    }

    /**
     * Clear all reservations from the database.
     */
    suspend fun removeImportedReservationsFromCache() {
        // Only the database is touched here; the in-memory state keeps these reservations until it
        // is next rebuilt.
        val reservationsImported = reservationComponent.getAllReservationsFromDataBase()

        reservationsImported.forEach { reservation ->
            reservationComponent.removeReservationByIdFromDataBase(
                reservation.reservationId
            )
        }
        // After the per-id removals, the same list is also passed to the list removal.
        reservationComponent.removeReservationListFromDataBase(reservationsImported)
    }

    /**
     * Removes the reservation from the database and from the in-memory state.
     */
    override suspend fun storeReservation(reservation: Reservation) {
        // The reservation is removed through both the list call and the id call.
        reservationComponent.removeReservationListFromDataBase(listOf(reservation))
        reservationComponent.removeReservationByIdFromDataBase(reservation.reservationId)

        val currentState = userStateFlow.value
        val updatedReservations =
            currentState.reservations.filter { it.reservationId != reservation.reservationId }
        // A smaller list means the id was present, so the state is emitted only when something was
        // actually removed; otherwise collectors see no change.
        if (updatedReservations.size != currentState.reservations.size) {
            _reservationsCache.emit(
                currentState.copy(
                    reservations = updatedReservations,
                    lastOperationType = ReservationsUserState.State.REMOVE,
                    lastOperationIsSuccess = true
                )
            )
        }
    }

    /**
     * Fetches the reservations of the user, merging the stored ones with the ones retrieved online.
     *
     * The update result is saved in the preferences and the in-memory state is refreshed
     * when it belongs to the same user, whether the fetch succeeded or not.
     *
     * @param userId The user identifier
     * @param forceApiCall When set, decides whether the API is called instead of the reservations refresh state
     */
    override suspend fun getReservations(
        userId: String?,
        userReservationListOption: Boolean,
        forceApiCall: Boolean?
    ): List<Reservation> {
        // goodCallApi starts true and is cleared on any failure, and the finally block writes it
        // to preferences. exception holds the most recent per-reservation fetch failure.
        var goodCallApi = true
        var exception: Exception? = null
        try {
            val reservationsList: List<Reservation> = getUserActiveAndRecentReservations(userId)
            // Reservations without an externalId are the stored entries not tied to any user; they
            // are always part of the result.
            val allUserTicketsReservations: List<Reservation> = reservationsList.filter { it.externalId == null }

            val bookedMembers = when {
                // Without a user identifier, no online list is requested and nothing is cleaned.
                userId.isNullOrEmpty() -> emptyList()
                else -> {
                    val forceRefresh = forceApiCall ?: reservationsList.filter { it.externalId == userId }.takeIf {
                        it.isNotEmpty()
                    }?.any { reservation -> reservation.isRefreshExpired() }
                    reservationComponent.getUserReservationList(userReservationListOption, userId, forceRefresh != false)
                }
            }

            // Hidden reservations skip cleaning, size checks and detail fetching, and are appended
            // unchanged at the end of the result.
            val bookedMembersNotVisible: List<Reservation> = bookedMembers.filter { it.hidden }
            val allUserTicketsNotVisible: List<Reservation> = allUserTicketsReservations.filter { it.hidden }
            val potentialNotVisibleReservations = bookedMembersNotVisible + allUserTicketsNotVisible

            val bookedMembersVisible: List<Reservation> = bookedMembers.filter { it.hidden.not() }
            val cleanBookedMembers: List<Reservation> = if (userId.isNotNullOrEmpty()) {
                // CLEAN PNR if not visible anymore
                val bookedMemberIdentifiers = bookedMembersVisible.map { it.reservationId }
                // Stored reservations of this user that no longer appear among the visible online
                // ones are deleted; a reservation the API now marks hidden therefore counts as
                // gone here.
                val reservationsToRemove = reservationsList.filter {
                    it.externalId == userId && bookedMemberIdentifiers.contains(it.reservationId) == false
                }

                // distinctBy passes each reservation id to the clean call only once.
                reservationComponent.cleanUserReservationsInDataBase(reservationsToRemove.distinctBy { it.reservationId })
                bookedMembersVisible
            } else {
                bookedMembersVisible
            }

            val potentialVisibleReservationsMainPnr = allUserTicketsReservations.filter { it.hidden.not() }
            val potentialVisibleReservationsImportedPnr = cleanBookedMembers
            val potentialVisibleReservationList = potentialVisibleReservationsMainPnr + potentialVisibleReservationsImportedPnr

            // Remove synced reservations with more than 9 passengers from the database
            val visibleReservationsWith10orMorePassengers = potentialVisibleReservationList.filter {
                // More than 9 means 10 or more passengers, and only synced reservations qualify.
                // They are deleted from the database and left out of the result.
                it.passengers.size > 9 && it.synced
            }
            reservationComponent.removeReservationListFromDataBase(visibleReservationsWith10orMorePassengers)

            // Subtracting a set removes every element equal to one of these reservations.
            val reservationsSubsetToUpdate: List<Reservation> =
                (potentialVisibleReservationList - visibleReservationsWith10orMorePassengers.toSet())

            val manualEntryReservations: List<Reservation> = reservationsSubsetToUpdate.filter { it.externalId == null }

            // The earliest reservation is always refreshed along with the manual entries
            val reservationsToUpdate = (manualEntryReservations + listOf(reservationsSubsetToUpdate.getEarliestReservation()))
                .filterNotNull()
                .distinctBy { it.reservationId }

            // A reservation without a non-infant first or last name gets no identifier and is not
            // fetched. The paired flag is forceApiCall when given, otherwise that reservation's
            // own needsRefresh().
            val reservationsIdentifiers: List<Pair<ReservationIdentifier, Boolean>> = reservationsToUpdate.mapNotNull { reservation ->
                ReservationIdentifier(
                    bookingCode = reservation.reservationId,
                    firstName = reservation.getFirstNonInfantFirstName() ?: return@mapNotNull null,
                    lastName = reservation.getFirstNonInfantLastName() ?: return@mapNotNull null
                ) to (forceApiCall ?: reservation.needsRefresh())
            }

            // Anything without an identifier, including reservations skipped for missing names, is
            // returned as stored.
            val remainingReservations: List<Reservation> = reservationsSubsetToUpdate.filterNot { reservation ->
                reservationsIdentifiers.any { reservationIdentifier ->
                    reservationIdentifier.first.bookingCode == reservation.reservationId
                }
            }

            // supervisorScope keeps one failing async from cancelling the others. Each await is
            // caught on its own, and a failure is recorded and turned into null.
            val detailedReservations = supervisorScope {
                reservationsIdentifiers.map { (reservationIdentifier, allowWSCall) ->
                    async {
                        retrieveReservation(userId, reservationIdentifier, allowWSCall)
                    }
                }.map { job ->
                    try {
                        job.await()
                    } catch (e: Exception) {
                        goodCallApi = false
                        exception = e
                        null
                    }
                }
            }.filterNotNull()

            val lastException = exception
            // The error is rethrown only when no fetch produced a result. Example: with three
            // identifiers and one failure, two detailed reservations are returned without
            // throwing, but goodCallApi is false, so the success time is not updated.
            if (lastException != null && reservationsIdentifiers.isNotEmpty() && detailedReservations.isEmpty()) {
                // No reservation could be fetched, forward the last error
                throw lastException
            }

            // Order of the result: freshly fetched details, then untouched visible reservations,
            // then hidden ones.
            return detailedReservations + remainingReservations + potentialNotVisibleReservations
        } catch (e: Exception) {
            // Marking the failure here lets the finally block record it before the exception
            // propagates.
            goodCallApi = false
            throw e
        } finally {
            // The outcome flag is written on every path, but the success timestamp only when every
            // step succeeded.
            reservationSharedPreferences.setLastUpdatePnrState(
                userIdentifier = userId,
                pnrState = goodCallApi
            )
            if (goodCallApi) {
                reservationSharedPreferences.setLastSuccessfulUpdateTime(
                    userIdentifier = userId,
                    lastUpdateTime = System.currentTimeMillis()
                )
            }
            // Refresh the in-memory state when it belongs to the same user
            if (userStateFlow.value.userIdentifier == userId) {
                // The state is rebuilt from the database, so deletions made above become visible.
                // It is emitted only if the state still belongs to userId, so a call for another
                // user does not replace the current user's state.
                _reservationsCache.emit(createReservationsState(userId))
            }
        }
    }

    override suspend fun checkReservation(familyName: String, givenName: String, bookingReference: String, userIdentifier: String): Boolean {
        return reservationComponent.addMembershipToReservation(
            familyName,
            givenName,
            bookingReference,
            userIdentifier
        )
    }

    override suspend fun getUserState(userIdentifier: String?): ReservationsUserState {
        // For a different user, a state is built on demand and returned without being emitted, so
        // the shared state is left alone.
        val storedState = userStateFlow.value.takeIf { it.userIdentifier == userIdentifier }
        return storedState ?: createReservationsState(userIdentifier)
    }

    override suspend fun getReservationsForUser(userIdentifier: String?): List<Reservation> {
        return reservationComponent.getReservationsFromDataBaseByUser(userIdentifier)
    }

    override suspend fun getReservation(reference: String): Reservation? {
        return reservationComponent.getReservationFromDataBase(reference)
    }

    /**
     * Cancelling the scope stops the session-change collector. This runs only if the JVM finalizes
     * the object.
     */
    protected fun finalize() {
        scope.cancel()
    }

    override suspend fun verifyReservationAccess(
        lastName: String,
        firstName: String,
        bookingReference: String,
        userIdentifier: String?
    ): Boolean {
        return reservationComponent.updateMembershipToReservation(lastName, firstName, bookingReference, userIdentifier)
    }

    override suspend fun getFrequentFlyerProgramList(airlineAlliance: String): FrequentFlyerProgramListResponseDto = reservationComponent.getFrequentFlyerProgramList(airlineAlliance)

    override suspend fun getUmnrHandlingForm(reservationId: String): ByteArray = reservationComponent.getUmnrHandlingForm(reservationId)

    /**
     * Get the eligibility for optional upgrade in advance
     * @param userIdentifier The user identifier
     * @param pnr the pnr of the reservation to check for the optional upgrade in advance
     * @return response ResUpgradeInAdvanceEligibility object
     */
    override suspend fun getUpgradeEligibility(userIdentifier: String, pnr: String): ResUpgradeInAdvanceEligibility? {
        // A stored eligibility is reused while createdAt + 172,800,000 ms (48 × 3,600,000) is
        // still in the future; once that window has passed, it is fetched again.
        reservationComponent.getUpgradeInAdvanceEligibilityFromDataBase(pnr)?.let {
            // the cache is valid for 2 days
            if (it.createdAt + 172800000L > System.currentTimeMillis()) {
                return it
            }
        }
        return reservationComponent.getUpgradeInAdvanceEligibility(userIdentifier, pnr).also {
            // Only a non-null response is saved, so a null answer leaves any older stored entry in
            // place.
            it?.let { reservationComponent.saveUpgradeInAdvanceEligibility(it) }
        }
    }

    /**
     * The component call runs on Dispatchers.IO, whatever dispatcher the caller uses.
     */
    override suspend fun checkValidity(url: String, email: String, isUpdateCall: Boolean): Boolean = withContext(Dispatchers.IO) {
        reservationComponent.updateEmailContactDetails(url, email, isUpdateCall)
    }

    override suspend fun requestInvoice(pnr: String, request: ResInvoiceRequest): Boolean {
        return reservationComponent.sendInvoiceDetails(pnr, request)
    }

    override suspend fun updateContactDetails(linkId: String?, travelDocumentType: String, travelDocumentNumber: String, accessCode: String) {
        reservationComponent.linkReservationToFlyingBlue(linkId, travelDocumentType, travelDocumentNumber, accessCode)
    }

    override suspend fun removeReservation(reservationId: String) {
        reservationComponent.removeReservationByIdFromDataBase(reservationId)
    }

    override suspend fun findReservation(
        userIdentifier: String?,
        reservationIdentifier: ReservationIdentifier,
        allowWSCall: Boolean?
    ): Reservation {
        // Only the in-memory state is searched, not the database.
        val storedReservation = userStateFlow.value.getReservation(reservationIdentifier.bookingCode)

        // A caller might force an API call or not. Otherwise it depends on whether current reservation is expired.
        val shouldCallApi = allowWSCall ?: storedReservation?.needsRefresh()

        // The stored copy is returned only when it exists and no API call is wanted. A null
        // shouldCallApi, which happens when nothing is stored and no override is given, leads to a
        // fetch.
        if (storedReservation != null && shouldCallApi == false) {
            return storedReservation
        } else {
            // This local shadows the parameter, so the fetch always passes true as the refresh
            // flag.
            val allowWSCall = true // we allow ws call to retrieve up to date resa
            val reservation = retrieveReservation(userIdentifier, reservationIdentifier, allowWSCall)
                ?: throw NoReservationException("No reservation retrieved from the Reservation API")

            // Update state before exiting
            val currentState = userStateFlow.value
            val updatedReservations = currentState.reservations.filter { it.reservationId != reservation.reservationId } + reservation

            // A fetched reservation that belongs to another user is returned but not put into the
            // state.
            if (reservation.externalId == null || reservation.externalId == userIdentifier) {
                _reservationsCache.emit(
                    currentState.copy(
                        reservations = updatedReservations,
                        lastOperationType = ReservationsUserState.State.ADD,
                        lastOperationIsSuccess = true
                    )
                )
            }

            return reservation
        }
    }

    override suspend fun hasReservation(reservationId: String): Boolean = reservationComponent.deleteMembershipToReservation(reservationId)

    override fun getCachedReservation(reference: String): Reservation? {
        // References longer than 6 characters are matched against ticket booking references across
        // all passengers. Shorter ones are treated as a booking code and looked up first in the
        // state, then in the database.
        return if (reference.length > 6) {
            userStateFlow.value.reservations.find { reservation ->
                reservation.passengers.flatMap { passenger ->
                    passenger.tickets
                }.any { ticket ->
                    ticket.bookingReference == reference
                }
            }
        } else {
            // runBlocking blocks the calling thread for the database read when the state has no
            // match.
            userStateFlow.value.getReservation(reference) ?: runBlocking {
                reservationComponent.getReservationFromDataBase(reference)
            }
        }
    }

    override suspend fun clearReservation(reservationId: String) {
        // This preference flag, keyed by reservation id, is set by updateReservation, read by
        // containsReservation and isCancellable, and cleared here.
        reservationSharedPreferences.clearSscopFlowOpened(reservationId)
    }

    override suspend fun refreshReservation(reservationId: String) {
        reservationComponent.callRebookingEligibilityLink(reservationId)
    }

    override suspend fun containsReservation(reservationId: String): Boolean = reservationSharedPreferences.isSscopFlowOpenedFromReservation(reservationId)

    override suspend fun updatePassengers(reservationId: String, passengers: List<ResPassenger>) = reservationComponent.updateUmnrInformation(reservationId, passengers)

    override suspend fun updateReservation(reservationId: String) {
        reservationSharedPreferences.setSscopFlowOpened(reservationId)
    }

    override suspend fun validateReservation(reservation: Reservation, email: String): Boolean {
        // The reservation's trip-summary link is kept in links.boardingPass (see the factory).
        val tripSummaryLink = reservation.links?.boardingPass ?: return false
        // Returns true once sendTripSummary has returned; false only means the reservation had no
        // link and nothing was sent.
        reservationComponent.sendTripSummary(tripSummaryLink, email)
        return true
    }

    @Throws(Exception::class, ResCancelBookingException::class)
    override suspend fun getCancelBookingSummary(url: String): ResCancelBookingSummary {
        // The cancellation call runs on Dispatchers.IO, and its exceptions reach the caller as
        // declared.
        return withContext(Dispatchers.IO) {
            reservationComponent.cancelReservation(url)
        }
    }

    /**
     * Whether the disruption's guided flow was opened from [reservation] already (set by
     * updateReservation), as its callers ask before they open it.
     */
    override suspend fun isCancellable(reservation: Reservation, userIdentifier: String): Boolean =
        containsReservation(reservation.reservationId)

    companion object
}
