package com.tornetec.android.totoro.mytrips.tripdetail

import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.checkin_ui.compose.umnr.umnrhandling.UmnrFormDataState
import com.garneren.mobile.android.checkin_ui.compose.umnr.umnrhandling.UmnrHandlingFormUiState
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.epochMillisToLocalDate
import com.garneren.mobile.android.common.util.extension.formatIsoDuration
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.getFirstConnectionSegmentId
import com.garneren.mobile.android.cul.reservation.extension.hasRebookingSuccess
import com.garneren.mobile.android.cul.reservation.extension.isFullyCheckedIn
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibility
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.ui.base.compose.components.tripdetails.share.models.ShareTripData
import com.garneren.mobile.android.ui.base.compose.theme.AeroPalette
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetEntryPointScreenType
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetSelectionEntryPointScreenType
import com.tornetec.android.totoro.mytrips.analytics.TripDetailEventTracking
import com.tornetec.android.totoro.mytrips.analytics.TripDetailGTMEventTracking
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionData
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.data.NBALstInformation
import com.tornetec.android.totoro.mytrips.tripdetail.data.PreviousFlightBottomSheetState
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailHeader
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import com.google.common.collect.ImmutableList
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Stable
class TripDetailViewModel(
    private val tripId: String,
    private val dateFormatter: AppDateFormatter,
    private val dataHelper: TripDetailDataHelper,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val reservationRepository: IReservationRepository,
    private val featureRepository: IFeatureRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val sessionRepository: ISessionRepository,
    private val brokerRepository: IBrokerRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val optimizelyRepository: IOptimizelyRepository,
    private val contextRepository: IContextRepository,
    private val tripDetailEventTracking: TripDetailEventTracking,
    private val tripDetailGtmEventTracking: TripDetailGTMEventTracking,
    private val contactUsSupportEventTracking: ContactUsSupportEventTracking,
    private val afPressHelper: AfPressHelper,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel() {

    private var reservation: Reservation? = null
    private var previousFlightJob: Job? = null
    private var dataLoaded: Boolean = false
    private val selectedConnectionIndex = MutableStateFlow(0)
    private val nbaInformation = MutableStateFlow<List<NBALstInformation>>(listOf())
    private val headerState: StateFlow<TripDetailHeader> = MutableStateFlow(TripDetailHeader())

    private val connectionData = MutableStateFlow<ImmutableList<ConnectionData>>(ImmutableList.of())
    private val connectionDataFlow: StateFlow<ImmutableList<ConnectionData>> = connectionData

    private val connectionItems = MutableStateFlow<List<ConnectionItem>>(emptyList())

    // State of the previous-flight bottom sheet
    private val previousFlightBottomSheetState = MutableStateFlow(PreviousFlightBottomSheetState())

    // UPGRADE IN ADVANCE — eligibility state
    private val upgradeEligibilityState = MutableStateFlow<Result<ResUpgradeInAdvanceEligibility>?>(null)
    private val _umnrState: MutableState<UmnrHandlingFormUiState> = mutableStateOf(UmnrHandlingFormUiState())

    private val busyState = MutableStateFlow(false)

    private val busyFlow: StateFlow<Boolean> = busyState

    fun buildShareTripData(
        aeroColors: AeroPalette
    ): List<ShareTripData> {
        val reservation = reservation ?: return emptyList()
        // getOrNull returns an empty list, rather than throwing, when the selected index is past
        // the last connection. The same happens when no reservation has been loaded yet.
        val connection = reservation.connections.getOrNull(selectedConnectionIndex.value) ?: return emptyList()

        val departure = connection.departureStopover
        val arrival = connection.arrivalStopover
        // The date comes from getFirstConnectionSegmentId, read as epoch milliseconds, so it does
        // not follow selectedConnectionIndex even though the stopovers do.
        val date = reservation.getFirstConnectionSegmentId()?.epochMillisToLocalDate()

        val formattedDate = date?.let { dateFormatter.formatLocalDate(it, AppDateFormatType.Medium) }
        // The month name is the full form in the device's default locale, for example "March" for
        // a March date under an English locale.
        val month = date?.month?.getDisplayName(TextStyle.FULL, Locale.getDefault())
        // When date is null, Kotlin's nullable toString gives the text "null" here, while
        // formattedDate and month stay null.
        val year = date?.year.toString()
        val departureCode = departure.code
        val departureCityCode = departure.city?.cityCode
        val arrivalCode = arrival.code
        val arrivalCityCode = arrival.city?.cityCode
        val arrivalCountry = arrival.city?.country?.name
        // The ISO duration code of the selected connection is formatted here; a null detail still
        // reaches formatIsoDuration as null.
        val duration = connection.detail?.code.formatIsoDuration()

        return ShareTripData.createShareTripDataList(
            aeroColors = aeroColors,
            date = formattedDate,
            month = month,
            year = year,
            departureCode = departureCode,
            departureCityCode = departureCityCode,
            arrivalCode = arrivalCode,
            arrivalCityCode = arrivalCityCode,
            arrivalCountry = arrivalCountry,
            duration = duration
        )
    }

    fun hidePopup() {
        busyState.value = false
    }

    fun getUmnrFormState(): UmnrHandlingFormUiState {
        return _umnrState.value
    }

    fun resetUmnrForm() {
        // Only the data state goes back to Empty; the other form fields keep their values.
        setUmnrHandlingState(getUmnrFormState().copy(umnrDataState = UmnrFormDataState.Empty))
    }


    /**
     * Looks up the upgrade-in-advance eligibility of the connection whose priority
     * matches the given connection id.
     *
     * @return whether that connection is upgradable and available, or (false, false) when it isn't found
     */
    fun getUpgradeEligibility(connectionId: Int): Pair<Boolean, Boolean> {
        // Connections are matched on priority, with the Int id widened to Long, not on list
        // position. A null result (nothing loaded yet or a failed Result) counts as not found.
        val connection =
            upgradeEligibilityState.value?.getOrNull()?.connections?.find { it.priority == connectionId.toLong() }
        // Null upgradable or available flags are read as false.
        return if (connection != null) return Pair(
            connection.upgradable == true,
            connection.available == true
        ) else Pair(false, false)

    }

    fun senUserClickedOnSSCOPTimeoutPopUp() {
        // The event is only tracked when a reservation exists and the selected index is within its
        // connections.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            getReservation()
                ?.connections
                ?.getOrNull(selectedConnectionIndex.value)
                ?.apply {
                    tripDetailEventTracking.trackSscopTimeoutClose(hasRebookingSuccess)
                }
        }
    }

    fun trackTripDetailEvent() {
        tripDetailEventTracking.trackDestinationGuide(reservation)
    }

    fun cancelPreviousFlightJob() {
        // The job is set to null after cancelling so a later call does not cancel it again, and
        // the sheet returns to its default state.
        previousFlightJob?.cancel()
        previousFlightJob = null
        previousFlightBottomSheetState.value = PreviousFlightBottomSheetState()
    }

    fun getPopupVisibleFlow(): StateFlow<Boolean> {
        // Observers get a read-only view of busyState; hidePopup is what sets it back to false.
        return busyFlow
    }

    fun trackFollowMyBagTap() {
        tripDetailEventTracking.trackFollowMyBagTap()
    }

    fun isNotAuthenticated(): Boolean {
        return !sessionRepository.getUser().isLoggedIn()
    }

    fun trackVersionEvent(isModifyingReservation: Boolean, version: String) {
        tripDetailEventTracking.trackShareBooking(isModifyingReservation, version)
    }

    fun isFeatureEnabled(): Boolean {
        return featureRepository.isEnabled()
    }

    fun trackTripDetailView() {
        tripDetailEventTracking.trackShareBookingCardTap()
    }

    fun resetPreviousFlightBottomSheet() {
        // Only the error dialog flag is cleared; the other bottom sheet fields are kept.
        previousFlightBottomSheetState.value = previousFlightBottomSheetState.value.copy(
            showErrorDialog = false
        )
    }

    fun trackGtmOverlayView(selectedScreenType: String?) {
        tripDetailGtmEventTracking.trackOverlayView(selectedScreenType)
    }

    fun downloadUmnrHandlingForms(connectionId: Int) {
        // 1. Retrieve reservation connection using position
        val connection =
            reservation?.connections?.firstOrNull { it.position == connectionId }

        // With no matching connection, the state goes to Error at once and no coroutine is
        // started, so Loading is never shown.
        if (connection == null) {
            setUmnrHandlingState(
                getUmnrFormState().copy(
                    umnrDataState = UmnrFormDataState.Error
                )
            )
            return
        }

        // The Loading, Success and Error updates all run on the main immediate dispatcher. Each
        // one copies the current form state, so other fields set in the meantime are kept.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            try {
                // 2. Update state to LOADING
                setUmnrHandlingState(
                    getUmnrFormState().copy(
                        umnrDataState = UmnrFormDataState.Loading
                    )
                )

                // 3. Trigger UMNR forms download
                val urls = umnrFormDownloadService.downloadUmnrHandlingForms(
                    bookingCode = getBookingCode(),
                    connectionsSegmentOff = connection.returnSegments.map { it.segmentNumber }
                )

                // 4. Update state to SUCCESS
                setUmnrHandlingState(
                    getUmnrFormState().copy(
                        umnrDataState = UmnrFormDataState.Success
                    )
                )

                // 5. Emit the download result to observers
                _umnrFormEvents.tryEmit(urls)
            } catch (_: Exception) {
                // 6. Update state to ERROR
                setUmnrHandlingState(
                    getUmnrFormState().copy(
                        umnrDataState = UmnrFormDataState.Error
                    )
                )
            }
        }
    }

    fun trackGtmReservationState() {
        // With no reservation loaded, the overlay is reported as not eligible and not checked in.
        tripDetailGtmEventTracking.trackUmnrOverlay(
            isEligible = reservation?.isEligible ?: false,
            isCheckedIn = reservation?.isFullyCheckedIn ?: false
        )
    }

    fun getAfPressIntent(): Intent {
        return afPressHelper.getIntent()
    }

    fun trackContactUsSelection(contactUsBottomSheetSelectionEntryPointScreenType: ContactUsBottomSheetSelectionEntryPointScreenType) {
        contactUsSupportEventTracking.trackButtonSelection(
            contactUsBottomSheetSelectionEntryPointScreenType,
            ContactUsBottomSheetEntryPointScreenType.TRIP_DETAILS,
            reservation
        )
    }

    fun trackGtmReservationStateChange(isUnaccompaniedMinor: Boolean) {
        tripDetailGtmEventTracking.trackUmnrAdviceSelection(
            isEligible = reservation?.isEligible ?: false,
            isCheckedIn = reservation?.isFullyCheckedIn ?: false,
            isUnaccompaniedMinor = isUnaccompaniedMinor
        )
    }
}
