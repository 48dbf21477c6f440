/*
 * Refreshes the data tied to one booking, or to the user's whole reservation list, by running a
 * chosen set of refresh steps in dependency order and reporting when each one ends. The public
 * entry points turn topics into steps with mapToSteps, then excecuteSteps orders them with
 * sortByDependencies and launches each step once the jobs of its dependencies finish. Each step's
 * StepExecutionEnded becomes a StepComplete. Every request emits Start, its StepCompletes and
 * Complete into resultStep, and the collector started in init turns these into the loading flag.
 * Steps that need a reservation read it from the current value of reservationRepository's user
 * state instead of fetching it, and the reservation step also publishes on importReservationEvents
 * or reservationListEvents.
 */
package com.garneren.mobile.android.cul.mmb

import android.annotation.SuppressLint
import android.os.SystemClock
import com.garneren.mobile.android.cul.alarm.IAlarmRepository
import com.garneren.mobile.android.cul.analytics.performance.FirebasePerformanceTracking
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.helper.createHelperData
import com.garneren.mobile.android.cul.bagtracking.IBagTrackingRepository
import com.garneren.mobile.android.cul.calendar.IAndroidCalendarRepository
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusRepository
import com.garneren.mobile.android.cul.mmb.event.OnImportReservationEvent
import com.garneren.mobile.android.cul.mmb.event.OnReservationListEvent
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingStep
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingTopics
import com.garneren.mobile.android.cul.mmb.model.createAncillariesStep
import com.garneren.mobile.android.cul.mmb.model.createBagTrackingStep
import com.garneren.mobile.android.cul.mmb.model.createCheckinGroupsGdfStep
import com.garneren.mobile.android.cul.mmb.model.createCheckinGroupsStep
import com.garneren.mobile.android.cul.mmb.model.createDeliveryOptionsBpStep
import com.garneren.mobile.android.cul.mmb.model.createFlightStatusStep
import com.garneren.mobile.android.cul.mmb.model.createNbaStep
import com.garneren.mobile.android.cul.mmb.model.createReservationAlarmStep
import com.garneren.mobile.android.cul.mmb.model.createReservationCalendarStep
import com.garneren.mobile.android.cul.mmb.model.createReservationNotificationsStep
import com.garneren.mobile.android.cul.mmb.model.createReservationStep
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.notification.INotificationRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.filterActiveReservations
import com.garneren.mobile.android.cul.reservation.extension.getEarliestReservation
import com.garneren.mobile.android.cul.reservation.extension.hasDeparted
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.hasMissingTicketInfo
import com.garneren.mobile.android.travelapi.reservation.extension.isCancelled
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * Entry point to refresh data related to manage my booking
 * @param flightStatusRepository used for retrieving a flight status
 * @param checkinFeatureRepository used for retrieving checkin groups
 * @param bagTrackingRepository used to track bag
 * @param nextBestActionRepository used for refreshing Next Best Action data
 */
class ManageMyBookingRepository(
    private val flightStatusRepository: IFlightStatusRepository,
    internal val checkinFeatureRepository: ICheckinFeatureRepository,
    private val bagTrackingRepository: IBagTrackingRepository,
    private val nextBestActionRepository: INextBestActionRepository,
    internal val reservationRepository: IReservationRepository,
    internal val notificationRepository: INotificationRepository,
    internal val alarmRepository: IAlarmRepository,
    internal val calendarRepository: IAndroidCalendarRepository,
    internal val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val firebasePerformanceTracking: FirebasePerformanceTracking,
    internal val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : IManageMyBookingRepository {
    /**
     * The SupervisorJob keeps one failed child from cancelling the scope or its other children.
     * This scope runs the init collector, the fire-and-forget requests and the addReservation
     * launches, and finalize cancels it.
     */
    internal val scope = CoroutineScope(SupervisorJob() + ioDispatcher)

    // Define a map to store the start time of each execution request
    private val requestStartTimes: MutableMap<UUID, Long> = mutableMapOf()
    
    /**
     * No replay and no extra buffer: emit suspends until every current subscriber has taken the
     * event, and an event emitted while nobody collects is lost.
     */
    private val importReservationEvents = MutableSharedFlow<OnImportReservationEvent>()

    /**
     * For each list request this carries Start first, then either Success or Failure, all tagged
     * with the request's importId.
     */
    private val reservationListEvents = MutableSharedFlow<OnReservationListEvent>()

    /**
     * Starts as Idle. observeResultSteps exposes it as a SharedFlow, and a new subscriber still
     * gets the latest value first. No value is conflated away, so the loading counter sees every
     * Start and Complete.
     */
    private val resultStep = MutableSharedFlow<ManageMyBookingResultStep>(replay = 1).apply { tryEmit(ManageMyBookingResultStep.Idle) }

    /**
     * True while at least one request has emitted Start and not yet emitted Complete.
     */
    internal val loading = MutableStateFlow(false)

    /**
     * The collector sees the replayed Idle first, which falls into the else branch. Example:
     * request A starts, so the list is empty, loading becomes true and the list is [A]; B starts,
     * so it is [A, B] with no new emit; A completes, leaving [B] and loading still true; B
     * completes, the list is empty and loading becomes false.
     */
    init {
        scope.launch {
            // Only this single collector coroutine touches the list, and it handles values one at
            // a time, so the list needs no locking.
            val list: MutableList<ManageMyBookingResultStep> = mutableListOf()
            resultStep.collect { mmbStep ->
                when (mmbStep) {
                    is ManageMyBookingResultStep.Start -> {
                        if (list.isEmpty()) {
                            loading.emit(true)
                        }

                        list.add(mmbStep)
                    }

                    is ManageMyBookingResultStep.StepComplete -> {
                        list.remove(mmbStep)
                    }

                    is ManageMyBookingResultStep.Complete -> {
                        // Matching on taskId drops every entry this request left in the list, not
                        // just one.
                        list.removeAll { it.taskId == mmbStep.taskId }
                        if (list.isEmpty()) {
                            loading.emit(false)
                        }
                    }

                    else -> { /* do nothing */ }
                }
            }
        }
    }

    /**
     * A step reports its failure through exception instead of throwing, so one failing step
     * neither stops the flow nor cancels the other steps.
     */
    class StepExecutionEnded(
        val topic: ManageMyBookingTopics,
        val exception: Exception? = null,
    )

    /**
     * Returns a cold flow: nothing runs until it is collected, and each collection runs all the
     * steps again under the same requestId. StepCompletes arrive in the order the steps finish,
     * not in sorted order. A step whose dependency ended with an exception still runs, because
     * that dependency's job completes normally after returning its StepExecutionEnded. channelFlow
     * is used because several concurrent step coroutines send into the same channel.
     */
    internal fun excecuteSteps(
        steps: List<ManageMyBookingStep>,
        user: User,
        requestId: UUID,
        reservationId: ReservationIdentifier? = null,
        historical: Boolean = false,
        forceRefresh: Boolean = false,
    ): Flow<ManageMyBookingResultStep.StepComplete> = channelFlow<StepExecutionEnded> {
        /**
         * supervisorScope returns only after every launched step has finished, so the channel
         * closes, and onCompletion runs, once all steps have sent. A step coroutine that fails
         * does not cancel its siblings.
         */
        supervisorScope {
            // Null for list requests; each step then picks its reservation from the user's whole
            // list.
            val recordLocator = reservationId?.bookingCode
            val stepJobs = mutableMapOf<ManageMyBookingTopics, Job>()
            // Because the list is sorted, every dependency of this step has already been launched
            // and is present in stepJobs. If two steps share a topic, the later job replaces the
            // earlier one in the map, but both jobs still run.
            sortByDependencies(steps).forEach { step ->
                val dependencyJobs = step.dependencies.mapNotNull { stepJobs[it] }
                stepJobs[step.topic] = launch {
                    // a step only starts once the steps it depends on are done
                    dependencyJobs.joinAll()
                    // The when covers every topic and has no else branch, so adding a topic
                    // without adding a branch here fails to compile.
                    val stepResult = when (step.topic) {
                        ManageMyBookingTopics.RESERVATION ->
                            executeReservationStep(reservationId, user, historical, forceRefresh, requestId)
                        ManageMyBookingTopics.CHECKINGROUPS ->
                            executeCheckinGroupsStep(recordLocator, forceRefresh, false)
                        ManageMyBookingTopics.CHECKINGROUPS_GDF ->
                            executeCheckinGroupsStep(recordLocator, forceRefresh, true)
                        ManageMyBookingTopics.FLIGHT_STATUS -> executeFlightStatusStep(recordLocator)
                        ManageMyBookingTopics.DELIVERY_OPTIONS_BP -> executeDeliveryOptionsBpStep(recordLocator)
                        ManageMyBookingTopics.ANCILLARIES -> executeAncillariesStep(recordLocator)
                        ManageMyBookingTopics.NBA -> executeNBAStep(recordLocator, forceRefresh)
                        ManageMyBookingTopics.BAG_TRACKING -> executeBagTrackingStep(recordLocator, forceRefresh)
                        ManageMyBookingTopics.RESERVATION_NOTIFICATIONS ->
                            executeReservationNotificationsStep(recordLocator, user)
                        ManageMyBookingTopics.RESERVATION_CALENDAR -> executeReservationCalendarStep(recordLocator)
                        ManageMyBookingTopics.RESERVATION_ALARM -> executeReservationAlarmStep(recordLocator)
                    }
                    // Each step sends exactly one result, whether it succeeded or failed.
                    send(stepResult)
                }
            }
        }
    }.onStart {
        // elapsedRealtime is monotonic, so the measured duration is not skewed by wall-clock
        // changes. The start time is stored per requestId so concurrent requests keep separate
        // timings.
        requestStartTimes[requestId] = SystemClock.elapsedRealtime()
        // onStart runs before the upstream channelFlow is collected, so Start is always emitted
        // before any step launches.
        resultStep.emit(
            ManageMyBookingResultStep.Start(
                taskId = requestId,
                bookingCode = reservationId?.bookingCode
            )
        )
    }.onCompletion {
        // onCompletion runs on normal completion, on an exception (for example a dependency loop
        // thrown by sortByDependencies) and on cancellation of the collector. This is what lets
        // Complete release the loading counter for this request.
        requestStartTimes[requestId]?.let { startTime ->
            firebasePerformanceTracking.trackApiResponse(
                screenName = "manage_my_booking",
                startTime = startTime
            )
            requestStartTimes.remove(requestId)
        }
        // Complete carries the same taskId as Start, which is what the init collector's removeAll
        // matches on.
        resultStep.emit(
            ManageMyBookingResultStep.Complete(
                taskId = requestId,
                bookingCode = reservationId?.bookingCode
            )
        )
    }.map { stepExecutionEnded ->
        ManageMyBookingResultStep.StepComplete(
            taskId = requestId,
            bookingCode = reservationId?.bookingCode,
            topic = stepExecutionEnded.topic,
            exception = stepExecutionEnded.exception,
        )
    }.onEach { stepComplete ->
        resultStep.emit(stepComplete)
    }

    /**
     * Uses the first matching reservation, including inactive ones. Example: two segments that are
     * not cancelled and not departed give four helper entries, one SEAT and one LUGGAGE for each
     * segment; distinctBy collapses them per segment and toSet collapses them across segments. If
     * both segments yield the same two shop ids, only two postShop calls are made. If no segment
     * qualifies, nothing is posted and the step still succeeds.
     */
    suspend fun executeAncillariesStep(
        bookingCode: String?,
    ): StepExecutionEnded =
        supervisorScope {
            val reservation =
                findReservation(
                    selectedRecordLocator = bookingCode,
                    includeInactive = true,
                )
            if (reservation == null) {
                return@supervisorScope StepExecutionEnded(
                    topic = ManageMyBookingTopics.ANCILLARIES,
                    exception = Exception("No reservation to do ancillaries refresh")
                )
            }
            try {
                reservation
                    .getAllSegments()
                    .filter { it.isCancelled.not() && it.hasDeparted().not() }
                    .flatMap { segment ->
                        listOf(ProductClass.SEAT, ProductClass.LUGGAGE)
                            .map { ancillaryType ->
                                createHelperData(
                                    type = ancillaryType,
                                    reservation = reservation,
                                    segment = segment,
                                    checkinRepository = checkinFeatureRepository,

                                )
                            }
                            .distinctBy { it.shopId }
                    }
                    .map { helperData -> helperData.shopId }
                    .toSet()
                    .map { shopId ->
                        launch {
                            // Each shop is posted in its own child coroutine, so the calls run
                            // concurrently; joinAll waits for them all, and a failed child does
                            // not cancel the others inside supervisorScope.
                            ancillariesPurchaseRepository.postShop(shopId)
                        }
                    }.joinAll()

                StepExecutionEnded(ManageMyBookingTopics.ANCILLARIES)
            } catch (exception: Exception) {
                StepExecutionEnded(ManageMyBookingTopics.ANCILLARIES, exception)
            }
        }

    /**
     * Uses the first matching reservation, inactive ones included. Reservations with missing
     * ticket info are excluded, because findReservation's default filter applies.
     */
    suspend fun executeBagTrackingStep(
        selectedRecordLocator: String?,
        forceRefresh: Boolean,
    ): StepExecutionEnded {
        val reservation =
            findReservation(
                selectedRecordLocator = selectedRecordLocator,
                includeInactive = true
            )
        if (reservation == null) {
            return StepExecutionEnded(
                topic = ManageMyBookingTopics.BAG_TRACKING,
                exception = Exception("No reservation to do bag tracking refresh")
            )
        }
        return try {
            bagTrackingRepository.performTrackMyBag(
                reservations = listOf(reservation),
                forceRefresh = forceRefresh
            )
            StepExecutionEnded(ManageMyBookingTopics.BAG_TRACKING)
        } catch (exception: Exception) {
            StepExecutionEnded(ManageMyBookingTopics.BAG_TRACKING, exception)
        }
    }

    /**
     * Uses only active reservations and takes the earliest. The isGdfUserCategory flag is what
     * separates the CHECKINGROUPS and CHECKINGROUPS_GDF topics in excecuteSteps.
     */
    suspend fun executeCheckinGroupsStep(
        selectedRecordLocator: String?,
        forceRefresh: Boolean,
        isGdfUserCategory: Boolean,
    ): StepExecutionEnded {
        val reservation = findReservation(
            selectedRecordLocator = selectedRecordLocator,
            includeInactive = false
        )
        if (reservation == null) {
            return StepExecutionEnded(
                topic = ManageMyBookingTopics.CHECKINGROUPS,
                exception = Exception("No reservation to do checkin groups refresh")
            )
        }
        return try {
            checkinFeatureRepository.checkInReservation(reservation, forceRefresh, isGdfUserCategory)
            StepExecutionEnded(ManageMyBookingTopics.CHECKINGROUPS)
        } catch (exception: Exception) {
            StepExecutionEnded(ManageMyBookingTopics.CHECKINGROUPS, exception)
        }
    }

    /**
     * Uses the earliest active reservation and loads its check-in groups by the reservation's
     * reservationId.
     */
    suspend fun executeDeliveryOptionsBpStep(selectedRecordLocator: String?): StepExecutionEnded {
        val reservation =
            findReservation(
                selectedRecordLocator = selectedRecordLocator,
                includeInactive = false
            )
        if (reservation == null) {
            return StepExecutionEnded(
                topic = ManageMyBookingTopics.DELIVERY_OPTIONS_BP,
                exception = Exception("No reservation to do delivery options/BP refresh")
            )
        }
        return try {
            checkinFeatureRepository.getCheckinGroups(bookingCode = reservation.reservationId)
            StepExecutionEnded(ManageMyBookingTopics.DELIVERY_OPTIONS_BP)
        } catch (exception: Exception) {
            StepExecutionEnded(ManageMyBookingTopics.DELIVERY_OPTIONS_BP, exception)
        }
    }

    /**
     * This is the only step that keeps reservations with missing ticket info. It also allows
     * inactive reservations and takes the first match.
     */
    suspend fun executeFlightStatusStep(
        selectedRecordLocator: String?,
    ): StepExecutionEnded {
        val reservation =
            findReservation(
                selectedRecordLocator = selectedRecordLocator,
                includeInactive = true,
                includeMissingTicketInfo = true,
            )
        if (reservation == null) {
            return StepExecutionEnded(
                topic = ManageMyBookingTopics.FLIGHT_STATUS,
                exception = Exception("No reservation to do flight status refresh")
            )
        }
        return try {
            flightStatusRepository.fetchFlightStatusesForReservations(listOf(reservation))
            StepExecutionEnded(ManageMyBookingTopics.FLIGHT_STATUS)
        } catch (exception: Exception) {
            StepExecutionEnded(ManageMyBookingTopics.FLIGHT_STATUS, exception)
        }
    }

    /**
     * Uses the earliest active reservation; forceRefresh is passed through unchanged.
     */
    suspend fun executeNBAStep(
        selectedRecordLocator: String?,
        forceRefresh: Boolean?,
    ): StepExecutionEnded {
        val reservation =
            findReservation(
                selectedRecordLocator = selectedRecordLocator,
                includeInactive = false
            )
        if (reservation == null) {
            return StepExecutionEnded(
                topic = ManageMyBookingTopics.NBA,
                exception = Exception("No reservation to do NBA refresh")
            )
        }

        return try {
            nextBestActionRepository.getNba(listOf(reservation), forceRefresh)
            StepExecutionEnded(ManageMyBookingTopics.NBA)
        } catch (exception: Exception) {
            StepExecutionEnded(ManageMyBookingTopics.NBA, exception)
        }
    }

    /**
     * Reads the user's reservations directly instead of using findReservation, so no active or
     * ticket-info filter applies. A null locator means every reservation, and a locator with no
     * match passes an empty list.
     */
    suspend fun executeReservationAlarmStep(selectedRecordLocator: String?): StepExecutionEnded {
        return try {
            var reservations = reservationRepository.getUserStateFlow().value.reservations
            if (selectedRecordLocator != null) {
                reservations = reservations.filter {
                    it.reservationId == selectedRecordLocator
                }
            }
            alarmRepository.setTTTReservationsAlarms(reservations)
            StepExecutionEnded(ManageMyBookingTopics.RESERVATION_ALARM)
        } catch (exception: Exception) {
            StepExecutionEnded(ManageMyBookingTopics.RESERVATION_ALARM, exception)
        }
    }

    /**
     * Narrows by locator the same way as the alarm step, then keeps only reservations whose
     * eligible flag is false. Boarding passes are fetched for exactly those ids, so the calendar
     * sync gets matching lists.
     */
    suspend fun executeReservationCalendarStep(selectedRecordLocator: String?): StepExecutionEnded {
        return try {
            var reservations = reservationRepository.getUserStateFlow().value.reservations
            if (selectedRecordLocator != null) {
                reservations = reservations.filter {
                    it.reservationId == selectedRecordLocator
                }
            }
            reservations = reservations.filter { !it.eligible }
            val boardingPasses = checkinFeatureRepository.getBoardingPassesByIds(
                reservations.map { it.reservationId }
            )
            calendarRepository.syncReservationEvents(reservations, boardingPasses)
            StepExecutionEnded(ManageMyBookingTopics.RESERVATION_CALENDAR)
        } catch (exception: Exception) {
            StepExecutionEnded(ManageMyBookingTopics.RESERVATION_CALENDAR, exception)
        }
    }

    /**
     * When a locator is given, the step reports success without doing any work. Otherwise it keeps
     * only the reservations whose externalId equals the user's identifier.
     */
    suspend fun executeReservationNotificationsStep(
        selectedRecordLocator: String?,
        user: User,
    ): StepExecutionEnded {
        return try {
            if (selectedRecordLocator == null) {
                // only done when no reservation id is defined
                val reservations = reservationRepository.getUserStateFlow().value.reservations.filter {
                    it.externalId == user.identifier
                }
                notificationRepository.subscribeAllReservationsForNotifications(reservations)
            }
            StepExecutionEnded(ManageMyBookingTopics.RESERVATION_NOTIFICATIONS)
        } catch (exception: Exception) {
            StepExecutionEnded(ManageMyBookingTopics.RESERVATION_NOTIFICATIONS, exception)
        }
    }

    /**
     * Has two modes: with an identifier it imports a single booking and reports on
     * importReservationEvents; without one it loads the user's list and reports on
     * reservationListEvents. Either way, any failure is both published as an event and returned in
     * the result.
     */
    suspend fun executeReservationStep(
        reservationIdentifier: ReservationIdentifier?,
        user: User,
        withExpiredTrip: Boolean?,
        forceRefresh: Boolean,
        importId: UUID,
    ): StepExecutionEnded {
        return if (reservationIdentifier != null) {
            try {
                // Read before findReservation so it reflects whether the booking was stored before
                // this lookup. If the lookup returns null, the !! throws NullPointerException,
                // which the catch below reports as a Failure.
                val localReservation = reservationRepository.getReservation(reservationIdentifier.bookingCode)
                val reservation = reservationRepository.findReservation(
                    userIdentifier = user.identifier,
                    reservationIdentifier = reservationIdentifier,
                    refresh = withExpiredTrip
                )!!
                if (localReservation == null) {
                    // Launched in the repository scope, so adding the notification does not delay
                    // the step and is not cancelled when the request's flow ends.
                    scope.launch {
                        notificationRepository.addReservation(reservation)
                    }
                }
                importReservationEvents.emit(
                    OnImportReservationEvent.Success(
                        taskId = importId,
                        data = reservation
                    )
                )
                StepExecutionEnded(ManageMyBookingTopics.RESERVATION)
            } catch (exception: Exception) {
                importReservationEvents.emit(
                    OnImportReservationEvent.Failure(
                        taskId = importId,
                        exception = exception
                    )
                )
                StepExecutionEnded(ManageMyBookingTopics.RESERVATION, exception)
            }
        } else {
            // Start is emitted before the fetch, so a listener sees Start followed by Success or
            // Failure for the same importId.
            reservationListEvents.emit(OnReservationListEvent.Start(importId))
            // `?: true` applies only when a caller passes null; excecuteSteps passes its non-null
            // historical flag. A forceRefresh of true is passed as force = true. An orEmpty turns
            // a null result into an empty list that is still reported as Success.
            try {
                // Not forced, the repository decides (null): the customer's list is fetched when
                // none of it is stored yet or a stored booking's refresh has expired.
                val reservations = reservationRepository.getReservations(
                    userIdentifier = user.identifier,
                    refresh = withExpiredTrip ?: true,
                    force = forceRefresh.takeIf { it }
                ).orEmpty()
                reservationListEvents.emit(
                    OnReservationListEvent.Success(importId, reservations)
                )
                StepExecutionEnded(ManageMyBookingTopics.RESERVATION)
            } catch (exception: Exception) {
                reservationListEvents.emit(
                    OnReservationListEvent.Failure(importId, exception)
                )
                StepExecutionEnded(ManageMyBookingTopics.RESERVATION, exception)
            }
        }
    }

    /**
     * Works on a snapshot of the user state, so it does not suspend. Example: with a null locator
     * and the defaults, it takes all reservations, keeps the active ones, drops those with missing
     * ticket info and returns the earliest. With includeInactive it returns the first remaining
     * reservation in list order. It returns null when the filters leave nothing.
     */
    fun findReservation(
        selectedRecordLocator: String?,
        includeInactive: Boolean = false,
        includeMissingTicketInfo: Boolean = false,
    ): Reservation? {
        var reservations = reservationRepository.getUserStateFlow().value.reservations
        if (selectedRecordLocator != null) {
            reservations = reservations.filter {
                it.reservationId == selectedRecordLocator
            }
        }
        if (!includeInactive) {
            reservations = reservations.filterActiveReservations()
        }
        if (!includeMissingTicketInfo) {
            reservations = reservations.filter { !it.hasMissingTicketInfo() }
        }
        val reservation = if (includeInactive) {
            reservations.firstOrNull()
        } else {
            reservations.getEarliestReservation()
        }
        return reservation
    }

    /**
     * Declared as a member extension, so it can only be called with this repository in scope. It
     * keeps the topics' order and any duplicates.
     */
    fun List<ManageMyBookingTopics>.mapToSteps(): List<ManageMyBookingStep> {
        return map { topic ->
            when (topic) {
                ManageMyBookingTopics.RESERVATION -> createReservationStep()
                ManageMyBookingTopics.CHECKINGROUPS -> createCheckinGroupsStep()
                ManageMyBookingTopics.CHECKINGROUPS_GDF -> createCheckinGroupsGdfStep()
                ManageMyBookingTopics.FLIGHT_STATUS -> createFlightStatusStep()
                ManageMyBookingTopics.DELIVERY_OPTIONS_BP -> createDeliveryOptionsBpStep()
                ManageMyBookingTopics.ANCILLARIES -> createAncillariesStep()
                ManageMyBookingTopics.NBA -> createNbaStep()
                ManageMyBookingTopics.BAG_TRACKING -> createBagTrackingStep()
                ManageMyBookingTopics.RESERVATION_NOTIFICATIONS -> createReservationNotificationsStep()
                ManageMyBookingTopics.RESERVATION_CALENDAR -> createReservationCalendarStep()
                ManageMyBookingTopics.RESERVATION_ALARM -> createReservationAlarmStep()
            }
        }
    }

    /**
     * Makes repeated passes, moving every step whose dependencies are all resolved. Example: for
     * [C needs B, B needs A, A], pass one moves A, pass two moves B and pass three moves C, giving
     * [A, B, C]. A step can resolve from one moved earlier in the same pass. A dependency on a
     * topic that is absent from steps never resolves, so it also ends in the exception. An empty
     * list returns an empty result.
     */
    fun sortByDependencies(steps: List<ManageMyBookingStep>): List<ManageMyBookingStep> {
        val result = mutableListOf<ManageMyBookingStep>()
        val remaining = steps.toMutableList()
        val resolved = mutableSetOf<ManageMyBookingTopics>()

        while (remaining.isNotEmpty()) {
            val unresolvedSize = remaining.size
            val iterator = remaining.iterator()
            while (iterator.hasNext()) {
                val step = iterator.next()
                if (step.dependencies.all { it in resolved }) {
                    result.add(step)
                    resolved.add(step.topic)
                    iterator.remove()
                }
            }
            // A pass that moved nothing means no remaining step can ever resolve; without this
            // check the outer loop would never end.
            if (remaining.size == unresolvedSize && remaining.isNotEmpty()) {
                throw IllegalStateException("Dependency loop found: ${remaining.map { it.topic }}")
            }
        }
        return result
    }

    /**
     * Runs removeReservation on ioDispatcher, so callers on the main thread do not block.
     */
    override suspend fun updateReservation(reservation: Reservation) {
        withContext(ioDispatcher) {
            removeReservation(reservation)
        }
    }

    /**
     * Read-only view; collectors get the current value immediately.
     */
    override fun observeLoading(): StateFlow<Boolean> = loading.asStateFlow()
    
    override fun observeReservationListEvents(): SharedFlow<OnReservationListEvent> {
        return reservationListEvents.asSharedFlow()
    }
    
    override fun observeImportReservationEvents(): SharedFlow<OnImportReservationEvent> {
        return importReservationEvents.asSharedFlow()
    }

    /**
     * Because of replay = 1, a new subscriber first receives the latest step, or Idle before any
     * request.
     */
    override fun observeResultSteps(): SharedFlow<ManageMyBookingResultStep> {
        return resultStep.asSharedFlow()
    }

    /**
     * Returns the id at once so the caller can match events by taskId. The flow is collected in
     * the repository scope, so the work continues after the caller returns. includeExpiredTrips is
     * passed as forceRefresh.
     */
    override fun performInvalidateReservation(
        user: User,
        bookingCode: String,
        lastName: String,
        includeExpiredTrips: Boolean,
        firstName: String?,
        stepsToBeRefreshed: List<ManageMyBookingTopics>,
    ): UUID {
        val importId = UUID.randomUUID()
        scope.launch {
            performInvalidateReservationFlow(
                user = user,
                bookingCode = bookingCode,
                lastName = lastName,
                forceRefresh = includeExpiredTrips,
                firstName = firstName,
                requestId = importId,
                stepsToBeRefreshed = stepsToBeRefreshed,
            ).collect()
        }
        return importId
    }

    /**
     * Locale.ROOT keeps the uppercase conversion independent of the device locale, for example the
     * Turkish dotless i. The flow is cold, so nothing happens until the caller collects it.
     */
    override fun performInvalidateReservationFlow(
        user: User,
        bookingCode: String,
        lastName: String,
        forceRefresh: Boolean,
        firstName: String?,
        requestId: UUID,
        stepsToBeRefreshed: List<ManageMyBookingTopics>,
    ): Flow<ManageMyBookingResultStep.StepComplete> {
        val reservationIdentifier = ReservationIdentifier(
            bookingCode = bookingCode.uppercase(Locale.ROOT),
            lastName = lastName,
            firstName = firstName
        )
        val steps = stepsToBeRefreshed.mapToSteps()
        return excecuteSteps(
            steps = steps,
            user = user,
            requestId = requestId,
            reservationId = reservationIdentifier,
            forceRefresh = forceRefresh,
        )
    }

    /**
     * With no reservationId, the RESERVATION step runs in list mode and the other steps fall back
     * to the user's whole list.
     */
    override fun performInvalidateReservationListFlow(
        user: User,
        forceRefresh: Boolean,
        preferTransient: Boolean,
        stepsToBeRefreshed: List<ManageMyBookingTopics>,
        requestId: UUID,
    ): Flow<ManageMyBookingResultStep.StepComplete> {
        val steps = stepsToBeRefreshed.mapToSteps()
        return excecuteSteps(
            steps = steps,
            user = user,
            requestId = requestId,
            forceRefresh = forceRefresh,
        )
    }

    /**
     * launchIn starts collecting in the repository scope, and the id is returned immediately. No
     * stepsToBeRefreshed argument is passed, so the steps come from that parameter's default.
     */
    override fun createReservationListId(user: User, forceRefresh: Boolean, preferTransient: Boolean): UUID {
        val importId = UUID.randomUUID()

        performInvalidateReservationListFlow(
            user = user,
            forceRefresh = forceRefresh,
            preferTransient = preferTransient,
            requestId = importId
        ).launchIn(scope)
        return importId
    }

    /**
     * Cancels the scope when the object is finalized, which stops the init collector and any
     * request still running in that scope.
     */
    @Suppress("unused")
    @SuppressLint("Finalize")
    protected fun finalize() {
        scope.cancel()
    }
}
