package com.tornetec.android.totoro.mytrips.tripdetail

import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.checkin_ui.compose.umnr.umnrhandling.UmnrHandlingFormUiState
import com.garneren.mobile.android.common.repository.connectivity.IConnectivityRepository
import com.garneren.mobile.android.common.repository.datastore.DataStorePreferencesKey
import com.garneren.mobile.android.common.repository.datastore.IDataStoreRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.asLiveData
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.livedata.WaitingStateFlow
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.bagtracking.IBagTrackingRepository
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.umnr.UmnrFormDownloadService
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.VoucherEventTracking
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.repository.IVoucherRepository
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibility
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.createCheckinGroupModel
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantFirstName
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantLastName
import com.garneren.mobile.android.travelapi.reservation.extension.hasActiveNotification
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.mytrips.analytics.TripDetailEventTracking
import com.tornetec.android.totoro.mytrips.analytics.TripDetailGTMEventTracking
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionData
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.data.NBALstInformation
import com.tornetec.android.totoro.mytrips.tripdetail.data.OpenFlightDetails
import com.tornetec.android.totoro.mytrips.tripdetail.data.PreviousFlightBottomSheetState
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailDialogData
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailError
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailHeader
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.partners.model.PartnerItem
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import com.tornetec.android.totoro.util.helpers.WeatherState
import com.tornetec.android.totoro.util.helpers.buildWeatherState
import com.tornetec.android.totoro.util.helpers.getSegmentNames
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * This holds the trip detail screen state for one bookingCode. Every coroutine started in init
 * runs in viewModelScope and stops when the ViewModel is cleared.
 */
@Stable
class TripDetailViewModel(
    val bookingCode: String,
    val appDateFormatter: AppDateFormatter,
    private val tripDetailDataHelper: TripDetailDataHelper,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val reservationRepository: IReservationRepository,
    private val featureRepository: IFeatureRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val fmbRepository: IBagTrackingRepository,
    private val sessionRepository: ISessionRepository,
    private val nbaRepository: INextBestActionRepository,
    private val brokerRepository: IBrokerRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val inspireRepository: IInspireRepository,
    private val optimizelyRepository: IOptimizelyRepository,
    private val connectivityRepository: IConnectivityRepository,
    private val inspireApolloRepository: IApolloFeatureRepository,
    private val dataStoreRepository: IDataStoreRepository,
    private val contextRepository: IContextRepository,
    private val voucherRepository: IVoucherRepository,
    private val tripDetailEventTracking: TripDetailEventTracking,
    private val tripDetailGTMEventTracking: TripDetailGTMEventTracking,
    private val contactUsSupportEventTracking: ContactUsSupportEventTracking,
    private val partnerEventTracking: PartnerEventTracking,
    private val voucherEventTracking: VoucherEventTracking,
    private val afPressHelper: AfPressHelper,
    private val ancillariesActionCallback: IAncillariesActionCallback,
    private val checkoutInitializationRepository: ICheckoutInitializationRepository,
    private val flightStatusRepository: IFlightStatusRepository,
    private val umnrFormDownloadService: UmnrFormDownloadService,
    private val dispatcher: DispatcherProvider
) : ViewModel() {

    private var isCollecting = false

    private var collectJob: Job? = null

    // The variation is read on first access and kept for the life of this ViewModel, so later
    // changes to the experiment are not seen.
    private val isLmpuNotifyMeVariation: Boolean by lazy { getLmpuNotifyMeVariation() }

    private val loadingState: MutableState<Boolean> = mutableStateOf(false)

    // MessageFlow
    private val _messageFlow: Flow<String> = dataStoreRepository.getPreference(
        DataStorePreferencesKey.notifiedBookingCodesKey, ""
    )

    // ReservationFlow
    private val _reservationFlow: Flow<Reservation?> = reservationRepository.userStateFlow
        .map { userState -> userState.getReservation(bookingCode) }

    private var boardingPasses: List<BoardingPassRawData> = emptyList()

    // SegmentFlow
    private val _selectedConnectionIndex: MutableStateFlow<Int> = MutableStateFlow(0)
    // The index is read against the cached reservation only when it changes, so a later
    // reservation update does not re-emit here; an index past the last connection gives null.
    private val _segmentFlow: Flow<ResConnection?> = _selectedConnectionIndex.map { index ->
        reservationRepository.getCachedReservation(bookingCode)?.connections?.getOrNull(index)
    }

    // WeatherState
    private val weatherState = MutableStateFlow(WeatherState())

    // AncillariesState
    private val ancillariesState = MutableStateFlow(TripDetailDataHelper.AncillariesData())

    // AncillariesNamesFlow
    private val _ancillariesNamesFlow: Flow<List<String>> =
        ancillariesState.map { ancillariesData -> ancillariesData.ancillaryNames }

    // NbaInformation
    private val nbaInformation = MutableStateFlow<List<NBALstInformation>?>(null)

    // destinationPictureState
    private val destinationPictureState = MutableStateFlow<DestinationPicture?>(null)

    // HeaderState
    private val _headerState = MutableStateFlow<TripDetailHeader?>(null)
    val headerState: StateFlow<TripDetailHeader?> = _headerState.asStateFlow()

    // ConnectionData
    private val _connectionData = MutableStateFlow<ImmutableList<ConnectionData>>(ImmutableList.of())
    // This is a read-only view; updates go through _connectionData.
    private val connectionData = _connectionData.asStateFlow()

    // ConnectionItems
    private val _connectionItems = MutableStateFlow<List<ConnectionItem>>(emptyList())

    // TimeLineItems
    val timelineFlow: Flow<List<ConnectionItem.Timeline>> =
        _connectionItems.map { items -> items.filterIsInstance<ConnectionItem.Timeline>() }

    // LoadingState
    var initLoadingState: StateFlow<Boolean> = manageMyBookingRepository.observeLoading()

    private val waitingStateFlow = WaitingStateFlow()
    val isWaiting: StateFlow<Boolean> = waitingStateFlow.stateFlow

    private val listItemsState: MutableState<List<Any>> = mutableStateOf(emptyList())

    // With no replay and no buffer, emit suspends until every collector has taken the value, and a
    // value emitted while nobody collects is lost.
    private val _errorFlow = MutableSharedFlow<TripDetailError>()
    val errorFlow: SharedFlow<TripDetailError> = _errorFlow

    private val _loaderEvent = MutableSharedFlow<Boolean>()
    val loaderEvent: SharedFlow<Boolean> = _loaderEvent

    private val _finishEvent = MutableSharedFlow<Boolean>()
    val finishEvent: SharedFlow<Boolean> = _finishEvent

    private val _dialogEvent = MutableSharedFlow<TripDetailDialogData>()
    val dialogEvent: SharedFlow<TripDetailDialogData> = _dialogEvent

    private val _previousFlightBottomSheetState = MutableStateFlow(PreviousFlightBottomSheetState())
    val previousFlightBottomSheetState: StateFlow<PreviousFlightBottomSheetState> =
        _previousFlightBottomSheetState.asStateFlow()

    // One extra slot lets tryEmit succeed while a collector is busy. With no replay, an event sent
    // while no collector is subscribed is still dropped.
    private val _openFlightDetails = MutableSharedFlow<OpenFlightDetails>(extraBufferCapacity = 1)
    val openFlightDetails: SharedFlow<OpenFlightDetails> = _openFlightDetails.asSharedFlow()

    // Null means no eligibility result exists yet. It still counts as an emission, so the combined
    // trip details flow is not held back by it.
    private val upgradeEligibilityState = MutableStateFlow<Result<ResUpgradeInAdvanceEligibility>?>(null)

    private var partnerItemsState = MutableStateFlow<List<PartnerItem>>(emptyList())

    private val _intentLiveData = MutableLiveData<Intent>()

    private val _intentForResultLiveData = MutableLiveData<Intent>()

    private val _resultLiveData = MutableLiveData<Result<Boolean>>()
    val resultLiveData: LiveData<Result<Boolean>> = _resultLiveData.asLiveData()

    private val _checkinGroupsLiveData = MutableLiveData<CheckinGroups>()

    private val _deliveryOptionsLiveData = MutableLiveData<DeliveryOptions>()

    private val _bookingCodeFlagLiveData = MutableLiveData<Pair<String, Boolean>>()

    // Collection starts when the ViewModel is created, and the count is 0 until the bag repository
    // first emits.
    val recoveryBagCount: StateFlow<Int> = fmbRepository.observeRecoveryBags()
        .map { recoveryBags -> recoveryBags.size }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    private val umnrState: MutableState<UmnrHandlingFormUiState> = mutableStateOf(UmnrHandlingFormUiState())

    // Same buffering as openFlightDetails: one pending event, and none kept for collectors that
    // subscribe later.
    private val _umnrFormEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val umnrFormEvent: SharedFlow<Unit> = _umnrFormEvent.asSharedFlow()

    // This is null when no cached reservation exists at start-up, and false until the start-up
    // check has run.
    private val _informationLoading = MutableStateFlow<Boolean?>(false)
    val informationLoading: StateFlow<Boolean?> = _informationLoading.asStateFlow()

    private val pendingActionState: MutableState<Any?> = mutableStateOf(null)

    // Like isLmpuNotifyMeVariation, this is evaluated once and cached.
    private val isMovingExtraOptionsVariation: Boolean by lazy { getMovingExtraOptionsVariation() }

    init {
        // The immediate main dispatcher runs the block straight away when init is already on the
        // main thread, before the collectors below start.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            val cachedReservation = reservationRepository.getCachedReservation(bookingCode)
            if (cachedReservation != null) {
                // Invalidation runs only for a reservation already in the cache. A missing first
                // name is sent as an empty string, while the last name is passed through
                // unchanged.
                manageMyBookingRepository.performInvalidateReservationFlow(sessionRepository.getUser(),
                    bookingCode,
                    cachedReservation.getFirstNonInfantFirstName() ?: "",
                    false,
                    cachedReservation.getFirstNonInfantLastName())
            }
            val segmentNames = cachedReservation.getSegmentNames()
            // Connections without a return segment are dropped, so this list can be shorter than
            // the reservation's connections.
            val connections = cachedReservation?.connections?.mapNotNull { it.returnSegments.firstOrNull() }
            // Weather is requested only when there are both segment names and connections.
            if(!segmentNames.isNullOrEmpty() && !connections.isNullOrEmpty()) {
                // On failure weatherState keeps its default WeatherState, and the header is built
                // without weather.
                try {
                    val weathers = inspireRepository.getWeatherForDestinations(segmentNames)
                    weatherState.emit(buildWeatherState(appDateFormatter, connections, weathers))
                } catch (e: Exception) {
                    // The weather stays unavailable when it cannot be loaded.
                }
            }
            // any() stops at the first connection that matches, so check-in groups are handled and
            // the reservation cancelled at most once per launch. The result is null when there is
            // no cached reservation or it has no connections, and false for an empty list.
            _informationLoading.value = cachedReservation?.connections?.any { connection ->
                val isInformationLoading =
                    connection.hasActiveNotification() && !reservationRepository.isCancellable(bookingCode)
                if (isInformationLoading) {
                    // Check-in groups are handled before cancelReservation runs.
                    handleCheckinGroups(connection.createCheckinGroupModel(bookingCode, cachedReservation))
                    reservationRepository.cancelReservation(bookingCode)
                }
                isInformationLoading
            }
        }

        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
           // The header is rebuilt whenever the reservation, weather, selected connection or
           // destination picture changes, but only once all four have emitted.
           combine(_reservationFlow,
                weatherState,
                _selectedConnectionIndex,
                destinationPictureState) { reservation, weather, selectedConnectionIndex, pictureToSet ->
               _headerState.value = tripDetailDataHelper.createHeader(
                   reservation, weather, selectedConnectionIndex, pictureToSet
               )
           }.collect()
        }

        // CombinedFlow
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Nothing reaches loadTripDetails until each of these fifteen flows has emitted at
            // least once, so one source that never emits keeps the trip details unbuilt. Lambda
            // parameters bind by position: actionsPopup receives the active NBA list and
            // boardingPassesTest the boarding pass images, so reordering the sources silently
            // swaps values.
            combine(
                _reservationFlow,
                checkinFeatureRepository.observeCheckinGroups(bookingCode),
                checkinFeatureRepository.getDeliveryOptionsFlow(bookingCode, false),
                checkinFeatureRepository.observeBoardingPasses(bookingCode),
                checkinFeatureRepository.observeBoardingPassImagesForPassenger(bookingCode),
                fmbRepository.observeRecoveryBagAdditionalInfo(),
                ancillariesState,
                nbaInformation,
                nbaRepository.getActiveNbaListFlow(bookingCode),
                _selectedConnectionIndex,
                initLoadingState,
                upgradeEligibilityState,
                partnerItemsState,
                inspireApolloRepository.getCommercialBanners(),
                voucherRepository.observeVoucherCount(bookingCode)
            ) { reservation, checkinGroups, deliveryOptionsData, boardingPassList, boardingPassesTest,
                luggages, ancillariesData, nbaLstInformations, actionsPopup, selectedConnectionIndex,
                isLoading, upgradeEligible, partnerItems, commercialBanners, voucherCount ->
                loadTripDetails(
                    reservation = reservation,
                    checkinGroups = checkinGroups,
                    deliveryOptionsData = deliveryOptionsData,
                    boardingPasses = boardingPassList,
                    boardingPassesTest = boardingPassesTest,
                    luggages = luggages,
                    ancillariesData = ancillariesData,
                    nbaLstInformations = nbaLstInformations,
                    actionsPopup = actionsPopup,
                    selectedConnectionIndex = selectedConnectionIndex,
                    isLoading = isLoading,
                    upgradeEligible = upgradeEligible,
                    partnerItems = partnerItems,
                    commercialBanners = commercialBanners,
                    voucherCount = voucherCount
                )
            }.collect()
        }

        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Result steps for other booking codes are ignored, and an identical consecutive step
            // is not handled twice. Because combine also re-runs when the reservation changes, the
            // latest step is handled again with the new reservation.
            combine(_reservationFlow, manageMyBookingRepository.observeResultSteps().filter {
                it.bookingCode == bookingCode
            }.distinctUntilChanged()) { reservation, result ->
                reservation?.let {
                    handleResultStep(
                        reservation, result,
                    )
                }
            }.collect()
        }

        trackAndSendDisplayedProducts {
            filterMaxDate()
        }
        trackAndSendDisplayedProducts {
            submitProducts()
        }
        trackAndSendDisplayedProducts {
            updateRefundAmounts()
        }
        trackAndSendDisplayedProducts {
            filterLmpuUpsellVariation()
        }
        trackAndSendDisplayedProducts {
            updateSelectedProducts()
        }
        trackAndSendDisplayedProducts {
            updateDisplayedProducts()
        }
    }

}
