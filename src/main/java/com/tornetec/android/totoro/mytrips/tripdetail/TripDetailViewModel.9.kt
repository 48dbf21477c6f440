package com.tornetec.android.totoro.mytrips.tripdetail

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Stable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.repository.connectivity.IConnectivityRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.toSingleEvent
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.nba.model.NbaFeedbackIdentifier
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.umnr.UmnrFormDownloadService
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.tornetec.android.totoro.mytrips.analytics.TripDetailEventTracking
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailMenuActionType
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.data.PreviousFlightBottomSheetState
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@Stable
class TripDetailViewModel(
    private val tripId: String,
    private val dateFormatter: AppDateFormatter,
    private val dataHelper: TripDetailDataHelper,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val reservationRepository: IReservationRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val connectivityRepository: IConnectivityRepository,
    private val tripDetailEventTracking: TripDetailEventTracking,
    private val umnrFormDownloadService: UmnrFormDownloadService,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel() {
    /**
     * Null until a reservation is loaded; menu tracking and segment selection do nothing while it
     * is null.
     */
    private var reservation: Reservation? = null

    private val messageFlow: Flow<String>
    private val timelineFlow: Flow<List<ConnectionItem.Timeline>>
    private val previousFlightBottomSheetState: MutableStateFlow<PreviousFlightBottomSheetState>
    private val booleanStateFlow: MutableStateFlow<Boolean>

    fun showCancelCheckinSuccess() {
        // emit can suspend, so it runs in viewModelScope and is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            showCancelCheckinSuccessDialog.emit(true)
        }
    }

    // ------------------------------ Intent and menu actions ---------------------------------------

    fun getIntentLiveData(): LiveData<Intent> = _intentLiveData.toSingleEvent()
    private val _intentLiveData = MutableLiveData<Intent>()

    fun trackMenuAction(menuType: TripDetailMenuActionType) {
        reservation?.let {
            tripDetailEventTracking.trackMenuAction(it, menuType)
        }
    }

    // ----------------------------- Previous flight bottom sheet ---------------------------------

    private var previousFlightJob: Job? = null

    fun updateSelectedSegments(segmentIds: List<Int>) {
        // The pending job is cancelled even when no reservation is loaded.
        previousFlightJob?.cancel()
        // The state is left unchanged when there is no reservation or it has no segments; an empty
        // ID list still publishes an empty selection.
        reservation?.let { reservation ->
            val selectedSegments = reservation
                .getAllSegments()
                ?.filter { it.segmentNumber in segmentIds } ?: return
            previousFlightBottomSheetState.value = PreviousFlightBottomSheetState(
                bottomSheetData = dataHelper.buildPreviousFlightItems(selectedSegments)
            )
        }
    }

    // ------------------------------ Next best action ---------------------------------------

    fun onNbaClicked(
        context: Context,
        nbaFeedbackIdentifier: NbaFeedbackIdentifier,
        connectionId: Int?,
        segmentId: Int?,
        nbaType: NBAType,
        nbaHref: String?
    ) {
        // Runs on the main immediate dispatcher because the LiveData values below are set directly
        // through .value, which must happen on the main thread.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            isNextBestStepLoading.startWaiting()
            // The loading state is released before the result is published
            _nextBestStepLiveData.value = try {
                try {
                    // Click feedback is sent before any navigation; if it throws, the outer catch
                    // turns it into a failed result and nothing is opened.
                    sendNbaFeedback(nbaFeedbackIdentifier, "CLICK")

                    if (nbaType.isNotNativeFlowScreen()) {
                        // A null or blank href gives a failure and no web view is published.
                        if (!nbaHref.isNullOrBlank()) {
                            _webViewLiveData.value = nbaHref to false
                            Result.success(true)
                        } else {
                            Result.failure(Exception())
                        }
                    } else {
                        // If no reservation is available, the result is a failure.
                        getReservation()?.let { reservation ->
                            val nbaData = getNextBestAction(
                                nbaType, reservation, connectionId, segmentId, nbaFeedbackIdentifier
                            )

                            // Manage case when the product class is null
                            val productClass = nbaData.productClassOrNull
                            // Without a product class there is no action to handle, so nothing is
                            // opened and the result is a failure.
                            if (productClass == null) {
                                Result.failure(Exception())
                            } else {
                                val segment = nbaData.segmentOrNull
                                val nbaFeedbackData = nbaFeedbackIdentifier.resolveFeedback()
                                handleNbaAction(
                                    context, productClass, reservation, segment, nbaFeedbackData,
                                    shouldSendMobileMetricsEvent = true
                                )
                                // Success is reported only after handleNbaAction returns without
                                // throwing.
                                Result.success(true)
                            }
                        } ?: Result.failure(Exception())
                    }
                } catch (e: Exception) {
                    // Any exception becomes a failed result, so observers always receive an
                    // outcome instead of the coroutine crashing.
                    Result.failure(e)
                }
            } finally {
                // Runs on success, failure and cancellation alike, so the loading state is never
                // left on.
                isNextBestStepLoading.stopWaiting()
            }
        }
    }

    fun getMessageFlow(): Flow<String> = messageFlow

    fun showRebookingOrAlternativeFlightBookingTimeoutDialog() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            showRebookingOrAlternativeFlightBookingTimeoutDialogEvent.emit(true)
        }
    }

    fun trackAlerts(alertsItems: List<ConnectionItem.Alert>) {
        tripDetailEventTracking.trackAlertsImpression(alertsItems)
    }
}
