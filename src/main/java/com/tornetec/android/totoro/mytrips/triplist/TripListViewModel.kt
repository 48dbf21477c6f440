/*
 * Backs a trip list screen: it mirrors the repository's reservation list into sorted upcoming and
 * past item flows, and it imports, links and removes trips on request. Repository reservations
 * pass through _reservations, are split by whether every connection has ended, and are combined
 * with _selectedBookingCode so that a trip pending removal is hidden while its delayed removal can
 * still be undone. Adding a trip validates the input, starts an import, waits for the import event
 * whose task id matches, and then emits add-trip and link results on shared flows. Clicking a next
 * best action sends click feedback and either opens a link or builds an ancillary purchase intent.
 * Loading state and errors go to loadingFlow and errors, which every long-running action updates.
 */
package com.tornetec.android.totoro.mytrips.triplist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Stable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findConnectionById
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findSegmentById
import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.common.data.feedback.FeedbackType
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.constant.AirshipCustomEvent
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.helper.createHelperData
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.mmb.event.OnImportReservationEvent
import com.garneren.mobile.android.cul.mmb.event.OnReservationListEvent
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingTopics
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.nba.model.NbaFeedbackIdentifier
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.findMatchingConnection
import com.garneren.mobile.android.cul.reservation.extension.hasEnded
import com.garneren.mobile.android.cul.reservation.extension.findMatchingSegment
import com.garneren.mobile.android.cul.reservation.extension.hasAnyMembership
import com.garneren.mobile.android.cul.reservation.extension.hasNoReference
import com.garneren.mobile.android.cul.reservation.extension.matchesUserName
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.enums.ResItineraryType
import com.garneren.mobile.android.travelapi.reservation.exceptions.ReservationException
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantLastName
import com.tornetec.android.totoro.homepage.model.NextBestActionData
import com.tornetec.android.totoro.mytrips.analytics.MyTripsEventTracking
import com.tornetec.android.totoro.mytrips.analytics.MyTripsGTMEventTracking
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import com.tornetec.android.totoro.mytrips.triplist.data.AddTripResult
import com.tornetec.android.totoro.mytrips.triplist.data.LinkPnrToFbResult
import com.tornetec.android.totoro.mytrips.triplist.data.TripListItem
import com.tornetec.android.totoro.mytrips.triplist.data.TripListLoading
import com.tornetec.android.totoro.mytrips.triplist.helper.toPastTripListItem
import com.tornetec.android.totoro.mytrips.triplist.helper.toUpcomingTripListItem
import com.tornetec.android.totoro.util.extensions.sendCustomEvent
import com.google.common.collect.ImmutableList
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * UI state holder whose public flows feed the screen; all coroutines except the pending removal
 * run in viewModelScope.
 */
@Stable
class TripListViewModel(
    val reservationRepository: IReservationRepository,
    val manageMyBookingRepository: IManageMyBookingRepository,
    private val featureRepository: IFeatureRepository,
    private val myTripsEventTracking: MyTripsEventTracking,
    private val myTripsGtmEventTracking: MyTripsGTMEventTracking,
    sessionRepository: ISessionRepository,
    internal val nbaRepository: INextBestActionRepository,
    internal val tripDetailDataHelper: TripDetailDataHelper,
    internal val checkinFeatureRepository: ICheckinFeatureRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val optimizelyRepository: IOptimizelyRepository,
    private val dispatcher: DispatcherProvider,
) : ViewModel() {

    /**
     * Pending delayed removal; it is kept so that undo or a second removal can cancel it before
     * the reservation is updated.
     */
    private var removeReservationJob: Job? = null

    /**
     * Emits true whenever the repository's user state holds at least one reservation, and false
     * for an empty list.
     */
    private val _hasReservations = reservationRepository.getUserStateFlow().map { userState ->
        userState.reservations.isNotEmpty()
    }

    /**
     * Exposed later as isRefreshing, so the loading state of the booking repository drives the
     * refresh indicator.
     */
    private val _manageMyBookingFlag = manageMyBookingRepository.observeLoading()
    /**
     * Starts disabled; each action sets it to true with an optional text id and clears it when it
     * ends.
     */
    private val _loadingFlow = MutableStateFlow(TripListLoading(false))
    val loadingFlow: StateFlow<TripListLoading> = _loadingFlow.asStateFlow()

    /**
     * Has no replay, so errors emitted while nothing collects are dropped.
     */
    private val _errors = MutableSharedFlow<Exception>()
    val errors: SharedFlow<Exception> = _errors.asSharedFlow()

    private val _addTripResults = MutableSharedFlow<AddTripResult>()
    val addTripResults: SharedFlow<AddTripResult> = _addTripResults.asSharedFlow()

    private val _linkPnrResults = MutableSharedFlow<LinkPnrToFbResult>()
    val linkPnrResults: SharedFlow<LinkPnrToFbResult> = _linkPnrResults.asSharedFlow()

    /**
     * Seeded with the repository's current list so that upcomingTrips and pastTrips have data
     * before the init collector first emits.
     */
    private val _reservations = MutableStateFlow(
        reservationRepository.getUserStateFlow().value.reservations,
    )

    /**
     * Starts true and is flipped to false by the first refreshUser call that passes its user
     * checks, which makes that refresh happen once per instance.
     */
    private val _userRefreshed = AtomicBoolean(true)
    private val _userFlow = MutableStateFlow<User?>(null)
    /**
     * Exposed without asStateFlow, unlike the other state flows.
     */
    val userFlow: StateFlow<User?> = _userFlow
    private val _tripCount = MutableStateFlow(0)
    val tripCount: StateFlow<Int> = _tripCount.asStateFlow()
    /**
     * Holds the experiment variation key; it defaults to the original key until
     * refreshOptimizelyVariation runs.
     */
    private val _optimizelyVariation = MutableStateFlow(OptimizelyVariationType.ORIGINAL.key)
    private val optimizelyVariationFlow: StateFlow<String> = _optimizelyVariation.asStateFlow()
    /**
     * True only while the variation is the original one; because collection starts eagerly, the
     * false initial value is replaced once the current key is received.
     */
    val variationFlag = _optimizelyVariation.map { variation ->
        variation == OptimizelyVariationType.ORIGINAL.key
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = false,
    )

    // Booking code of the reservation whose removal is pending (can still be undone)
    private val _selectedBookingCode = MutableStateFlow<String?>(null)

    /**
     * Upcoming trips are those with at least one connection that has not ended, sorted by
     * ascending outbound date; for outbound days 3 and 1 the order is B then A, and if A's code is
     * the pending-removal code only B remains.
     */
    val upcomingTrips: Flow<ImmutableList<TripListItem.UpcomingTripListItem>> = combine(
        _reservations.map { reservations ->
            reservations
                .filter { !it.isPast() }
                .map { reservation -> reservation.toUpcomingTripListItem(false) }
                .sortedBy { it.outboundDate }
        },
        _selectedBookingCode,
    ) { trips, removedBookingCode ->
        ImmutableList.copyOf(trips.filter { it.bookingCode != removedBookingCode })
    }

    /**
     * Past trips are sorted by descending outbound date, so the most recent past trip comes first;
     * the pending-removal trip is hidden here too.
     */
    val pastTrips: Flow<ImmutableList<TripListItem.PastTripListItem>> = combine(
        _reservations.map { reservations ->
            reservations
                .filter { it.isPast() }
                .map { reservation -> reservation.toPastTripListItem(false) }
                .sortedByDescending { it.outboundDate }
        },
        _selectedBookingCode,
    ) { trips, removedBookingCode ->
        ImmutableList.copyOf(trips.filter { it.bookingCode != removedBookingCode })
    }

    /**
     * flatMapLatest cancels the card emission for the previous trip list as soon as a new list
     * arrives.
     */
    private val _nba = upcomingTrips.flatMapLatest { trips ->
        flow {
            emitNbaCards(this@TripListViewModel, trips)
        }
    }

    init {
        // Mirrors the session's user so that getUser and the other checks can read it
        // synchronously.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            sessionRepository.userState.collect { user ->
                _userFlow.value = user
            }
        }
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Forwards every reservation list update into _reservations, which drives both trip
            // flows.
            reservationRepository.getUserStateFlow().collect { userState ->
                val reservations = userState.reservations
                _reservations.emit(reservations)
            }
        }
        // Each combined emission of count, upcoming trips and user for which the login prompt
        // condition holds records one tracking event.
        viewModelScope.launch {
            combine(
                tripCount,
                upcomingTrips,
                userFlow,
            ) { count, trips, user ->
                Triple(count, trips, user)
            }.collect { (count, trips, user) ->
                val shouldDisplayLoginPrompt = shouldDisplayLoginPrompt(count, trips, user)
                if (shouldDisplayLoginPrompt) {
                    myTripsEventTracking.trackLoginPrompt()
                }
            }
        }
    }

    fun getHasReservations() = _hasReservations
    fun getManageMyBookingFlag() = _manageMyBookingFlag
    fun getNba() = _nba
    fun getFeatureRepository() = featureRepository
    /**
     * Falls back to a default User when no session user has been received yet.
     */
    fun getUser(): User = _userFlow.value ?: User()

    /**
     * Builds the action data for an NBA click; the product class is null for types that do not
     * open a native screen.
     */
    private suspend fun generateDataFromNba(
        bookingCode: String,
        nbaType: NBAType,
        reservation: Reservation,
        connectionId: Int?,
        segmentId: Int?,
        feedbackIdentifier: NbaFeedbackIdentifier,
    ): NextBestActionData {
        // Maps each native action type to the ancillary product it sells; a native type without a
        // mapping throws, and onNbaClicked catches and emits that exception.
        val productClass = nbaType.takeIf { !it.isNotNativeFlowScreen }?.let { type ->
            when (type) {
                NBAType.Baggage, NBAType.PaidHandBaggage -> ProductClass.LUGGAGE
                NBAType.Seat, NBAType.PaidUpgrade -> ProductClass.SEAT
                NBAType.Environmental -> ProductClass.ENVIRONMENTAL
                NBAType.Insurance -> ProductClass.INSURANCE
                NBAType.Lounge -> ProductClass.LOUNGE
                NBAType.Meal -> ProductClass.MEAL
                NBAType.Wifi -> ProductClass.WIFI
                NBAType.Conciergerie -> ProductClass.CONCIERGERIE
                else -> throw Exception()
            }
        }
        val checkinGroups = checkinFeatureRepository.getCheckinGroups(reservation.reservationId)
        // Without check-in connections, the segment is found by segment number and the connection
        // by position directly in the reservation.
        val (segment, connection) = if (checkinGroups?.connectionList.isNullOrEmpty()) {
            val segment = reservation.getAllSegments().firstOrNull { it.segmentNumber == segmentId }
            val connection = reservation.connections.firstOrNull { it.position == connectionId }
            segment to connection
        } else {
            // With check-in groups, the ids are first resolved against the check-in data and the
            // results are then matched back to the reservation's own segment and connection.
            val checkinSegment = checkinGroups.findSegmentById(segmentId)
            val checkinConnection = checkinGroups.findConnectionById(connectionId)
            reservation.getAllSegments().findMatchingSegment(bookingCode, checkinSegment) to
                reservation.findMatchingConnection(checkinConnection)
        }
        return NextBestActionData(productClass, reservation, connection, segment, feedbackIdentifier)
    }

    private suspend fun newReservationImported(reservation: Reservation) {
        // Event sending and logging sit in their own try block, so a failure there is only logged
        // and does not stop the import result.
        try {
            sendCustomEvent(AirshipCustomEvent.MANUALLY_ADDED_TRIP)
            // Only the first three characters of the booking code are logged, followed by three
            // asterisks, so a six-character code logs its first half only.
            FirebaseCrashlytics.getInstance()
                .log("Manual reservation Result imported " + reservation.reservationId.take(3) + "***")
        } catch (e: Exception) {
            Log.logException(this, e)
        }
        // Offers linking only to a signed-in member whose imported reservation carries no
        // membership yet.
        if (getUser().identifier != null && getUser().hasFbMembership() && !reservation.hasAnyMembership()) {
            // The link offer needs a passenger matching the user's name with a non-empty update
            // link; otherwise no offer is emitted.
            val passenger = reservation.passengers.firstOrNull { it.matchesUserName(getUser()) }
            val updateLink = passenger?.passengerLinks?.updateLink
            if (updateLink.isNotNullOrEmpty()) {
                _linkPnrResults.emit(
                    LinkPnrToFbResult.AskToLink(
                        reservation.reservationId,
                        reservation.getFirstNonInfantLastName() ?: "",
                        updateLink,
                    ),
                )
            }
        }
        // Success is emitted after any link offer, so collectors see the AskToLink result first.
        _addTripResults.emit(AddTripResult.Success(reservation.reservationId))
    }

    private fun removeGuidedFlowOpenedFromResAPI(bookingCode: String) {
        // Fire-and-forget on the IO dispatcher; removeReservation does not wait for it before
        // starting the delayed removal.
        viewModelScope.launch(dispatcher.ioDispatcher) {
            reservationRepository.clearReservation(bookingCode)
        }
    }

    /**
     * Prepares ancillary data and returns the purchase screen intent; this suspends while
     * availability or reservation detail is fetched.
     */
    private suspend fun startAncillary(
        context: Context,
        productClass: ProductClass,
        reservation: Reservation,
        segment: ResSegment?,
        feedbackData: FeedbackData? = null,
        isNBAClick: Boolean,
        isLastMinutePaidUpgrade: Boolean = false,
    ): Intent {
        val helperData = createHelperData(productClass, reservation, segment, checkinFeatureRepository)
        // On a cache miss the available ancillaries are fetched; on a hit only the reservation
        // detail for that shop id is refreshed.
        if (ancillariesPurchaseRepository.getCachedAvailableAncillaries(helperData.shopId) == null) {
            ancillariesPurchaseRepository.getAvailableAncillaries(helperData.shopId, helperData.checkinContext)
        } else {
            ancillariesPurchaseRepository.getReservationDetail(helperData.shopId)
        }
        return ancillariesPurchaseRepository.getAncillaryIntent(
            context,
            helperData.shopId,
            productClass,
            AnalyticsCheckoutFlow.Trip(
                if (isLastMinutePaidUpgrade) {
                    AnalyticsEntryPoint.LAST_MINUTE_PAID_UPGRADE
                } else if (isNBAClick) {
                    AnalyticsEntryPoint.NBA_TRIP_LIST
                } else {
                    null
                },
                helperData.checkinContext,
                false,
            ),
            if (helperData.isSeatProductInCheckinWindow && reservation.itineraryType != ResItineraryType.ONE_WAY) {
                AncillariesInput.NextAction.Checkout
            } else {
                AncillariesInput.NextAction.Summary
            },
            helperData.segmentId.toString(),
            helperData.connectionId.toString(),
            isSeatProductInCheckinWindow = helperData.isSeatProductInCheckinWindow,
            feedbackData = feedbackData,
        )
    }

    private fun startReservationRemoval(reservation: Reservation) {
        // Runs in its own scope with a SupervisorJob on the IO dispatcher, so it is not bound to
        // viewModelScope; the job is stored for undo and for later removals.
        removeReservationJob = CoroutineScope(SupervisorJob() + dispatcher.ioDispatcher).launch {
            try {
                // Setting the code first hides the trip in both lists during the waiting period.
                _selectedBookingCode.emit(reservation.reservationId)
            } catch (e: Exception) {
            }
            // Leaves time for the user to undo the removal
            delay(4000L)
            // Stops here if the job was cancelled after the delay returned, so the reservation is
            // not updated after an undo.
            if (!isActive) {
                return@launch
            }
            // After four seconds without cancellation, the update is committed and the hidden code
            // is cleared.
            manageMyBookingRepository.updateReservation(reservation)
            _selectedBookingCode.emit(null)
        }
    }

    /**
     * Copies the four identifier fields into a Bundle for NBA feedback; a null identifier yields
     * no feedback data.
     */
    private fun createFeedback(identifier: NbaFeedbackIdentifier?): FeedbackData? {
        if (identifier != null) {
            val bundle = Bundle()
            bundle.putString("EXTRA_NBA_FEEDBACK_URL", identifier.feedbackUrl)
            bundle.putString("EXTRA_NBA_CHANNEL", identifier.channel)
            bundle.putString("EXTRA_NBA_COMPONENT", identifier.component)
            bundle.putString("EXTRA_NBA_ACTION_ID", identifier.actionId)
            return FeedbackData(FeedbackType.Nba, bundle)
        }
        return null
    }

    fun setTripCount(tripCount: Int) {
        _tripCount.value = tripCount
    }

    fun refreshOptimizelyVariation() {
        // The fallback is the original variation when the flag is enabled and the off variation
        // otherwise; the repository value wins when it has one.
        val flag = OptimizelyFlag.TRIPLIST_ADD_LOGIN_DISPLAY
        val fallback = if (optimizelyRepository.isEnabled(flag)) {
            OptimizelyVariationType.ORIGINAL
        } else {
            OptimizelyVariationType.VARIATION_OFF
        }
        _optimizelyVariation.value = optimizelyRepository.getVariation(flag, fallback)
    }

    /**
     * Checks the add-trip input; infantFirstName only decides whether the first name has to be
     * checked.
     */
    fun validateReservation(
        reference: String,
        lastName: String,
        firstName: String,
        infantFirstName: String?,
    ): Boolean {
        // The reference must be six letters or digits, or a number of exactly 13 or 14 digits;
        // "AB12CD" passes and "12345" fails.
        if (Regex("^[A-Za-z0-9]{6}$").matches(reference) ||
            Regex("^\\d{14}$").matches(reference) ||
            Regex("^\\d{13}$").matches(reference)
        ) {
            // The last name must have 2 to 60 characters, so "Li" is accepted and a one-letter
            // name is rejected.
            if (lastName.length in 2..60) {
                // When infantFirstName is non-empty, the first name must also have 2 to 60
                // characters; from addTrip, the first name "J" therefore fails, while a null first
                // name skips this check.
                if (!infantFirstName.isNullOrEmpty()) {
                    if (firstName.length !in 2..60) {
                        return false
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Starts the import and collects events until the one for this request arrives; results go to
     * addTripResults and errors to errors.
     */
    fun importReservation(
        reference: String,
        lastName: String,
        firstName: String?,
    ) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                // The returned request id is used to pick this import's events out of the shared
                // event stream.
                val requestId = manageMyBookingRepository.performInvalidateReservation(
                    user = getUser(),
                    bookingCode = reference,
                    lastName = lastName,
                    refresh = true,
                    externalId = firstName,
                )
                // Only events whose task id equals the request id are handled; each such event
                // also clears the loading state.
                manageMyBookingRepository.observeImportReservationEvents()
                    .filter { event -> event.taskId == requestId }
                    .onEach { _loadingFlow.emit(TripListLoading(false)) }
                    .catch { error ->
                        if (error is Exception) {
                            // Collection errors that are Exceptions are forwarded to errors, and
                            // other Throwables are not.
                            _errors.emit(error)
                        }
                    }
                    .collect { event ->
                        (event as? OnImportReservationEvent.Success)?.data?.let { newReservationImported(it) }
                        (event as? OnImportReservationEvent.Failure)?.let { _addTripResults.emit(AddTripResult.Error(it.exception)) }
                        // Cancels this coroutine after the first matching event, so collection
                        // ends; the resulting CancellationException reaches the catch below, which
                        // clears loading without emitting an error.
                        cancel()
                    }
            } catch (exception: Exception) {
                // A failure to start the import clears loading and is emitted on errors.
                _loadingFlow.emit(TripListLoading(false))
                if (exception !is CancellationException) _errors.emit(exception)
            }
        }
    }

    /**
     * Links a booking to the user's membership with the given update URL, then reloads that
     * booking.
     */
    fun linkReservationToFlyingBlue(bookingCode: String, lastName: String, url: String) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Shows the link-specific loading text during the update and the reload that follows.
            _loadingFlow.emit(
                TripListLoading(
                    enable = true,
                    textId = R.string.trip_list_loading_link_description,
                ),
            )
            try {
                // The user identifier is passed twice; the second copy falls back to an empty
                // string when there is no identifier.
                reservationRepository.updateContactDetails(
                    getUser().identifier,
                    bookingCode,
                    url,
                    getUser().identifier ?: "",
                )
                // Success is emitted before the reload, so a reload failure still reaches errors
                // after LinkedSuccessful has been emitted.
                _linkPnrResults.emit(LinkPnrToFbResult.LinkedSuccessful)
                // Refreshes only the reservation topic of the linked booking.
                manageMyBookingRepository.performInvalidateReservation(
                    user = getUser(),
                    bookingCode = bookingCode,
                    lastName = lastName,
                    refresh = true,
                    topicList = listOf(
                        ManageMyBookingTopics.RESERVATION,
                    ),
                )
            } catch (e: Exception) {
                _errors.emit(e)
            } finally {
                // Loading is cleared in every outcome, including a thrown error.
                _loadingFlow.emit(TripListLoading(false))
            }
        }
    }

    fun refreshUser() {
        val user = _userFlow.value
        // Short-circuit order matters: the flag is consumed only when a user with a non-empty gin
        // exists, so an early call without a user does not block a later refresh.
        if (user != null && !user.isGinEmpty() && _userRefreshed.getAndSet(false)) {
            manageMyBookingRepository.createReservationListId(
                user = user,
                forceRefresh = true,
                preferTransient = false,
            )
        }
    }

    fun onBookingSelection(isOpening: Boolean, bookingCode: String) {
        // An unknown booking code tracks nothing.
        val reservation = _reservations.value.firstOrNull { it.reservationId == bookingCode }
        if (reservation != null) {
            myTripsEventTracking.trackBookingSelection(
                isOpening,
                reservation,
            )
        }
    }

    /**
     * Handles a click on a next best action: it sends click feedback, then opens a link or builds
     * an ancillary intent, with loading shown meanwhile.
     */
    fun onNbaClicked(
        context: Context,
        reservation: Reservation,
        nba: ConnectionItem.Nba,
        onIntent: (Intent) -> Unit,
        onLink: (String) -> Unit,
    ) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            _loadingFlow.emit(TripListLoading(true))
            try {
                val feedbackIdentifier = nba.nbaFeedbackIdentifier
                if (feedbackIdentifier != null) {
                    // Click feedback is sent for every click that has an identifier, before
                    // deciding where the click leads.
                    sendNbaFeedback(feedbackIdentifier, "CLICK")
                }
                // Non-native actions with a link are handed to onLink, and the finally block still
                // clears loading.
                if (nba.nbaType.isNotNativeFlowScreen && nba.nbaHref.isNotNullOrEmpty()) {
                    onLink(nba.nbaHref)
                    return@launch
                }
                // Without a feedback identifier, no native flow is started.
                val feedbackIdentifierNonNullable = nba.nbaFeedbackIdentifier ?: return@launch
                val bookingCode = reservation.reservationId
                val nbaType = nba.nbaType
                // Uses the first connection's position and the first return segment of that
                // connection; if there are none, the ids are null.
                val connectionId = reservation.connections.firstOrNull()?.position
                val segmentId = reservation.connections.firstOrNull()?.returnSegments?.firstOrNull()?.segmentNumber

                val data = generateDataFromNba(
                    bookingCode = bookingCode,
                    nbaType = nbaType,
                    reservation = reservation,
                    connectionId = connectionId,
                    segmentId = segmentId,
                    feedbackIdentifier = feedbackIdentifierNonNullable,
                )
                // A null product class only comes from a non-native type, which reaches this point
                // when its link is empty; nothing is opened then.
                val productClass = data.productClass ?: return@launch
                val segment = data.segment
                val feedbackData = createFeedback(feedbackIdentifierNonNullable)
                val ancillariesIntent = startAncillary(
                    context = context,
                    productClass = productClass,
                    reservation = reservation,
                    segment = segment,
                    feedbackData = feedbackData,
                    isNBAClick = true,
                )
                onIntent(ancillariesIntent)
            } catch (exception: Exception) {
                // Cancellation is not reported as an error; every other exception is emitted.
                if (exception !is CancellationException) _errors.emit(exception)
            } finally {
                _loadingFlow.emit(TripListLoading(false))
            }
        }
    }

    fun onBookingsToggle(isEnabled: Boolean) {
        myTripsEventTracking.trackBookingsTab(isEnabled)
    }

    /**
     * Does nothing until a session user has been received.
     */
    fun refreshReservations(forceRefresh: Boolean) {
        val user = _userFlow.value
        if (user != null) {
            manageMyBookingRepository.createReservationListId(
                user = user,
                forceRefresh = forceRefresh,
                preferTransient = false,
            )
        }
    }

    /**
     * Returns true at once when removal starts; the work itself runs asynchronously.
     */
    fun removeReservation(bookingCode: String): Boolean {
        // Only reservations matching the code that also satisfy hasNoReference can be removed;
        // otherwise false is returned and nothing happens.
        val reservation = _reservations.value.firstOrNull { it.reservationId == bookingCode && it.hasNoReference() }
        return if (reservation != null) {
            removeGuidedFlowOpenedFromResAPI(bookingCode)
            // With no job, or with one that has finished or been cancelled, the new removal starts
            // right away.
            if (removeReservationJob == null || removeReservationJob?.isActive == false) {
                startReservationRemoval(reservation)
            } else {
                try {
                    // A removal is already waiting, so the old job is cancelled, its reservation
                    // is committed at once, and then the new delayed removal starts.
                    viewModelScope.launch {
                        removeReservationJob?.cancel()
                        // Completes the removal that is still pending before starting the new one
                        _selectedBookingCode.value?.let { pendingBookingCode ->
                            val pendingReservation = reservationRepository.getReservation(pendingBookingCode)
                            // If the pending reservation is no longer found, the hidden code is
                            // left as it is until the new removal sets its own code.
                            if (pendingReservation != null) {
                                manageMyBookingRepository.updateReservation(pendingReservation)
                                _selectedBookingCode.emit(null)
                            }
                        }
                        startReservationRemoval(reservation)
                    }
                } catch (e: Exception) {
                }
            }
            true
        } else {
            false
        }
    }

    fun trackGtmEvent() {
        myTripsGtmEventTracking.trackAddBookingOverlay()
    }

    fun trackGtmBookingScreen(exception: Exception?) {
        // The error code is the label code of a travel API exception or the code of a reservation
        // exception; any other exception, or null, tracks null.
        val errorCodeKey = (exception as? TravelApiException)?.labelCode
            ?: (exception as? ReservationException)?.code
        myTripsGtmEventTracking.trackErrorOverlay(errorCodeKey)
    }

    fun onBookingsGtmToggle(isEnabled: Boolean) {
        myTripsGtmEventTracking.trackPageView(isEnabled)
    }

    fun undoRemoveReservation() {
        try {
            // Cancelling during the four-second delay means the reservation is never updated.
            removeReservationJob?.cancel()
            viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
                // Clearing the code makes the trip appear again in its list.
                _selectedBookingCode.emit(null)
            }
        } catch (e: Exception) {
            // Nothing to do here
        }
    }

    fun sendNbaFeedback(nbaFeedbackIdentifier: NbaFeedbackIdentifier, code: String) {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            // The action id is sent as a single-element list together with the given code, such as
            // CLICK.
            nbaRepository.sendNbaFeedback(
                nbaFeedbackIdentifier.feedbackUrl,
                nbaFeedbackIdentifier.channel,
                nbaFeedbackIdentifier.component,
                code,
                listOf(nbaFeedbackIdentifier.actionId),
            )
        }
    }

    /**
     * Shows the login prompt only for no counted trips, no upcoming trips and a present user with
     * an empty gin; a count of 1 or any upcoming trip gives false.
     */
    fun shouldDisplayLoginPrompt(
        tripCount: Int,
        tripList: List<TripListItem.UpcomingTripListItem>?,
        user: User?,
    ): Boolean =
        tripCount == 0 && (tripList.isNullOrEmpty() && user != null && user.isGinEmpty())

    /** A trip is past once every connection of it has ended. */
    private fun Reservation.isPast(): Boolean = connections.all { it.hasEnded() }

    // The members below are the ones the trip list screen and its add-trip sheet read.

    val user: StateFlow<User?> get() = userFlow
    /**
     * Never null, because getUser falls back to a default User.
     */
    val currentUser: User get() = getUser()
    val loading: StateFlow<TripListLoading> get() = loadingFlow
    val isRefreshing: StateFlow<Boolean> get() = _manageMyBookingFlag
    val linkPnrToFbResult: SharedFlow<LinkPnrToFbResult> get() = linkPnrResults
    /**
     * Reads the feature flag once at construction; later changes to the flag are not reflected.
     */
    val isBookingEnabled: StateFlow<Boolean> = MutableStateFlow(featureRepository.isEBTNativeEnabled).asStateFlow()

    /** True after the last reservation list request failed, false again once one succeeds. */
    val tripListError: Flow<Boolean> = manageMyBookingRepository.observeReservationListEvents()
        .filter { it !is OnReservationListEvent.Start }
        .map { it is OnReservationListEvent.Failure }

    /** The next upcoming trip that has a next best action, with that action. */
    val nextConnection: Flow<Pair<Reservation?, ConnectionItem.Nba?>?> = _nba.map { it?.let { (reservation, nba) -> reservation to nba } }

    /**
     * Tracks the tab as enabled for upcoming trips, then forces a reload of the reservation list.
     */
    fun refreshTrips(isPast: Boolean) {
        onBookingsToggle(!isPast)
        refreshReservations(forceRefresh = true)
    }

    /** Past trips come with the user's reservation list, which is asked for once per view model. */
    fun loadPastTrips() {
        // Has an effect only on the first call that has a user with a non-empty gin.
        refreshUser()
    }

    fun onTripClicked(isUpcoming: Boolean, bookingCode: String) = onBookingSelection(isUpcoming, bookingCode)

    fun onConnectionClicked(
        context: Context,
        reservation: Reservation,
        nba: ConnectionItem.Nba,
        onIntent: (Intent) -> Unit,
        onLink: (String) -> Unit,
    ) = onNbaClicked(context, reservation, nba, onIntent, onLink)

    /**
     * Records the error code shown to the user, then forces a fresh reservation list request.
     */
    fun retryAfterError(exception: Exception?) {
        trackGtmBookingScreen(exception)
        refreshReservations(forceRefresh = true)
    }

    fun addTrip(reference: String, lastName: String, firstName: String?) {
        trackGtmEvent()
        // The first name is passed both as the name and as the value that makes it required, so
        // any non-empty first name must have 2 to 60 characters.
        if (validateReservation(reference, lastName, firstName.orEmpty(), firstName)) {
            // Loading with the import text is emitted from a separate coroutine launched just
            // before the import starts.
            viewModelScope.launch {
                _loadingFlow.emit(TripListLoading(true, R.string.trip_list_loading_description))
            }
            // An empty first name is sent as null.
            importReservation(reference, lastName, firstName?.takeIf { it.isNotEmpty() })
        }
    }

    fun handleError(exception: Exception?) {
        trackGtmBookingScreen(exception)
    }

    /**
     * Whether the add-trip form can be sent; [email] is the several-passengers text, whose presence
     * makes the first name required.
     */
    fun isValidReservationInput(bookingCode: String, lastName: String, firstName: String, email: String?): Boolean =
        validateReservation(bookingCode, lastName, firstName, email)
}
