package com.tornetec.android.totoro.mytrips.tripdetail

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.isSpecialCarrier
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantFirstName
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.mytrips.analytics.TripDetailEventTracking
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailActionType
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.data.OpenFlightDetails
import com.tornetec.android.totoro.mytrips.tripdetail.data.PreviousFlightBottomSheetAction
import com.tornetec.android.totoro.mytrips.tripdetail.data.PreviousFlightBottomSheetItem
import com.tornetec.android.totoro.mytrips.tripdetail.data.PreviousFlightBottomSheetState
import com.tornetec.android.totoro.mytrips.tripdetail.data.SegmentSelector
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.partners.model.EntryPoint
import com.tornetec.android.totoro.util.helpers.WeatherState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Stable
class TripDetailViewModel(
    private val dateFormatter: AppDateFormatter,
    private val dataHelper: TripDetailDataHelper,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val reservationRepository: IReservationRepository,
    private val featureRepository: IFeatureRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val sessionRepository: ISessionRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val tripDetailEventTracking: TripDetailEventTracking,
    private val contactUsSupportEventTracking: ContactUsSupportEventTracking,
    private val partnerEventTracking: PartnerEventTracking,
    private val ancillariesActionCallback: IAncillariesActionCallback,
    private val flightStatusRepository: IFlightStatusRepository,
    private val dispatcherProvider: DispatcherProvider,
    private val tripId: String,
) : ViewModel() {

    var reservation: Reservation? = null
        private set

    private val weatherState: MutableStateFlow<WeatherState>

    private val destinationPicture: MutableStateFlow<DestinationPicture>

    private val isLoadingState: MutableState<Boolean>

    private val labelLazy: Lazy<String>

    private val subtitleLazy: Lazy<String>

    fun showSegmentSelection(type: SegmentSelector.Type, segmentIds: List<Int>) {
        setSegmentSelectors(
            reservation?.run {
                // Ids with no matching segment are dropped, and the result is ordered by segment
                // number, not by the order of segmentIds.
                getAllSegments(this).filter { segment ->
                    segmentIds.contains(segment.segmentNumber)
                }.sortedBy { segment -> segment.segmentNumber }.map { segment ->
                    SegmentSelector("${segment.arrivalDate} (${segment.departureCity})", "${segment.arrivalTimeLocal} (${segment.arrivalCity})", segment.segmentNumber, type)
                }
            } ?: emptyList()
        )
    }

    val isLoading: Boolean
        get() = isLoadingState.value

    fun trackTripDetailsEntry(source: String?) {
        // Tracking calls are skipped entirely until a reservation is loaded.
        reservation?.run {
            partnerEventTracking.trackPartnerEvent(
                entryPoint = EntryPoint.TRIP_DETAILS,
                eventLabel = source
            )
        }
    }

    val isFeatureUnavailable: Boolean
        get() = !featureRepository.isFeatureAvailable()

    val label: String
        get() = labelLazy.value

    private val previousFlightBottomSheetState: MutableStateFlow<PreviousFlightBottomSheetState>
    private val openFlightDetailsEvents: MutableSharedFlow<OpenFlightDetails>
    val openFlightDetailsFlow: SharedFlow<OpenFlightDetails>

    private var previousFlightJob: Job? = null

    fun onPreviousFlightItemClicked(item: PreviousFlightBottomSheetItem) {
        // Taps are ignored while a previous-flight lookup is running, so only one load can change
        // the sheet state at a time.
        if (previousFlightBottomSheetState.value.isLoading) return
        when (val action = item.bottomSheetAction) {
            is PreviousFlightBottomSheetAction.OpenExistingFlight -> {
                // tryEmit does not suspend; whether this event is kept when nobody collects
                // depends on how the shared flow is buffered.
                openFlightDetailsEvents.tryEmit(OpenFlightDetails(action.flightStatus, action.legIndex))
            }
            is PreviousFlightBottomSheetAction.LoadPreviousFlight -> {
                // A new load cancels the earlier job, so a slower earlier lookup cannot overwrite
                // the state or open details after a newer tap.
                previousFlightJob?.cancel()
                previousFlightJob = viewModelScope.launch(dispatcherProvider.mainImmediate) {
                    previousFlightBottomSheetState.value = previousFlightBottomSheetState.value.copy(
                        isLoading = true,
                        showErrorDialog = false,
                    )
                    // The status lookup runs on the io dispatcher; the state updates around it
                    // stay on the main dispatcher.
                    val flightStatus = withContext(dispatcherProvider.io) {
                        dataHelper.previousFlightStatus(action)
                    }
                    val previousLegIndex = flightStatus?.let {
                        dataHelper.findLastLegIndex(
                            flightStatus = it,
                            airportCode = action.currentDepartureAirportCode,
                        )
                    }
                    // Loading is cleared before the result is checked, so the error dialog or the
                    // navigation event never appears under a spinner.
                    previousFlightBottomSheetState.value = previousFlightBottomSheetState.value.copy(
                        isLoading = false
                    )
                    // A missing flight status and a flight with no matching leg for the current
                    // departure airport both lead to the same error dialog.
                    if (flightStatus == null || previousLegIndex == null) {
                        previousFlightBottomSheetState.value = previousFlightBottomSheetState.value.copy(
                            showErrorDialog = true,
                        )
                    } else {
                        // emit suspends until the event is accepted, unlike the tryEmit used for
                        // an existing flight.
                        openFlightDetailsEvents.emit(OpenFlightDetails(flightStatus, previousLegIndex))
                    }
                }
            }
            PreviousFlightBottomSheetAction.Disabled -> Unit
        }
    }

    val enabledFlowState: StateFlow<Boolean>

    fun onAlertClicked(data: ConnectionItem.Alert) {
        tripDetailEventTracking.trackRestrictionMessage(data.message)
    }

    fun startAncillary(
        context: Context,
        type: ProductClass,
        segmentId: Int?,
        isLastMinutePaidUpgrade: Boolean
    ) {
        viewModelScope.launch(dispatcherProvider.mainImmediate) {
            loadingState.startWaiting()
            try {
                // Nothing starts when there is no reservation or no segment matches segmentId, but
                // tracking still runs if a reservation exists.
                reservation?.let { res ->
                    if (isLastMinutePaidUpgrade) {
                        tripDetailEventTracking.trackUpgradeCabinTap(res)
                    }
                    val segment = getAllSegments(res).firstOrNull { s ->
                        s.segmentNumber == segmentId
                    }
                    segment?.let { seg ->
                        startAncillaryFlow(
                            context,
                            type,
                            res,
                            seg,
                            isLastMinutePaidUpgrade = isLastMinutePaidUpgrade
                        )
                    }
                }
            } catch (e: Exception) {
                // Failures only end the waiting state below.
            } finally {
                // Runs on success, on failure and on cancellation, so the waiting indicator is
                // always released.
                loadingState.stopWaiting()
            }
        }
    }

    val subtitle: String
        get() = subtitleLazy.value

    fun buildAncillaryIntent(context: Context, shopId: String): Intent {
        return ancillariesActionCallback.buildCheckoutIntent(
            context = context,
            shopId = shopId,
            reservationReference = tripId,
            passengerFirstName = reservation?.getFirstNonInfantFirstName().orEmpty(),
            checkoutFlow = AnalyticsCheckoutFlow.Trip(isCheckInConfirmation = false),
            cartResponse = ancillariesPurchaseRepository.getCachedCart(shopId = shopId)
        )
    }

    fun trackReservationView() {
        reservation?.run {
            tripDetailEventTracking.trackTripSummaryMail(this)
        }
    }

    val resultLiveData: LiveData<Result<Boolean>>

    // Segment number of the first special carrier segment in the given connection.
    fun getSpecialCarrierSegmentId(connectionNumber: Int?): Int? {
        // Returns null when there is no reservation, no connection with this number, or no special
        // carrier segment in it.
        return reservation?.connections
            ?.firstOrNull { connection -> connection.connectionNumber == connectionNumber }
            ?.segments
            ?.firstOrNull { segment -> segment.isSpecialCarrier() }
            ?.segmentNumber
    }

    fun trackAction(actionType: TripDetailActionType) {
        reservation?.run {
            tripDetailEventTracking.trackTripDetailAction(this, actionType)
        }
    }
}
