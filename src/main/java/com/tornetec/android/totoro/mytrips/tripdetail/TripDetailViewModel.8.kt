package com.tornetec.android.totoro.mytrips.tripdetail

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_ui.compose.umnr.umnrhandling.UmnrHandlingFormUiState
import com.garneren.mobile.android.common.repository.connectivity.IConnectivityRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isConnected
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.extension.findCurrentSegment
import com.garneren.mobile.android.cul.reservation.extension.hasDisruption
import com.garneren.mobile.android.cul.reservation.extension.hasRebookingSuccess
import com.garneren.mobile.android.cul.reservation.extension.isFullyCheckedIn
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.VoucherEventTracking
import com.garneren.mobile.android.followmybag_ui.activity.FollowMyBagActivity
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.getSegmentIdentifier
import com.tornetec.android.totoro.mytrips.analytics.TripDetailEventTracking
import com.tornetec.android.totoro.mytrips.analytics.TripDetailGTMEventTracking
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailFlightOptionType
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailsFBCardType
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionData
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.data.SegmentSelector
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailDialogData
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailError
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailHeader
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

@Stable
class TripDetailViewModel(
    private val tripId: String,
    private val dateFormatter: AppDateFormatter,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val featureRepository: IFeatureRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val sessionRepository: ISessionRepository,
    private val nextBestActionRepository: INextBestActionRepository,
    private val brokerRepository: IBrokerRepository,
    private val optimizelyRepository: IOptimizelyRepository,
    private val connectivityRepository: IConnectivityRepository,
    private val contextRepository: IContextRepository,
    private val tripDetailEventTracking: TripDetailEventTracking,
    private val tripDetailGtmEventTracking: TripDetailGTMEventTracking,
    private val voucherEventTracking: VoucherEventTracking,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel() {

    // Items of the connection at [index], empty when there is none.
    fun getConnectionFlow(index: Int): Flow<ImmutableList<ConnectionItem>> =
        connectionData.map { connections ->
            ImmutableList.copyOf(connections.getOrNull(index)?.dataList.orEmpty())
        }

    private val connectionFlow: Flow<ResConnection>

    /**
     * Starts empty, so each connection flow first emits an empty list until data is set.
     */
    private val connectionData = MutableStateFlow<ImmutableList<ConnectionData>>(ImmutableList.of())

    fun setLmpuNotificationVisible(visible: Boolean) {
        isLmpuNotificationVisible.value = visible
    }

    /**
     * Hidden at start; only onNotifyMeClicked or an explicit setter call shows it.
     */
    private val isLmpuNotificationVisible = mutableStateOf(false)
    private val headerState: StateFlow<TripDetailHeader>

    private val timelineFlow: Flow<List<ConnectionItem.Timeline>>

    fun getTimelineFlow(): Flow<List<ConnectionItem.Timeline>> = timelineFlow

    private val segmentSelectors = mutableStateOf<List<SegmentSelector>>(listOf())

    private val umnrState: MutableState<UmnrHandlingFormUiState>

    private var boardingPassRawData: List<BoardingPassRawData> = emptyList()

    /**
     * Stays null until setReservation is called. Until then the lookups return null or empty and
     * the reservation-based tracking is skipped.
     */
    private var reservation: Reservation? = null

    val dialogFlow: SharedFlow<TripDetailDialogData>

    val errorFlow: SharedFlow<TripDetailError>

    val connections: StateFlow<ImmutableList<ConnectionData>>

    fun onCheckinSegmentChosen(context: Context, segmentId: Int) {
        // Nothing happens when no reservation is set or no segment has this number, so an unknown
        // id raises no error either.
        reservation?.getAllSegments()?.firstOrNull { it.segmentNumber == segmentId }?.let {
            if (context.isConnected()) {
                performBoardingPassOptions()
                return
            }
            // Without a connection, report a network error.
            viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
                errorEvents.emit(TripDetailError.NetworkError)
            }
        }
    }

    fun trackScreenLoad() {
        // Both flags default to false while no reservation is set.
        tripDetailGtmEventTracking.trackTripDetailPageView(reservation?.isEligible ?: false, reservation?.isFullyCheckedIn() ?: false)
        tripDetailEventTracking.trackTripDetailView(
            sessionRepository.getUser(), reservation,
            connections.value.flatMap { it.dataList },
            headerState.value
        )
        // The banner impression is re-evaluated on every screen load, not only once.
        sendUserLandOnMyTripWithSSCOPBanner()
    }

    /**
     * Passing null clears the reservation, and later lookups return nothing.
     */
    fun setReservation(reservation: Reservation?) {
        this.reservation = reservation
    }

    fun showAllSegments(
        connectionCounter: Int?,
        type: SegmentSelector.Type,
        segmentIds: List<Pair<Int, Boolean>>
    ) {
        // Connections are matched by their position field, not by list index. A null counter
        // matches nothing and leaves the selectors empty.
        val connection = reservation?.connections?.firstOrNull { connectionCounter != null && it.position == connectionCounter }
        setSegmentSelectors(
            connection?.returnSegments?.sortedBy { it.segmentNumber }?.map { segment ->
                val isEnable = segmentIds.find { it.first == segment.segmentNumber }?.second ?: false
                SegmentSelector(
                    "${segment.departureAirportName} (${segment.departureCity})",
                    "${segment.arrivalAirportName} (${segment.arrivalCity})",
                    segment.segmentNumber,
                    if (isEnable) type else SegmentSelector.Type.INACTIVE
                )
            } ?: listOf()
        )
    }

    fun getFollowMyBagIntent(context: Context, connectionNumber: Int?): Intent? {
        // Returns null when the number is null, no connection has that position, or it has no
        // current segment. A segment without an identifier is passed as an empty string.
        reservation?.connections?.firstOrNull { connectionNumber != null && it.position == connectionNumber }?.let {
            val segment = it.findCurrentSegment()
            if (segment != null) {
                return FollowMyBagActivity.newIntent(context, tripId, segment.getSegmentIdentifier() ?: "")
            }
        }
        return null
    }

    fun getSegmentSelectors(): List<SegmentSelector> {
        // Returns the last list set by showAllSegments, or an empty list before the first call.
        return this.segmentSelectors.value
    }

    fun onConnectionClicked(connectionIndex: Int) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // The new index is emitted before handleIndex runs, so the counter already holds it
            // during that call.
            counterFlow.emit(connectionIndex)
            handleIndex(connectionIndex)
        }
    }

    fun trackFbCard(tripDetailsFBCardType: TripDetailsFBCardType) {
        tripDetailEventTracking.trackFlightBoardCardTap(tripDetailsFBCardType)
    }

    fun trackFlightOption(flightOptionType: TripDetailFlightOptionType) {
        val reservation = this.reservation
        // Without a reservation the tap is not tracked at all.
        if (reservation != null) {
            tripDetailEventTracking.trackFlightOptionTap(reservation, flightOptionType)
        }
    }

    fun trackTripDetailClick() {
        tripDetailGtmEventTracking.trackTicketConditionsOverlay()
    }

    fun trackVoucherEvent() {
        voucherEventTracking.trackTripFlightVouchers()
    }

    fun trackAlert(alertType: ConnectionItem.Alert.AlertType, isLmpAlert: Boolean) {
        reservation?.let { tripDetailEventTracking.trackAlertMessageBox(it, alertType) }
    }

    fun trackAlertAction(alertType: ConnectionItem.Alert.AlertType, isLmpAlert: Boolean) {
        tripDetailEventTracking.trackAlertTap(alertType, isLmpAlert)
    }

    fun reportError(error: ErrorEvent.Functional?) {
        tripDetailEventTracking.trackAddToCalendar(error)
    }

    fun setUmnrHandlingState(state: UmnrHandlingFormUiState) {
        umnrState.value = state
    }

    fun setBoardingPassRawData(list: List<BoardingPassRawData>) {
        boardingPassRawData = list
    }

    fun getConnectionFlow(): Flow<ResConnection> = connectionFlow

    fun sendUserLandOnMyTripWithSSCOPBanner() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // Here the current connection is taken by list index from counterFlow, unlike
            // showAllSegments, which matches on position. An index out of range tracks nothing.
            val currentConnection: ResConnection?  = getReservation()?.connections?.getOrNull(counterFlow.value)
            if (currentConnection != null) {
                // True means the rebooking succeeded; the same flag tells the tracker which banner
                // variant was seen. A disruption alone still tracks, with false.
                val changeTypeCancel = currentConnection.hasRebookingSuccess()
                if(changeTypeCancel || currentConnection.hasDisruption()) {
                    tripDetailEventTracking.trackSscopBannerImpression(changeTypeCancel)
                }
            }
        }
    }

    fun sendUserClickActionOnMyTripSSCOPBanner(bookingCode: String) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // Uses the same connection lookup and banner conditions as the impression, so a click
            // is tracked only where an impression could have been.
            val currentConnection: ResConnection?  = getReservation()?.connections?.getOrNull(counterFlow.value)
            if (currentConnection != null) {
                val changeTypeCancel = currentConnection.hasRebookingSuccess()
                if(changeTypeCancel || currentConnection.hasDisruption()) {
                    tripDetailEventTracking.trackFlightCancelledBanner(changeTypeCancel, bookingCode)
                }
            }
        }
    }
    fun getConnectivityRepository(): IConnectivityRepository =
        connectivityRepository

    fun onNotifyMeClicked() {
        // The notification is shown before the experiment event is sent, so the UI does not wait
        // on tracking.
        setLmpuNotificationVisible(true)
        optimizelyRepository.trackEvent(OptimizelyEventType.LMPU_NOTIFY_ME_CLICK)
    }
}
