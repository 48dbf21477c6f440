/*
 * Runs the trip detail screen for the booking whose code is tripId. It merges reservation,
 * check-in, boarding pass, bag, ancillary, NBA, partner, voucher and banner streams into flows,
 * Compose state and LiveData for the UI, and it carries out the actions the screen starts. The
 * init block launches the long-lived collectors. One first pass on the cached reservation asks to
 * invalidate it, loads weather and stores an SSCOP check-in group. Three combiners then hand their
 * latest values to HeaderCombiner, TripDetailsLoader and ManageMyBookingStepHandler, each built
 * with this view model. The selected connection index drives the header, the loader, the share
 * data and the banner tracking. Actions such as check-in, rebooking, refund, e-mail summary and
 * ancillary purchase launch coroutines in viewModelScope; these acquire loadingState, report
 * through errorEvents, dialogEvents, pairLiveData or intentLiveData, and release the waiting state
 * in a finally block.
 */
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
import com.garneren.mobile.android.common.repository.connectivity.IConnectivityRepository
import com.garneren.mobile.android.common.repository.datastore.IDataStoreRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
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
import com.garneren.mobile.android.cul.umnr.model.UmnrHandlingFormPdf
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.VoucherEventTracking
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.repository.IVoucherRepository
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibility
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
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
import com.google.common.collect.ImmutableList
import kotlin.Lazy
import kotlin.Pair
import kotlin.Result
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.WhileSubscribed
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import com.garneren.mobile.android.checkin_ui.compose.umnr.umnrhandling.UmnrHandlingFormUiState
import com.garneren.mobile.android.common.repository.datastore.DataStorePreferencesKey
import com.garneren.mobile.android.travelapi.reservation.extension.createCheckinGroupModel
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantFirstName
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantLastName
import com.garneren.mobile.android.travelapi.reservation.extension.hasActiveNotification
import com.tornetec.android.totoro.util.helpers.buildWeatherState
import com.tornetec.android.totoro.util.helpers.getSegmentNames
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.reservation.extension.isFullyCheckedIn
import com.garneren.mobile.android.travelapi.reservation.extension.hasMissingTicketInfo
import com.garneren.mobile.android.travelapi.reservation.extension.isReturn
import com.garneren.mobile.android.travelapi.reservation.model.SSCOPCheckinGroupModel
import com.tornetec.android.totoro.mytrips.tripdetail.data.SegmentSelector
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import android.content.Context
import android.os.Bundle
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findConnectionById
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findSegmentById
import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.common.data.feedback.FeedbackType
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.ancillaries.helper.createHelperData
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.nba.model.NbaFeedbackIdentifier
import com.garneren.mobile.android.cul.reservation.extension.findMatchingConnection
import com.garneren.mobile.android.cul.reservation.extension.findMatchingSegment
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCompensationProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.enums.ResItineraryType
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.tornetec.android.totoro.homepage.model.NextBestActionData
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.isEligibleForCheckin
import com.garneren.mobile.android.common.util.exception.NetworkException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import com.garneren.mobile.android.cul.reservation.extension.hasDeparted
import com.garneren.mobile.android.cul.reservation.extension.isRefreshExpired
import com.garneren.mobile.android.travelapi.reservation.extension.isCancelled
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper.AncillariesData
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper.AncillariesSegment
import kotlinx.coroutines.supervisorScope
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.AncillaryErrorCode
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasEbpDelivery
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasPdfDelivery
import com.garneren.mobile.android.common.util.extension.padToFourDigits
import com.garneren.mobile.android.common.util.extension.toSingleEvent
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.cul.analytics.utils.BoardingPassFlow
import com.garneren.mobile.android.cul.reservation.extension.isSpecialCarrier
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailFlightOptionType
import com.garneren.mobile.android.common.util.extension.isConnected
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.cul.reservation.extension.findCurrentSegment
import com.garneren.mobile.android.cul.reservation.extension.hasDisruption
import com.garneren.mobile.android.cul.reservation.extension.hasRebookingSuccess
import com.garneren.mobile.android.travelapi.reservation.extension.getSegmentIdentifier
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailsFBCardType
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailMenuActionType
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailActionType
import com.tornetec.android.totoro.mytrips.tripdetail.data.PreviousFlightBottomSheetAction
import com.tornetec.android.totoro.mytrips.tripdetail.data.PreviousFlightBottomSheetItem
import com.tornetec.android.totoro.partners.model.EntryPoint
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinSeverity
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.travelapi.common.TravelApiException
import kotlinx.coroutines.isActive
import com.garneren.mobile.android.checkin_ui.compose.umnr.umnrhandling.UmnrFormDataState
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.epochMillisToLocalDate
import com.garneren.mobile.android.common.util.extension.formatIsoDuration
import com.garneren.mobile.android.cul.reservation.extension.getFirstConnectionSegmentId
import com.garneren.mobile.android.ui.base.compose.components.tripdetails.share.models.ShareTripData
import com.garneren.mobile.android.ui.base.compose.theme.AeroPalette
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetEntryPointScreenType
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetSelectionEntryPointScreenType
import java.time.format.TextStyle
import java.util.Locale

@Stable
class TripDetailViewModel(
    internal val tripId: String,
    /**
     * Date formatter
     */
    private val dateFormatter: AppDateFormatter,
    /**
     * Data helper
     */
    private val dataHelper: TripDetailDataHelper,
    /**
     * Manage my booking repository
     */
    internal val manageMyBookingRepository: IManageMyBookingRepository,
    /**
     * Reservation repository
     */
    internal val reservationRepository: IReservationRepository,
    /**
     * Feature repository
     */
    private val featureRepository: IFeatureRepository,
    /**
     * Checkin repository
     */
    internal val checkinFeatureRepository: ICheckinFeatureRepository,
    /**
     * Bag tracking repository
     */
    private val bagTrackingRepository: IBagTrackingRepository,
    /**
     * Session repository
     */
    internal val sessionRepository: ISessionRepository,
    /**
     * Next best action repository
     */
    internal val nextBestActionRepository: INextBestActionRepository,
    /**
     * Broker repository
     */
    private val brokerRepository: IBrokerRepository,
    /**
     * Ancillaries purchase repository
     */
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    /**
     * Inspire repository
     */
    private val inspireRepository: IInspireRepository,
    /**
     * Optimizely repository
     */
    internal val optimizelyRepository: IOptimizelyRepository,
    /**
     * Connectivity repository
     */
    internal val connectivityRepository: IConnectivityRepository,
    /**
     * Apollo feature repository
     */
    private val apolloFeatureRepository: IApolloFeatureRepository,
    /**
     * Data store repository
     */
    private val dataStoreRepository: IDataStoreRepository,
    /**
     * Context repository
     */
    private val contextRepository: IContextRepository,
    /**
     * Voucher repository
     */
    private val voucherRepository: IVoucherRepository,
    /**
     * Trip detail event tracking
     */
    internal val tripDetailEventTracking: TripDetailEventTracking,
    /**
     * Trip detail GTM event tracking
     */
    private val tripDetailGtmEventTracking: TripDetailGTMEventTracking,
    /**
     * Contact us support event tracking
     */
    private val contactUsSupportEventTracking: ContactUsSupportEventTracking,
    /**
     * Partner event tracking
     */
    private val partnerEventTracking: PartnerEventTracking,
    /**
     * Voucher event tracking
     */
    private val voucherEventTracking: VoucherEventTracking,
    /**
     * Af press helper
     */
    private val afPressHelper: AfPressHelper,
    /**
     * Ancillaries callback
     */
    private val ancillariesActionCallback: IAncillariesActionCallback,
    /**
     * Checkout repository
     */
    internal val checkoutInitializationRepository: ICheckoutInitializationRepository,
    /**
     * Flight status repository
     */
    internal val flightStatusRepository: IFlightStatusRepository,
    /**
     * UMNR form download service
     */
    private val umnrFormDownloadService: UmnrFormDownloadService,
    /**
     * Dispatcher provider
     */
    internal val dispatcherProvider: DispatcherProvider,
) : ViewModel() {
    // == Private members == //

    /**
     * Lazily created value
     */
    private val lazyDependencies: Lazy<*> = lazy { dataHelper }

    // Acquired and released around check-in, delivery options, rebooking, refund, the e-mail
    // summary and ancillary starts, and directly through updateLoadingState. enabledFlow,
    // isLoading and getLoadingState all read this one instance, so every one of those actions
    // drives the same UI flag.
    internal val loadingState = WaitingStateFlow()

    // = messages = //

    // MessageFlow
    private val messageFlow: Flow<String> = dataStoreRepository.getPreference(
        DataStorePreferencesKey.notifiedBookingCodesKey, ""
    )

    // = reservations = //

    // ReservationFlow
    private val reservationFlow: Flow<Reservation?> = reservationRepository.getUserStateFlow()
        .map { userState -> userState.getReservation(tripId) }

    /**
     * Boarding passes list
     */
    private var boardingPasses = listOf<BoardingPassRawData>()

    // = connections = //

    /**
     * Index of the selected connection
     */
    private val selectedConnectionIndex = MutableStateFlow(0)

    // This is a cold flow, so every collector makes a fresh getReservation call. Any exception
    // from that call becomes a NetworkError on errorEvents instead of a value. On success it emits
    // one connection and completes.
    private val connectionFlow: Flow<ResConnection> = flow {
        val response = try { reservationRepository.getReservation(tripId) } catch (e: Exception) { null }
                if (response != null) {
                    // The selected index is read once, when collection starts. An index past the
                    // end of the connection list ends the flow without emitting and without an
                    // error; for example, index 2 on a two-connection trip gives nothing.
                    emit(response.connections.getOrNull(selectedConnectionIndex.value) ?: return@flow)
                } else {
                    errorEvents.emit(TripDetailError.NetworkError)
                }
    }

    /**
     * Weather state
     */
    private val weatherState = MutableStateFlow<WeatherState>(WeatherState())

    // = ancillaries = //

    /**
     * Ancillaries data passed as single-state flow
     */
    internal val ancillariesDataState =
        MutableStateFlow(TripDetailDataHelper.AncillariesData())

    // Returns the very same MutableStateFlow as ancillariesDataState. The emit in
    // combineAncillariesData therefore reaches the fifteen-input loader combine,
    // ancillariesNamesFlow and handleSeatAncillaryError at once.
    internal val ancillariesState get() = ancillariesDataState

    // AncillariesNamesFlow
    private val ancillariesNamesFlow: Flow<List<String>> =
        ancillariesDataState.map { ancillariesData -> ancillariesData.ancillaryNames }

    // = nba = //

    /**
     * Next best action information list
     */
    private val nbaInformation = MutableStateFlow<List<NBALstInformation>?>(null)

    // = destination picture = //

    /**
     * State flow representing the destination picture, or null.
     */
    private val destinationPictureState =
        MutableStateFlow<DestinationPicture?>(null)

    // Returns the same instance as destinationPictureState. getDestinationDate emits through this
    // name, and the header combine in init collects the state, so each new picture (or null)
    // re-runs the header.
    private val destinationPictureFlow get() = destinationPictureState

    // = connections = //

    /**
     * Connection items
     */
    internal val connectionItems = MutableStateFlow<List<ConnectionItem>>(emptyList())

    /**
     * @see headerFlow
     */
    internal val headerState = MutableStateFlow<TripDetailHeader?>(null)

    /**
     * Copy of [headerState] flow, but with a custom initial value
     */
    val headerFlow = headerState.stateIn(
        viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = null
    )

    /**
     * Connection data list
     */
    internal val connectionData = MutableStateFlow<ImmutableList<ConnectionData>>(ImmutableList.of())

    /**
     * @see connectionData
     */
    private val connectionDataFlow = connectionData.asStateFlow()

    // TimeLineItems
    @get:JvmName("timelineItemsFlow")
    val timelineFlow: Flow<List<ConnectionItem.Timeline>> =
        connectionItems.map { items -> items.filterIsInstance<ConnectionItem.Timeline>() }

    // = waiting state = //

    private lateinit var booleanStateFlow: StateFlow<Boolean>

    /**
     * The loading state, used for loading in progress flag in ui layer
     */
    private val waitingState = WaitingStateFlow()

    /**
     * "Enabled" flag
     */
    val enabledFlow: StateFlow<Boolean> = loadingState.flow.map { !it }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    // = misc. // error-refresh //

    /**
     * To open/close the segment selectors
     */
    private val segmentSelectors = mutableStateOf<List<SegmentSelector>>(emptyList())

    /**
     * Error events offered to the ui layer
     */
    internal val errorEvents = MutableSharedFlow<TripDetailError>(extraBufferCapacity = 1)

    /**
     * @see errorEvents
     */
    private val errorEventsFlow = errorEvents.asSharedFlow()

    /**
     * Refresh events offered to the ui layer
     */
    private val refreshEvents = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    /**
     * @see refreshEvents
     */
    private val booleanFlow = refreshEvents.shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5.seconds),
        1,
    )

    /**
     * Boolean events
     */
    private val booleanEvents = MutableSharedFlow<Boolean>()

    /**
     * @see booleanEvents
     */
    private val refundFlow = booleanEvents.shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5.seconds),
        1,
    )

    // = dialogs = //

    /**
     * Alert dialog events
     */
    private val dialogEvents = MutableSharedFlow<TripDetailDialogData>(extraBufferCapacity = 1)

    /**
     * [TripDetailDialogData] flow
     */
    private val dialogEventFlow = dialogEvents.asSharedFlow()

    /**
     * To show/hide the previous flight bottom sheet
     */
    private val previousFlightBottomSheetState = MutableStateFlow(PreviousFlightBottomSheetState())

    /**
     * To show/hide the previous flight bottom sheet
     */
    private val previousFlightBottomSheetState2 = previousFlightBottomSheetState.asStateFlow()

    /**
     * Event to open the previous flight details screen
     */
    private val openFlightDetailsEvents = MutableSharedFlow<OpenFlightDetails>(extraBufferCapacity = 1)


    /**
     * Upgrade in advance eligibility result
     */
    private val upgradeEligibilityState = MutableStateFlow<Result<ResUpgradeInAdvanceEligibility>?>(null)

    // = partners = //

    /**
     * List of partner items to display
     */
    private var partnerItemsState = MutableStateFlow<List<PartnerItem>?>(emptyList())

    // Exposes the same mutable flow rather than a read-only view. It starts as an empty list, and
    // the loader combine applies orEmpty, so a null written here reaches TripDetailsLoader as an
    // empty list.
    internal val partnerItems get() = partnerItemsState

    // Holds the most recent destination picture request. getDestinationDate refuses to start
    // another while this one has not completed, so fast connection taps do not stack up requests.
    private var collectJob: Job? = null

    // startAncillary writes the purchase intent here with .value, which needs the main thread.
    // Both callers launch on the main dispatcher. getIntentLiveData hands out a toSingleEvent
    // wrapper over it.
    internal val intentLiveData = MutableLiveData<Intent>()

    // Points to the same LiveData object as intentLiveData, so a value set through either name is
    // seen by observers of both.
    internal val intentData = intentLiveData

    private val booleanResultLiveData = MutableLiveData<Result<Boolean>>()

    private val booleanResultData: LiveData<Result<Boolean>> = booleanResultLiveData

    // performCheckin posts the started check-in groups here when at least one passenger is
    // selected. It uses postValue, so even from the main dispatcher the value is delivered on a
    // later main-thread pass. getCheckinGroupsLiveData wraps it with toSingleEvent.
    internal val checkinGroupsLiveData = MutableLiveData<CheckinGroups?>()

    // performBoardingPassOptions sets fetched delivery options here with .value inside its
    // main-dispatcher coroutine. getDeliveryOptionsLiveData exposes it through toSingleEvent.
    internal val deliveryOptionsLiveData = MutableLiveData<DeliveryOptions?>()

    // Carries a URL together with a flag. performRebooking and callBWRebooking send true;
    // performReservationRefund and a check-in redirect that has an href but no message send false.
    // It is read through redirectMessage.
    private val pairLiveData = MutableLiveData<Pair<String, Boolean>>()

    // combineAncillariesData sets this to true before building the ancillary offers and back to
    // false once it has emitted them or found no shop ids.
    private var dataLoaded = false

    // Blocks getInformationMessages from starting a second batch of per-connection requests while
    // one is still awaiting its results.
    private var informationLoading = false

    // A MutableStateFlow starting at 0, typed as a read-only StateFlow so that getBadgeCount hands
    // out a view without write access.
    private val badgeCount: StateFlow<Int> = MutableStateFlow(0)

    // The job loading a previous flight for the bottom sheet. A new LoadPreviousFlight tap,
    // updateSelectedSegments and cancelPreviousFlightJob cancel it, so a stale load cannot write
    // over newer sheet state.
    private var previousFlightJob: Job? = null

    // Shared by performCheckin and performBoardingPassOptions. Starting either one first calls
    // checkActiveCheckinJob, so at most one of the two runs at a time.
    private var checkinJob: Job? = null

    // checkUpgradeInAdvanceEligibility sets this to true when it launches an eligibility request
    // and back to false when the request finishes. No second request starts while the first is in
    // flight.
    private var headerVisible = false

    // The reservation that nearly all actions and tracking calls read. setReservation and
    // updateReservation assign it. While it is null, most methods here return without doing
    // anything or send tracking values of false.
    internal var reservation: Reservation? = null

    /**
     * Three states: null means not yet known, and true or false is the actual visibility flag.
     * Collectors should not treat null as "not visible".
     */
    private val popupVisibleState = MutableStateFlow<Boolean?>(null)

    /**
     * This is a read-only view of popupVisibleState. A StateFlow skips values equal to the current
     * one, so setting the same Boolean twice emits only once.
     */
    private val popupVisibleFlow = popupVisibleState.asStateFlow()

    // Filled by the init pass with the SSCOP check-in group model of the first cached connection
    // that has an active notification and is not cancellable. It is read through
    // checkinGroupModel.
    private val checkinGroupState = mutableStateOf<SSCOPCheckinGroupModel?>(null)

    // UMNR form state for the screen. downloadUmnrHandlingForms moves its data state through
    // Loading to Success or Error, and resetUmnrForm sets it back to Empty. All writes go through
    // setUmnrHandlingState.
    private val umnrState = mutableStateOf(UmnrHandlingFormUiState())

    // Has no replay, so a download result emitted while no one collects umnrFormsFlow is lost. The
    // one-slot extra buffer lets tryEmit succeed when a collector is still busy with the previous
    // list.
    private val umnrFormEvents = MutableSharedFlow<List<UmnrHandlingFormPdf>>(extraBufferCapacity = 1)

    /**
     * @see umnrFormEvents
     */
    private val umnrFormsEventFlow = umnrFormEvents.asSharedFlow()

    private var isCollecting = false

    // Read from the experiment repository on first access and then cached for the life of the view
    // model. A variation that changes later is not seen by lmpuNotificationVariation.
    private val isLmpuNotifyMeVariation: String by lazy { getLmpuNotifyMeVariation(this) }

    // Re-reads the cached reservation each time the selected index changes. It emits the
    // connection at that index, or null when there is no cached reservation or the index is out of
    // range.
    private val _segmentFlow: Flow<ResConnection?> = selectedConnectionIndex.map { index ->
        reservationRepository.getCachedReservation(tripId)?.connections?.getOrNull(index)
    }

    // LoadingState
    var initLoadingState: StateFlow<Boolean> = manageMyBookingRepository.observeLoading()

    // Exposes the flow of waitingState, which is a separate WaitingStateFlow from loadingState, so
    // actions that acquire loadingState do not show up here.
    val isWaiting: StateFlow<Boolean> = waitingState.flow

    private val listItemsState: MutableState<List<Any>> = mutableStateOf(emptyList())

    // The same shared flow as errorEvents, typed read-only. It has no replay, so an error emitted
    // while nothing collects is lost. The one-slot buffer keeps emit from suspending while a
    // collector is busy.
    internal val errorFlow: SharedFlow<TripDetailError> = errorEvents

    // Has neither replay nor buffer. With no collector an emit is dropped at once; with collectors
    // it suspends until each of them has taken the value.
    private val _loaderEvent = MutableSharedFlow<Boolean>()

    val loaderEvent: SharedFlow<Boolean> = _loaderEvent

    // Works like _loaderEvent: no replay and no buffer, so a finish signal only reaches collectors
    // that are active when it is sent.
    private val _finishEvent = MutableSharedFlow<Boolean>()

    val finishEvent: SharedFlow<Boolean> = _finishEvent

    // Exposes dialogEvents. performCheckin sends ThirdPartyRedirection through it, and
    // sendTripSummaryEmail sends EmailSummary.
    val dialogEvent: SharedFlow<TripDetailDialogData> = dialogEvents

    // Fed by onPreviousFlightItemClicked. An existing flight is sent with tryEmit straight away; a
    // loaded previous flight is sent with emit after its last leg index is found.
    val openFlightDetails: SharedFlow<OpenFlightDetails> = openFlightDetailsEvents.asSharedFlow()

    private val _intentForResultLiveData = MutableLiveData<Intent>()

    /** Upsell intents the trip detail activity launches for a result (it refreshes the reservation on return). */
    val ancillaryIntentLiveData: LiveData<Intent> = _intentForResultLiveData

    // The same LiveData object as booleanResultLiveData, exposed read-only.
    val resultLiveData: LiveData<Result<Boolean>> = booleanResultLiveData

    // The number of recovery bag entries. It is started eagerly so it is kept up to date from
    // construction, and it reads 0 until the repository's first emission.
    val recoveryBagCount: StateFlow<Int> = bagTrackingRepository.observeRecoveryBagData()
        .map { recoveryBags -> recoveryBags.size }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    // Set by the init pass. It is true when some cached connection has an active notification and
    // is not cancellable, false when none qualifies, and null when there is no cached reservation.
    private val _informationLoading = MutableStateFlow<Boolean?>(false)

    private val pendingActionState: MutableState<Any?> = mutableStateOf(null)

    // Cached on first access like the LMPU variation. It asks for the extra-options flag with
    // VARIATION_A_ORIGINAL as the variation type.
    private val isMovingExtraOptionsVariation: String by lazy { getMovingExtraOptionsVariation(this) }

    /** The LMPU notify-me experiment variation the trip detail shows. */
    val lmpuNotificationVariation: String
        get() = isLmpuNotifyMeVariation

    /** The extra-options experiment variation the trip detail shows. */
    val movingExtraOptionsVariation: String
        get() = isMovingExtraOptionsVariation

    /** The selected connection, as the refresh and the SSCOP banner read it. */
    internal val counterFlow = MutableStateFlow<Int?>(0)

    // Acquired by onNbaClicked before the CLICK feedback is sent. It is released in a finally
    // block whatever the outcome.
    private val isNextBestStepLoading = WaitingStateFlow()

    // Receives the result of onNbaClicked. It gets success(true) when a web page or an ancillary
    // purchase was started, and a failure in every other case.
    private val _nextBestStepLiveData = MutableLiveData<Result<Boolean>>()

    // For an NBA whose screen is not native, receives its href paired with false.
    private val _webViewLiveData = MutableLiveData<Pair<String, Boolean>>()

    // Emitted by showCancelCheckinSuccess from a launched coroutine. With no buffer and no replay,
    // the signal is dropped when nobody collects it.
    private val showCancelCheckinSuccessDialog = MutableSharedFlow<Boolean>()

    // Has the same no-buffer, no-replay behaviour as the cancel-check-in dialog signal, and is
    // emitted by showRebookingOrAlternativeFlightBookingTimeoutDialog.
    private val showRebookingOrAlternativeFlightBookingTimeoutDialogEvent = MutableSharedFlow<Boolean>()

    // Launches four coroutines on the immediate main dispatcher and six tracking coroutines on
    // viewModelScope's own dispatcher. All ten are children of viewModelScope and end when the
    // view model is cleared.
    init {
        // The immediate main dispatcherProvider runs the block straight away when init is already on the
        // main thread, before the collectors below start.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // Reads only the repository cache. When nothing is cached, no invalidation is asked
            // for and the weather and information steps below get null.
            val cachedReservation = reservationRepository.getCachedReservation(tripId)
            if (cachedReservation != null) {
                // Passes the session user, the booking code, the first non-infant last name (an
                // empty string when there is none) and false.
                manageMyBookingRepository.performInvalidateReservation(sessionRepository.user,
                    tripId,
                    cachedReservation.getFirstNonInfantLastName() ?: "",
                    false)
            }
            // getSegmentNames takes the nullable cached reservation directly, so it is also called
            // when nothing is cached.
            val segmentNames = getSegmentNames(cachedReservation)
            // Keeps the first return segment of each connection and skips connections that have
            // none. For example, two connections where only one has return segments give a
            // one-element list.
            val connections = cachedReservation?.connections?.mapNotNull { it.returnSegments.firstOrNull() }
            // Weather is only requested when there is at least one segment name and at least one
            // connection segment.
            if(!segmentNames.isNullOrEmpty() && !connections.isNullOrEmpty()) {
                try {
                    // Any exception from the weather call or from buildWeatherState leaves
                    // weatherState at its default WeatherState(), and the header combine keeps
                    // using that default.
                    val weathers = inspireRepository.getWeatherForDestinations(segmentNames)
                    weatherState.emit(buildWeatherState(dateFormatter, connections, weathers))
                } catch (e: Exception) {
                    // The weather stays unavailable when it cannot be loaded.
                }
            }
            // any stops at the first connection that qualifies, so only that connection's check-in
            // group model is stored. For example, with A not notified and B and C both notified
            // and not cancellable, B's model is set and C is never checked. An isCancellable
            // result of null is treated like false.
            _informationLoading.value = cachedReservation?.connections?.any { connection ->
                val isInformationLoading =
                    connection.hasActiveNotification() && reservationRepository.isCancellable(cachedReservation, sessionRepository.user.gin.orEmpty()) != true
                if (isInformationLoading) {
                    setSsCopCheckinGroup(connection.createCheckinGroupModel(tripId, cachedReservation))
                }
                isInformationLoading
            }
        }

        // Re-runs HeaderCombiner whenever the reservation, the weather, the selected index or the
        // destination picture changes. combine waits until all four have emitted once, and
        // collect() discards the lambda's result.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
           combine(reservationFlow,
                weatherState,
                selectedConnectionIndex,
                destinationPictureState) { reservation, weather, selectedConnectionIndex, pictureToSet ->
               HeaderCombiner(this@TripDetailViewModel).combineHeader(
                   reservation, weather, selectedConnectionIndex, pictureToSet
               )
           }.collect()
        }

        // CombinedFlow
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // Calls TripDetailsLoader with the latest value of all fifteen sources whenever any of
            // them emits. combine waits until each source has produced a first value, so nothing
            // loads until the slowest one, for example the voucher count or the commercial
            // banners, has emitted. Boarding passes and partner items are turned into empty lists
            // when null.
            combineFlows(
                reservationFlow,
                checkinFeatureRepository.observeCheckinGroups(tripId),
                checkinFeatureRepository.getDeliveryOptionsFlow(tripId, false),
                checkinFeatureRepository.observeBoardingPasses(tripId),
                checkinFeatureRepository.observeBoardingPassImagesForPassenger(tripId),
                bagTrackingRepository.observeRecoveryBagAdditionalInfo(),
                ancillariesDataState,
                nbaInformation,
                nextBestActionRepository.getActiveNbaListFlow(tripId),
                selectedConnectionIndex,
                initLoadingState,
                upgradeEligibilityState,
                partnerItemsState,
                apolloFeatureRepository.getCommercialBanners(),
                voucherRepository.observeVoucherCount(tripId)
            ) { reservation, checkinGroups, deliveryOptionsData, boardingPassList, boardingPassesTest,
                luggages, ancillariesData, nbaLstInformations, actionsPopup, selectedConnectionIndex,
                isLoading, upgradeEligible, partnerItems, commercialBanners, voucherCount ->
                TripDetailsLoader(this@TripDetailViewModel).loadTripDetails(
                    reservation,
                    checkinGroups,
                    deliveryOptionsData,
                    boardingPassList.orEmpty(),
                    boardingPassesTest,
                    luggages,
                    ancillariesData,
                    nbaLstInformations,
                    actionsPopup,
                    selectedConnectionIndex,
                    isLoading,
                    upgradeEligible,
                    partnerItems.orEmpty(),
                    commercialBanners,
                    voucherCount
                )
            }.collect()
        }

        // Only result steps for this booking pass the filter, and distinctUntilChanged drops a
        // repeat of an equal step. combine then runs the handler again whenever either the
        // reservation or the step changes, and skips it while the reservation is null.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            combine(reservationFlow, manageMyBookingRepository.observeResultSteps().filter {
                it.bookingCode == tripId
            }.distinctUntilChanged()) { reservation, result ->
                reservation?.let {
                    ManageMyBookingStepHandler(this@TripDetailViewModel).handle(
                        reservation, result,
                    )
                }
            }.collect()
        }

        // Six separate coroutines, one per item type, so a tracker that suspends on one type does
        // not hold up the others.
        viewModelScope.launch {
            trackAndSendDisplayedProducts<ConnectionItem.Timeline>()
        }
        viewModelScope.launch {
            trackAndSendDisplayedProducts<ConnectionItem.Nba>()
        }
        viewModelScope.launch {
            trackAndSendDisplayedProducts<ConnectionItem.ConnectionRecap>()
        }
        viewModelScope.launch {
            trackAndSendDisplayedProducts<ConnectionItem.LastMinutePaidUpgrade>()
        }
        viewModelScope.launch {
            trackAndSendDisplayedProducts<ConnectionItem.AncillariesList>()
        }
        viewModelScope.launch {
            trackAndSendDisplayedProducts<ConnectionItem.ReservationActions>()
        }
    }

    private val lazyValue: Lazy<Any> = lazy { tripId }

    // Writes Compose state, so composables reading getSegmentSelectors recompose with the new
    // list. An empty list clears the selector.
    private fun setSegmentSelectors(selectors: List<SegmentSelector>) {
        segmentSelectors.value = selectors
    }

    // Publishes the arrival city picture of the connection at index on destinationPictureState. It
    // returns without a request when there is no cached reservation, when the reservation is fully
    // checked in or pinned, when a request is still running, for index 1 of a return trip, for an
    // out-of-range index, or when the arrival city name is null.
    private fun getDestinationDate(index: Int) {
        val currentReservation = reservationRepository.getCachedReservation(tripId)
        // The !is check also rejects null, so a missing cache entry ends the method here.
        if (currentReservation !is Reservation) return
        if (currentReservation.isFullyCheckedIn() || currentReservation.pinned) return

        // Only one picture request at a time
        val job = collectJob
        // A finished or cancelled job counts as completed, so only a running request blocks a new
        // one. The index that gets skipped is not queued for later.
        if (job != null && !job.isCompleted) return

        val connection = currentReservation.connections.getOrNull(index)
        // On a return trip the second connection is skipped
        if (currentReservation.isReturn() && index == 1) return
        if (connection == null) return
        val cityName = connection.arrivalStopover?.city?.cityName ?: return

        collectJob = viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            try {
                // The reservation's deleted flag and true are passed as the second and third
                // arguments.
                val cityPicture = inspireRepository.getCityPicture(
                    cityName,
                    currentReservation.deleted,
                    true
                )

                // A picture is kept only when it exists, has a travel guide and has a non-empty
                // label. Otherwise null is emitted, so a picture from an earlier connection does
                // not stay in the header.
                if (cityPicture == null || !cityPicture.isTravelGuideAvailable || !cityPicture.label.isNotNullOrEmpty()) {
                    destinationPictureFlow.emit(null)
                    return@launch
                }

                destinationPictureFlow.emit(cityPicture)
            } catch (ex: Exception) {
                // The destination picture is optional, failures are ignored
            }
        }
    }

    private fun setSsCopCheckinGroup(ssCopCheckinGroup: SSCOPCheckinGroupModel?) {
        checkinGroupState.value = ssCopCheckinGroup
    }

    // Loads NBA information for every connection at most once per view model. It returns early
    // when the feature flag is off, a batch is already running, nbaInformation already holds a
    // list (an empty one counts), there is no reservation, or the reservation has missing ticket
    // information.
    private suspend fun getInformationMessages() {
        if (!featureRepository.isNbaLstEnabled) return
        if (informationLoading) return

        val information = nbaInformation.value
        if (information != null) return
        val cachedReservation = reservation
        // The !is check covers null as well, so this single check handles both a missing
        // reservation and one with missing ticket info.
        if (cachedReservation !is Reservation || cachedReservation.hasMissingTicketInfo()) return

        // Set before the requests start so that an overlapping call returns at the guard above. It
        // is cleared once the result is stored.
        informationLoading = true

        reservation?.let { reservation ->
            // One request per connection, run in parallel
            val data = try {
                // Starts one async per connection on the IO dispatcher in viewModelScope, so the
                // requests run in parallel. awaitAll rethrows the first failure, which the catch
                // turns into null; that failure does not cancel the other requests.
                reservation.connections.map { connection ->
                    viewModelScope.async(dispatcherProvider.ioDispatcher) {
                        ConnectionInformationLoader(connection, this@TripDetailViewModel, reservation).load()
                    }
                }.awaitAll()
            } catch (e: Exception) {
                null
            }

            // A failure stores an empty list instead of null, so later calls stop at the
            // nbaInformation check and do not try again. For example, one failing connection out
            // of three leaves no NBA information for any of them.
            nbaInformation.emit(data ?: emptyList())
        }
        informationLoading = false
    }

    private val flagState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Initializes an ancillary purchase flow for the selected segment.
     *
     * Decides the entry point, the checkout flow (seat and summary) or summary flow only
     * and emits the [Intent] to start the ancillary activity.
     *
     * @param context Context used to create the ancillary intent
     * @param productClass Type of ancillary product to purchase
     * @param reservation Reservation hosting the purchased product
     * @param segment Segment hosting the purchased product
     * @param feedbackData Feedback Data contains feedback event to be trigger (NBA,)
     * @param isLastMinutePaidUpgrade True if purchase comes from Last Minute Paid Upgrade entry point
     * @param isNbaTripDetail True if purchase comes from the NBA trip detail entry point
     */
    private suspend fun startAncillary(
        context: Context,
        productClass: ProductClass,
        reservation: Reservation,
        segment: ResSegment,
        feedbackData: FeedbackData? = null,
        isLastMinutePaidUpgrade: Boolean = false,
        isNbaTripDetail: Boolean = false
    ) {
        // createHelperData gives the shop id, segment id, connection id, check-in context and
        // seat-in-window flag that every step below uses.
        val ancillariesInput = createHelperData(productClass, reservation, segment, checkinFeatureRepository)

        // On a cache miss it fetches the available ancillaries; otherwise it fetches only the
        // reservation detail. The return values are not used here, and the bundle branch below
        // reads the cache afterwards.
        if (ancillariesPurchaseRepository.getCachedAvailableAncillaries(ancillariesInput.shopId) == null) {
            ancillariesPurchaseRepository.getAvailableAncillaries(ancillariesInput.shopId, ancillariesInput.checkinContext)
        } else {
            ancillariesPurchaseRepository.getReservationDetail(ancillariesInput.shopId)
        }

        // Bundle tap tracking
        if (productClass == ProductClass.BUNDLE) {
            // For a bundle, tracks the codes of the non-compensation products offered on this
            // segment. Nothing is tracked when the cache is empty or no code remains after
            // filtering.
            ancillariesPurchaseRepository
                .getCachedAvailableAncillaries(ancillariesInput.shopId)
                ?.offeredProducts
                ?.ancillaryList
                ?.filter { it.segmentId == ancillariesInput.segmentId && !it.isCompensationProduct() }
                ?.mapNotNull { it.code }
                ?.takeIf { it.isNotEmptyCollection() }
                ?.let { tripDetailEventTracking.trackBundleAncillariesTap(it) }
        }

        // Last-minute paid upgrade wins when both flags are true. NBA trip detail applies only on
        // its own, and the entry point is null when neither flag is set.
        val flow = AnalyticsCheckoutFlow.Trip(
            entryPoint = when {
                isLastMinutePaidUpgrade -> AnalyticsEntryPoint.LAST_MINUTE_PAID_UPGRADE
                isNbaTripDetail -> AnalyticsEntryPoint.NBA_TRIP_DETAIL
                else -> null
            },
            isInCheckinWindow = ancillariesInput.checkinContext
        )

        // Checkout is chosen only for a seat product in the check-in window on a trip that is not
        // one-way. For example, a seat on a one-way trip inside the window still goes to Summary.
        val nextAction = if (ancillariesInput.isSeatProductInCheckinWindow &&
            reservation.itineraryType != ResItineraryType.ONE_WAY
        ) {
            AncillariesInput.NextAction.Checkout
        } else {
            AncillariesInput.NextAction.Summary
        }

        // Setting .value needs the main thread. Both callers of this method run it inside
        // coroutines launched on the immediate main dispatcher.
        intentLiveData.value = ancillariesPurchaseRepository.getAncillaryIntent(
            context,
            ancillariesInput.shopId,
            productClass,
            flow,
            nextAction,
            ancillariesInput.segmentId.toString(),
            ancillariesInput.connectionId.toString(),
            isSeatProductInCheckinWindow = ancillariesInput.isSeatProductInCheckinWindow,
            feedbackData = feedbackData
        )
    }

    /**
     * Create NextBestActionData from NBA Type
     *
     * @param type NBAType
     * @param reservation Reservation
     * @param connectionId Position of the targeted connection
     * @param segmentId Number of the targeted segment
     * @param identifier NBA feedback identifier
     * @return NextBestActionData
     */
    private fun buildNextBestActionData(
        type: NBAType,
        reservation: Reservation,
        connectionId: Int?,
        segmentId: Int?,
        identifier: NbaFeedbackIdentifier?
    ): NextBestActionData {
        // Native NBA types map to a product class: both baggage kinds go to LUGGAGE, and Seat and
        // PaidUpgrade both go to SEAT. A native type outside this list throws, and onNbaClicked
        // turns that into a failure result. Types whose screen is not native get null.
        val productClass = if (!type.isNotNativeFlowScreen) {
            when(type){
                NBAType.Baggage -> ProductClass.LUGGAGE
                NBAType.PaidHandBaggage -> ProductClass.LUGGAGE
                NBAType.Seat -> ProductClass.SEAT
                NBAType.PaidUpgrade -> ProductClass.SEAT
                NBAType.Environmental -> ProductClass.ENVIRONMENTAL
                NBAType.Insurance -> ProductClass.INSURANCE
                NBAType.Lounge -> ProductClass.LOUNGE
                NBAType.Meal -> ProductClass.MEAL
                NBAType.Wifi -> ProductClass.WIFI
                NBAType.SpecialBaggage -> ProductClass.SPECIAL_BAGGAGE
                NBAType.Parking -> ProductClass.PARKING_PRODUCT
                NBAType.Conciergerie -> ProductClass.CONCIERGERIE
                else -> throw Exception()
            }
        } else {
            null
        }

        // When cached check-in groups carry redirect links, the segment and connection are matched
        // through the check-in model. Otherwise they are looked up by segment number and
        // connection position directly in the reservation.
        val checkinGroups = checkinFeatureRepository.getCheckinGroupsFromCache(reservation.reservationId)

        val connection: ResConnection?
        val segment: ResSegment?
        if (checkinGroups?.checkinRedirectLinks == null){
            // A null id matches nothing, so the segment or connection stays null. onNbaClicked
            // then fails when it needs the segment.
            segment = reservation.getAllSegments().firstOrNull { segmentId != null && it.segmentNumber == segmentId }
            connection = reservation.connections.firstOrNull { connectionId != null && it.position == connectionId}
        } else {
            // Resolves the check-in segment and connection from the ids first; findMatchingSegment
            // and findMatchingConnection then map them back to reservation objects.
            val checkinSegment = checkinGroups.findSegmentById(segmentReference = segmentId)
            val checkinConnection = checkinGroups.findConnectionById(connectionReference = connectionId)
            segment = reservation.getAllSegments().findMatchingSegment(tripId, checkinSegment)
            connection = reservation.findMatchingConnection(checkinConnection)
        }

        return NextBestActionData(
            productClass,
            reservation,
            connection,
            segment,
            identifier
        )
    }

    // Packs the NBA identifier into a Bundle of four string extras under fixed keys for the
    // ancillary flow. A null identifier gives null, so no feedback travels with the purchase.
    private fun createFeedbackData(
        identifier: NbaFeedbackIdentifier?
    ): FeedbackData? {
        return identifier?.let {
            FeedbackData(
                type = FeedbackType.Nba,
                data = Bundle().apply {
                    putString("EXTRA_NBA_FEEDBACK_URL", identifier.feedbackUrl)
                    putString("EXTRA_NBA_CHANNEL", identifier.channel)
                    putString("EXTRA_NBA_COMPONENT", identifier.component)
                    putString("EXTRA_NBA_ACTION_ID", identifier.actionId)
                }
            )
        }
    }

    // Cancels any running check-in job and then fetches delivery options for this booking into
    // deliveryOptionsLiveData. A null result is thrown as a plain Exception so it takes the error
    // path: a NetworkException becomes NetworkError, and anything else becomes BpOptionError.
    private fun performBoardingPassOptions() {
        checkActiveCheckinJob()
        checkinJob = viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // Acquired inside the launched coroutine. The finally block below releases it on
            // success, on failure and when checkActiveCheckinJob cancels the job.
            loadingState.acquire()
            try {
                checkinFeatureRepository.getDeliveryOptions(getBookingCode())?.let {
                    deliveryOptionsLiveData.value = it
                } ?: throw Exception()
            } catch (e: Exception) {
                errorEvents.emit(
                    if (e is NetworkException) {
                        TripDetailError.NetworkError
                    } else {
                        TripDetailError.BpOptionError
                    }
                )
            } finally {
                loadingState.release()
            }
        }
    }

    // Only a job that is still running is cancelled. cancel returns at once; the cancelled job's
    // finally block runs when that job next resumes, which may be after the new job has started.
    private fun checkActiveCheckinJob() {
        if (checkinJob?.isActive == true) {
            // The cancelled job's finally block releases the loading state it acquired.
            checkinJob?.cancel()
        }
    }

    // Refreshes the reservation with the given string and records any failure to Crashlytics
    // instead of rethrowing it. callBWRebooking goes on to the URI request either way.
    private suspend fun checkRebookingLink(link: String) {
        try {
            reservationRepository.refreshReservation(link)
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    // Starts one eligibility request when the feature is on, the trip is not fully checked in, its
    // refresh has not expired, it has a payment link, no result is stored yet and no request is
    // running. A stored failure also counts as a result, so it is not retried later.
    private fun checkUpgradeInAdvanceEligibility(reservation: Reservation) {
        val paymentLink = reservation.links?.payment
        if (featureRepository.isUpgradeInAdvanceEnabled &&
            !reservation.isFullyCheckedIn() &&
            !reservation.isRefreshExpired() &&
            paymentLink.isNotNullOrEmpty() &&
            upgradeEligibilityState.value == null &&
            headerVisible.not()
        ) {
            headerVisible = true
            viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
                val result = try {
                    // A null response is turned into NoSuchElementException so it is stored as a
                    // failure, the same as any other error. getUpgradeEligibility then reports
                    // (false, false).
                    Result.success(
                        // the eligibility link, which the component requests, then the booking it is kept under
                        reservationRepository.getUpgradeEligibility(paymentLink!!, getBookingCode())
                            ?: throw NoSuchElementException()
                    )
                } catch (exception: Exception) {
                    Result.failure(exception)
                }
                // Stored before headerVisible is cleared, so the null check already blocks a new
                // request by the time the running flag drops.
                upgradeEligibilityState.value = result
                headerVisible = false
            }
        }
    }

    // True when the cached check-in groups have at least one selected passenger and some stored
    // boarding pass departs from the segment's departure airport. With no cached groups the count
    // is 0 and the result is false.
    private fun hasBoardingPassForSegment(
        segment: ResSegment,
        reservation: Reservation,
    ): Boolean {
        val paxCount = checkinFeatureRepository.getCheckinGroupsFromCache(reservation.reservationId)
            ?.selectedPassengerList?.size ?: 0
        if (paxCount > 0) {
            for (boardingPass in boardingPasses) {
                // Matching is by departure station code only. For example, two segments leaving
                // the same airport both count as having a boarding pass once either has one.
                if (segment.departureAirportCode == boardingPass.departureStationCode) {
                    return true
                }
            }
        }
        return false
    }

    // kotlinx only offers typed combine overloads for up to five flows
    private fun <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, R> combineFlows(
        flow1: Flow<T1>,
        flow2: Flow<T2>,
        flow3: Flow<T3>,
        flow4: Flow<T4>,
        flow5: Flow<T5>,
        flow6: Flow<T6>,
        flow7: Flow<T7>,
        flow8: Flow<T8>,
        flow9: Flow<T9>,
        flow10: Flow<T10>,
        flow11: Flow<T11>,
        flow12: Flow<T12>,
        flow13: Flow<T13>,
        flow14: Flow<T14>,
        flow15: Flow<T15>,
        transform: suspend (T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15) -> R
    ): Flow<R> = combine(
        flow1,
        flow2,
        flow3,
        flow4,
        flow5,
        flow6,
        flow7,
        flow8,
        flow9,
        flow10,
        flow11,
        flow12,
        flow13,
        flow14,
        flow15
    ) { flows ->
        transform(
            flows[0] as T1,
            flows[1] as T2,
            flows[2] as T3,
            flows[3] as T4,
            flows[4] as T5,
            flows[5] as T6,
            flows[6] as T7,
            flows[7] as T8,
            flows[8] as T9,
            flows[9] as T10,
            flows[10] as T11,
            flows[11] as T12,
            flows[12] as T13,
            flows[13] as T14,
            flows[14] as T15
        )
    }

    // combineAncillariesData does nothing while this is true.
    private var isRefreshing = false

    private fun setDataLoaded(loaded: Boolean) {
        dataLoaded = loaded
    }

    // Builds seat and luggage helper data for each segment that is neither cancelled nor departed,
    // fetches the available ancillaries once per distinct shop id, and emits both as one
    // AncillariesData. Nothing is emitted when no segment qualifies, because the shop id list is
    // then empty.
    private suspend fun combineAncillariesData(reservation: Reservation) {
        supervisorScope {
            if (!isRefreshing) {
                setDataLoaded(true)
                val segments =
                    reservation.getAllSegments().filter {
                        !it.isCancelled && !it.hasDeparted()
                    }
                val ancillariesSegments: List<AncillariesSegment> =
                    segments.map { segment ->
                        val helperData =
                            listOf(
                                ProductClass.SEAT,
                                ProductClass.LUGGAGE,
                            ).map {
                                createHelperData(
                                    it,
                                    reservation,
                                    segment,
                                    checkinFeatureRepository
                                )
                            }
                        // Seat and luggage for a segment can share a shop. distinctBy keeps the
                        // first entry, so both products in shop X leave one helper entry for X.
                        AncillariesSegment(
                            segment,
                            helperData.distinctBy { it.shopId }
                        )
                    }
                val list = ancillariesSegments.flatMap { it.helperData }
                // Removes duplicates again across segments, so each shop is fetched once. For
                // example, three segments in one shop give a single request.
                val shopIds = list.map { it.shopId }.distinct()
                if (shopIds.isNotEmpty()) {
                    val ancillaries =
                        shopIds.mapNotNull {
                            // The fetches run one after another. Each result is copied with its
                            // shop id set to the id it was fetched for, and a null result is left
                            // out of the list.
                            ancillariesPurchaseRepository.getAvailableAncillaries(it, false)?.copy(shopId = it)
                        }
                    // Emits through ancillariesState, which is ancillariesDataState, and so
                    // reaches the loader combine and the ancillary names flow.
                    ancillariesState.emit(AncillariesData(ancillariesSegments, ancillaries))
                }
                setDataLoaded(false)
            }
        }
    }

    // Wraps intentLiveData with toSingleEvent each time it is called; startAncillary is what
    // writes the source.
    fun getIntentLiveData(): LiveData<Intent> = intentLiveData.toSingleEvent()

    internal val tripDetailDataHelper: TripDetailDataHelper
        get() = dataHelper

    fun getTripDetailEventTracking(): TripDetailEventTracking = tripDetailEventTracking

    // A read-only view of connectionData, the per-connection item lists.
    fun getConnectionData(): StateFlow<ImmutableList<ConnectionData>> = connectionDataFlow

    /** Keeps [reservation] as the one this trip detail shows and checks its upgrade in advance. */
    fun updateReservation(reservation: Reservation) {
        // Stores the reservation that tracking and actions read, then runs the upgrade-in-advance
        // check on the same object.
        setReservation(reservation)
        checkUpgradeInAdvanceEligibility(reservation)
    }

    internal suspend fun fetchInformationMessages() = getInformationMessages()

    // checkUpgradeInAdvanceEligibility returns at once because it only launches a coroutine.
    // combineAncillariesData then runs in the caller's coroutine, and the whole call yields Unit.
    internal suspend fun checkReservation(reservation: Reservation) = checkUpgradeInAdvanceEligibility(reservation).also { combineAncillariesData(reservation) }

    // Sends the airport maps open event; trackAirportMapClick calls this same method.
    fun trackScreenView() {
        tripDetailEventTracking.trackAirportMapsOpen()
    }

    fun trackAirportMapClick() = trackScreenView()

    // Eligible and fully-checked-in are both sent as false when there is no reservation.
    fun trackGtmEvent(source: String?) {
        tripDetailGtmEventTracking.trackFollowFlightOverlay(
            isTimeToThink = reservation?.eligible == true,
            isPast = reservation?.isFullyCheckedIn() == true,
            option = source
        )
    }

    val appDateFormatter: AppDateFormatter
        get() = dateFormatter

    // Sends the NBA tile tap with the error event only when a reservation is set.
    fun trackNbaError(
        type: NBAType?,
        event: ErrorEvent?
    ) {
        reservation?.let {
            tripDetailEventTracking.trackNbaTileTap(it, type, event)
        }
    }

    fun getBoardingPassRawData(): List<BoardingPassRawData> = boardingPasses

    // The segment number is sent as the index and isTrain as the click flag; the reservation-based
    // flags are false when there is none.
    fun trackGtmSegmentEvent(segmentNumber: Int, isTrain: Boolean) {
        tripDetailGtmEventTracking.trackIncomingFlightStatus(
            isTimeToThink = reservation?.eligible == true,
            isPast = reservation?.isFullyCheckedIn() == true,
            index = segmentNumber,
            isClick = isTrain
        )
    }

    // The booking code is the trip id itself; the bookingCode property returns the same value.
    fun getBookingCode(): String = tripId

    @get:JvmName("bookingCodeValue")
    val bookingCode: String
        get() = tripId

    // Always tracks the ancillary tap. For seats it then looks through the stored offers' errors
    // for one on this segment whose code matches PRDS_0079, ignoring case, and tracks the external
    // seat link for that segment.
    fun handleSeatAncillaryError(
        segmentNumber: Int,
        productClass: ProductClass
    ) {
        tripDetailEventTracking.trackAncillaryTap(productClass)
        if (productClass == ProductClass.SEAT) {
            // segmentId is turned into a string and parsed, so 2 and "2" both match segment number
            // 2, and a non-numeric id never matches.
            val errorCode =
                ancillariesDataState.value.offers
                    .asSequence()
                    .flatMap { it.errors }
                    .filter { "${it.segmentId}".toIntOrNull() == segmentNumber }
                    .firstOrNull { AncillaryErrorCode.PRDS_0079.code.equals(it.code, true) }
            if (errorCode != null) {
                val segment =
                    reservation?.getAllSegments()?.firstOrNull { segment ->
                        segment.segmentNumber == segmentNumber
                    }
                // The external-link tap is tracked only when a segment with this number exists and
                // has an operating carrier code; otherwise nothing is sent.
                segment?.operatingCarrier?.code?.let {
                    tripDetailEventTracking.trackSeatExternalLink(it)
                }
            }
        }
    }

    fun trackGtmView() {
        tripDetailGtmEventTracking.trackShareMyTripPageView()
    }

    // Runs on the IO dispatcher without waiting. The feedback URL, channel and component come from
    // the identifier, and the action id is sent as a one-element list.
    fun sendNbaFeedback(nbaFeedbackIdentifier: NbaFeedbackIdentifier, code: String) {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            nextBestActionRepository.sendNbaFeedback(
                nbaFeedbackIdentifier.feedbackUrl,
                nbaFeedbackIdentifier.channel,
                nbaFeedbackIdentifier.component,
                code,
                listOf(nbaFeedbackIdentifier.actionId)
            )
        }
    }

    fun trackGtmNavigation() {
        tripDetailGtmEventTracking.trackPassengerDetailsOverlay()
    }

    fun getDeliveryOptionsLiveData(): LiveData<DeliveryOptions?> = deliveryOptionsLiveData.toSingleEvent()

    // Returns the segment number to open and whether to open it now. segmentNumber is compared
    // with connection positions, and special-carrier segments are left out. No reservation, no
    // matching connection or no remaining segment gives (null, null).
    fun getBoardingPassSegmentPair(
        segmentNumber: Int?
    ): Pair<Int?, Boolean?> {
        val reservation = reservation ?: return null to null
        return reservation.connections
            .firstOrNull { it.position == segmentNumber }
            ?.returnSegments
            ?.filter { it.isSpecialCarrier().not() }
            ?.map { it.segmentNumber to hasBoardingPassForSegment(it, reservation) }
            .orEmpty()
            .let { segments ->
                if (segments.size > 1) {
                    // With several segments and PDF-only delivery (no electronic boarding pass),
                    // the first segment opens directly. Any other delivery setup shows the
                    // selector and returns (null, false).
                    val deliveryOptions = checkinFeatureRepository.getDeliveryOptions(tripId)
                    if (deliveryOptions != null && deliveryOptions.hasPdfDelivery() && !deliveryOptions.hasEbpDelivery()) {
                        segments.firstOrNull()?.first to true
                    } else {
                        showAllSegments(
                            segmentNumber,
                            SegmentSelector.Type.BOARDING_PASS,
                            segments
                        )
                        null to false
                    }
                } else if (segments.isNotEmpty()) {
                    // A single segment returns (its number, true) whatever
                    // hasBoardingPassForSegment found for it.
                    segments.firstOrNull()?.first to true
                } else {
                    null to null
                }
            }
    }

    fun trackGtmFlag(isEnabled: Boolean) {
        tripDetailGtmEventTracking.trackShareMyTripClick(isEnabled)
    }

    fun getCheckinGroupsLiveData(): LiveData<CheckinGroups?> = checkinGroupsLiveData.toSingleEvent()

    fun startConfirmation(context: Context, segmentNumber: Int?): Boolean {
        // The confirmation tap is tracked first, even when no reservation or connection matches.
        trackFlightOption(TripDetailFlightOptionType.CONFIRMATION)

        reservation?.run {
            val segmentNumbers = connections
                .firstOrNull { it.position == segmentNumber }
                ?.returnSegments
                ?.map { it.segmentNumber }.orEmpty()

            // Several segments: the selector is shown and true is returned, so the caller knows
            // the flow continues there. A single segment opens directly but still returns false,
            // and so does no match or no reservation.
            // The confirmation document of a segment opens from the segment selector (the trip
            // detail activity owns the boarding-document screen), also for a single segment.
            if (segmentNumbers.isNotEmpty()) {
                // Any non-empty list, including a single segment, goes to the selector and returns
                // true. Only no reservation, no matching connection or no return segments return
                // false.
                showSegmentSelection(SegmentSelector.Type.CONFIRMATION, segmentNumbers)
                return true
            }
        }
        return false
    }

    fun trackGtmCheckpoint() {
        tripDetailGtmEventTracking.trackShareMyTripButtonClick()
    }

    fun trackTripDetailExit() {
        tripDetailEventTracking.trackAddCalendarScreenView()
    }

    fun trackGtmClose() {
        tripDetailGtmEventTracking.trackUpgradePaymentOverlay()
    }

    // The helpers take the view model as a parameter because companion functions have no instance.
    // The lazy delegates call them, so the repository is read on first access.
    companion object {
        private fun getLmpuNotifyMeVariation(model: TripDetailViewModel): String {
            return model.optimizelyRepository.getVariation(OptimizelyFlag.LMPU_NOTIFY_ME)
        }

        private fun getMovingExtraOptionsVariation(model: TripDetailViewModel): String {
            return model.optimizelyRepository.getVariation(
                flag = OptimizelyFlag.TRIP_DETAILS_MOVING_EXTRA_OPTIONS_OUT_OF_TIMELINE,
                variationType = OptimizelyVariationType.VARIATION_A_ORIGINAL,
            )
        }
    }

    // Items of the connection at [index], empty when there is none.
    fun getConnectionFlow(index: Int): Flow<ImmutableList<ConnectionItem>> =
        connectionData.map { connections ->
            ImmutableList.copyOf(connections.getOrNull(index)?.dataList.orEmpty())
        }

    // Writes Compose state; onNotifyMeClicked sets it to true and acknowledgeLmpuNotification sets
    // it to false.
    fun setLmpuNotificationVisible(visible: Boolean) {
        isLmpuNotificationVisible.value = visible
    }

    // Compose state behind lmpuNotificationClicked, so composables reading that property recompose
    // when it flips.
    private val isLmpuNotificationVisible = mutableStateOf(false)

    /** Whether the notify-me result dialog shows (set by onNotifyMeClicked). */
    val lmpuNotificationClicked: Boolean
        get() = isLmpuNotificationVisible.value

    /** Pull-to-refresh state offered to the screen; see refreshEvents. */
    val refreshFlow: Flow<Boolean>
        get() = booleanFlow

    // Returns timelineFlow, which keeps only the timeline items of connectionItems.
    fun getTimelineFlow(): Flow<List<ConnectionItem.Timeline>> = timelineFlow

    val connections: StateFlow<ImmutableList<ConnectionData>> = connectionDataFlow

    // Does nothing unless the reservation has a segment with this number. With a network
    // connection it starts the delivery options fetch; without one it emits NetworkError. The
    // chosen segment itself is not passed on.
    fun onCheckinSegmentChosen(context: Context, segmentId: Int) {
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

    // Sends the page view, then the trip detail view with the items of every connection flattened
    // into one list, then the SSCOP banner impression, which runs in its own coroutine.
    fun trackScreenLoad() {
        tripDetailGtmEventTracking.trackTripDetailPageView(reservation?.eligible ?: false, reservation?.isFullyCheckedIn() ?: false)
        tripDetailEventTracking.trackTripDetailView(
            sessionRepository.user, reservation,
            connections.value.flatMap { it.dataList },
            headerState.value
        )
        sendUserLandOnMyTripWithSSCOPBanner()
    }

    fun setReservation(reservation: Reservation?) {
        this.reservation = reservation
    }

    // Builds a selector for every return segment of the connection at position connectionCounter,
    // sorted by segment number. A segment is active with type only when segmentIds pairs it with
    // true; otherwise it is INACTIVE. For example, segments 3 and 4 with [(3,true),(4,false)] give
    // 3 active and 4 inactive.
    fun showAllSegments(
        connectionCounter: Int?,
        type: SegmentSelector.Type,
        segmentIds: List<Pair<Int, Boolean>>
    ) {
        // A null counter or no matching connection leaves connection null, and the selectors are
        // then cleared with an empty list.
        val connection = reservation?.connections?.firstOrNull { connectionCounter != null && it.position == connectionCounter }
        setSegmentSelectors(
            connection?.returnSegments?.sortedBy { it.segmentNumber }?.map { segment ->
                val isEnable = segmentIds.find { it.first == segment.segmentNumber }?.second ?: false
                SegmentSelector(
                    "${segment.operatingFlightNumber} (${segment.departureAirportCode})",
                    "${segment.arrivalCityName} (${segment.arrivalAirportCode})",
                    segment.segmentNumber,
                    if (isEnable) type else SegmentSelector.Type.INACTIVE
                )
            } ?: listOf()
        )
    }

    fun getSegmentSelectors(): List<SegmentSelector> {
        return this.segmentSelectors.value
    }

    // Updates counterFlow and selectedConnectionIndex, which re-runs the header and loader
    // combines, and then asks for the destination picture of the new index. emit on a
    // MutableStateFlow never suspends.
    fun onConnectionClicked(connectionIndex: Int) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            counterFlow.emit(connectionIndex)
            selectedConnectionIndex.value = connectionIndex
            getDestinationDate(connectionIndex)
        }
    }

    fun trackFbCard(tripDetailsFBCardType: TripDetailsFBCardType) {
        tripDetailEventTracking.trackFlightBoardCardTap(tripDetailsFBCardType)
    }

    // Sends the flight option tap only when a reservation is set.
    fun trackFlightOption(flightOptionType: TripDetailFlightOptionType) {
        val reservation = this.reservation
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

    // The alert box event is sent only when a reservation is set.
    fun trackAlert(alertType: ConnectionItem.Alert.AlertType, isLmpAlert: Boolean) {
        reservation?.let { tripDetailEventTracking.trackAlertMessageBox(it, alertType) }
    }

    fun trackAlertAction(alertType: ConnectionItem.Alert.AlertType, isLmpAlert: Boolean) {
        tripDetailEventTracking.trackAlertTap(alertType, isLmpAlert)
    }

    // Sends the add-to-calendar event with the given functional error, the same call that
    // trackAddToCalendar makes.
    fun reportError(error: ErrorEvent.Functional?) {
        tripDetailEventTracking.trackAddToCalendar(error)
    }

    fun trackAddToCalendar(error: ErrorEvent? = null) {
        tripDetailEventTracking.trackAddToCalendar(error)
    }

    internal fun setUmnrHandlingState(state: UmnrHandlingFormUiState) {
        umnrState.value = state
    }

    // Replaces the list that hasBoardingPassForSegment scans. Until this is called the list is
    // empty, and every segment reports no boarding pass.
    fun setBoardingPassRawData(list: List<BoardingPassRawData>) {
        boardingPasses = list
    }

    // Each collection of the returned flow makes a new reservation request.
    fun getConnectionFlow(): Flow<ResConnection> = connectionFlow

    @get:JvmName("boardingPassRawDataList")
    val boardingPassRawData: List<BoardingPassRawData>
        get() = boardingPasses

    // Uses counterFlow's value as the connection index, with 0 when it is null. The impression is
    // sent only when that connection has a successful rebooking or a disruption, and the rebooking
    // flag is passed as its argument.
    fun sendUserLandOnMyTripWithSSCOPBanner() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            val currentConnection: ResConnection?  = getReservation()?.connections?.getOrNull(counterFlow.value ?: 0)
            if (currentConnection != null) {
                val changeTypeCancel = currentConnection.hasRebookingSuccess()
                if(changeTypeCancel || currentConnection.hasDisruption()) {
                    tripDetailEventTracking.trackSscopBannerImpression(changeTypeCancel)
                }
            }
        }
    }

    // Uses the same connection choice and condition as the banner impression, and sends the given
    // booking code with the flag.
    fun sendUserClickActionOnMyTripSSCOPBanner(bookingCode: String) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            val currentConnection: ResConnection?  = getReservation()?.connections?.getOrNull(counterFlow.value ?: 0)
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

    // Shows the notify-me result first and then sends the click event to the experiment
    // repository.
    fun onNotifyMeClicked() {
        setLmpuNotificationVisible(true)
        optimizelyRepository.trackEvent(OptimizelyEventType.LMPU_NOTIFY_ME_CLICK)
    }

    // Emits from a launched coroutine, so the caller does not suspend; the signal is lost if
    // nothing collects it.
    fun showCancelCheckinSuccess() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            showCancelCheckinSuccessDialog.emit(true)
        }
    }

    // ------------------------------ Intent and menu actions ---------------------------------------

    fun trackMenuAction(menuType: TripDetailMenuActionType) {
        // Sends the menu action only when a reservation is set.
        reservation?.let {
            tripDetailEventTracking.trackMenuAction(it, menuType)
        }
    }

    // ----------------------------- Previous flight bottom sheet ---------------------------------

    fun updateSelectedSegments(segmentIds: List<Int>) {
        // Cancels a load that is still running, so its late result does not overwrite the list
        // built here.
        previousFlightJob?.cancel()
        reservation?.let { reservation ->
            val selectedSegments = reservation
                .getAllSegments()
                .filter { it.segmentNumber in segmentIds }
            // Replaces the whole state, so the loading and error flags go back to the constructor
            // defaults. Segments are kept in the reservation's order, not the order of segmentIds.
            previousFlightBottomSheetState.value = PreviousFlightBottomSheetState(
                previousFlightList = dataHelper.buildPreviousFlightItems(selectedSegments)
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
        // Sends CLICK feedback, then either publishes the href of an NBA whose screen is not
        // native or starts the ancillary purchase for a native one. The result is a failure for a
        // blank href, no reservation, a null product class, no matching segment or any thrown
        // exception.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            isNextBestStepLoading.acquire()
            // The loading state is released before the result is published
            _nextBestStepLiveData.value = try {
                try {
                    // sendNbaFeedback launches its own IO coroutine, so this line does not wait
                    // for the feedback request.
                    sendNbaFeedback(nbaFeedbackIdentifier, "CLICK")

                    if (nbaType.isNotNativeFlowScreen) {
                        if (!nbaHref.isNullOrBlank()) {
                            _webViewLiveData.value = nbaHref to false
                            Result.success(true)
                        } else {
                            Result.failure(Exception())
                        }
                    } else {
                        getReservation()?.let { reservation ->
                            val nbaData = buildNextBestActionData(
                                nbaType, reservation, connectionId, segmentId, nbaFeedbackIdentifier
                            )

                            // Manage case when the product class is null
                            val productClass = nbaData.productClass
                            if (productClass == null) {
                                Result.failure(Exception())
                            } else {
                                // A missing segment is thrown here and caught below, so it ends as
                                // a failure result like the other cases.
                                val segment = nbaData.segment ?: throw NoSuchElementException()
                                val nbaFeedbackData = createFeedbackData(nbaFeedbackIdentifier)
                                startAncillary(
                                    context, productClass, reservation, segment, nbaFeedbackData,
                                    isNbaTripDetail = true
                                )
                                Result.success(true)
                            }
                        } ?: Result.failure(Exception())
                    }
                } catch (e: Exception) {
                    Result.failure(e)
                }
            } finally {
                isNextBestStepLoading.release()
            }
        }
    }

    // Emits the stored notified booking codes, which acknowledgeLmpuNotification extends.
    fun getMessageFlow(): Flow<String> = messageFlow

    // Emits from a launched coroutine, so the signal is lost when no collector is active.
    fun showRebookingOrAlternativeFlightBookingTimeoutDialog() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            showRebookingOrAlternativeFlightBookingTimeoutDialogEvent.emit(true)
        }
    }

    fun trackAlerts(alertsItems: List<ConnectionItem.Alert>) {
        tripDetailEventTracking.trackAlertsImpression(alertsItems)
    }

    // Reads loadingState's flow; isLoading returns its current value.
    private var isLoadingState: StateFlow<Boolean> = loadingState.flow

    // Unlike showAllSegments, this searches all segments of the reservation, labels each one with
    // its departure city, and gives every entry the same type. With no reservation the selectors
    // are cleared.
    fun showSegmentSelection(type: SegmentSelector.Type, segmentIds: List<Int>) {
        setSegmentSelectors(
            reservation?.run {
                getAllSegments().filter { segment ->
                    segmentIds.contains(segment.segmentNumber)
                }.sortedBy { segment -> segment.segmentNumber }.map { segment ->
                    SegmentSelector("${segment.departureCityName} (${segment.departureAirportCode})", "${segment.arrivalCityName} (${segment.arrivalAirportCode})", segment.segmentNumber, type)
                }
            } ?: emptyList()
        )
    }

    val isLoading: Boolean
        get() = isLoadingState.value

    // The partner event is sent only when a reservation is set, although the event itself carries
    // only the entry point and the source.
    fun trackTripDetailsEntry(source: String?) {
        reservation?.run {
            partnerEventTracking.trackPartnerEvent(
                entryPoint = EntryPoint.TRIP_DETAILS,
                eventPlace = source
            )
        }
    }

    // Follows the check-in feature flag inverted, so it is true when check-in is switched off.
    val isFeatureUnavailable: Boolean
        get() = !featureRepository.isCheckInEnabled

    // The destination city from the current header, or an empty string before a header exists.
    val label: String
        get() = headerState.value?.destinationCity.orEmpty()

    // Ignored while a load is running. An existing flight opens straight away. A previous-flight
    // tap cancels any earlier load, shows loading, fetches on IO, and then opens the last leg
    // leaving the current departure airport, or flags the error dialog when the status or the leg
    // index is null.
    fun onPreviousFlightItemClicked(item: PreviousFlightBottomSheetItem) {
        if (previousFlightBottomSheetState.value.isLoading) return
        when (val action = item.bottomSheetAction) {
            is PreviousFlightBottomSheetAction.OpenExistingFlight -> {
                // tryEmit does not suspend. When a collector is still busy and the one-slot buffer
                // is full, the event is dropped.
                openFlightDetailsEvents.tryEmit(OpenFlightDetails(action.flightStatus, action.legIndex))
            }
            is PreviousFlightBottomSheetAction.LoadPreviousFlight -> {
                previousFlightJob?.cancel()
                previousFlightJob = viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
                    // copy keeps the current flight list and changes only the two flags.
                    previousFlightBottomSheetState.value = previousFlightBottomSheetState.value.copy(
                        isLoading = true,
                        showErrorDialog = false,
                    )
                    val flightStatus = withContext(dispatcherProvider.ioDispatcher) {
                        PreviousFlightStatusLoader(this@TripDetailViewModel, action).load()
                    }
                    val previousLegIndex = flightStatus?.let {
                        dataHelper.findLastLegIndex(
                            flightStatus = it,
                            airportCode = action.currentDepartureAirportCode,
                        )
                    }
                    // Loading is cleared before the outcome is decided, so both the error dialog
                    // and the open event happen with isLoading false.
                    previousFlightBottomSheetState.value = previousFlightBottomSheetState.value.copy(
                        isLoading = false
                    )
                    if (flightStatus == null || previousLegIndex == null) {
                        previousFlightBottomSheetState.value = previousFlightBottomSheetState.value.copy(
                            showErrorDialog = true,
                        )
                    } else {
                        openFlightDetailsEvents.emit(OpenFlightDetails(flightStatus, previousLegIndex))
                    }
                }
            }
            PreviousFlightBottomSheetAction.Disabled -> Unit
        }
    }

    fun onAlertClicked(data: ConnectionItem.Alert) {
        tripDetailEventTracking.trackRestrictionMessage(data.text)
    }

    // Looks up the segment by number in the stored reservation and runs the private purchase setup
    // under loadingState. Nothing is started without a reservation or a matching segment, though
    // the upgrade cabin tap is tracked as soon as a reservation exists.
    fun startAncillary(
        context: Context,
        type: ProductClass,
        segmentId: Int?,
        isLastMinutePaidUpgrade: Boolean = false
    ) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            loadingState.acquire()
            try {
                reservation?.let { res ->
                    if (isLastMinutePaidUpgrade) {
                        tripDetailEventTracking.trackUpgradeCabinTap(res)
                    }
                    val segment = res.getAllSegments().firstOrNull { s ->
                        s.segmentNumber == segmentId
                    }
                    segment?.let { seg ->
                        startAncillary(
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
                loadingState.release()
            }
        }
    }

    val subtitle: String
        get() = headerState.value?.originCity.orEmpty()

    // Builds a checkout intent for the given shop, using that shop's cached cart. The booking code
    // is tripId and the entry point is a trip flow outside the check-in window.
    fun buildAncillaryIntent(context: Context, shopId: String): Intent {
        return ancillariesActionCallback.buildCheckoutIntent(
            context = context,
            shopId = shopId,
            bookingCode = tripId,
            lastName = reservation?.getFirstNonInfantLastName().orEmpty(),
            entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false),
            response = ancillariesPurchaseRepository.getCachedCart(pnr = shopId)
        )
    }

    // Sends the trip summary mail event only when a reservation is set.
    fun trackReservationView() {
        reservation?.run {
            tripDetailEventTracking.trackTripSummaryMail(this)
        }
    }

    // Segment number of the first special carrier segment in the given connection.
    fun getSpecialCarrierSegmentId(connectionNumber: Int?): Int? {
        // Looks at the connection's segments, not its return segments. The result is null when no
        // connection has that position or none of its segments is a special carrier.
        return reservation?.connections
            ?.firstOrNull { connection -> connection.position == connectionNumber }
            ?.segments
            ?.firstOrNull { segment -> segment.isSpecialCarrier() }
            ?.segmentNumber
    }

    // Sends the action tap only when a reservation is set.
    fun trackAction(actionType: TripDetailActionType) {
        reservation?.run {
            tripDetailEventTracking.trackActionTap(this, actionType)
        }
    }

    // endregion

    // endregion

    // endregion

    fun trackOptimizelyEvent(type: TripDetailOptimizelyEventType, category: String? = null, index: Int? = null, section: String? = null) {
        // Always sends a MY_TRIP_CLICK event with the type key. Category, index and section are
        // added only when given. The index is sent one-based, so index 0 goes out as 1.
        optimizelyRepository.trackEvent(
            type = OptimizelyEventType.MY_TRIP_CLICK,
            properties = listOfNotNull(
                OptimizelyEventProperty.TYPE to type.key,
                category?.let { OptimizelyEventProperty.CATEGORY to it },
                index?.let { OptimizelyEventProperty.INDEX to it + 1 },
                section?.let { OptimizelyEventProperty.SECTION to it }
            ).toMap()
        )
    }

    // Widens the type to a nullable state, although the flow is created with a non-null default.
    fun getPreviousFlightBottomSheetState(): StateFlow<PreviousFlightBottomSheetState?> = previousFlightBottomSheetState

    fun logDetailView() {
        tripDetailEventTracking.trackBaggageIssuesTap()
    }

    // Hands out the read-only badge counter.
    fun getBadgeCount(): StateFlow<Int> = badgeCount

    fun logDetailDismiss() {
        tripDetailEventTracking.trackUpgradeCabinImpression()
    }

    fun trackTempTripUpsell() {
        optimizelyRepository.trackEvent(type = OptimizelyEventType.TEMP_TRIP_UPSELL)
    }

    // Calls toSingleEvent again on every access, over the same pairLiveData that the rebooking,
    // refund and check-in redirect paths write.
    val redirectMessage: LiveData<Pair<String, Boolean>>
        get() = pairLiveData.toSingleEvent()

    // isDetailVisible is true only while the first connection is selected.
    fun trackRefresh(shouldBeExpanded: Boolean) {
        val isDetailVisible = selectedConnectionIndex.value == 0
        tripDetailEventTracking.trackViewMoreToggle(shouldBeExpanded, isDetailVisible)
    }

    // Each call does one acquire for true or one release for false, on the immediate main
    // dispatcher.
    fun updateLoadingState(isLoading: Boolean) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            if (isLoading) {
                loadingState.acquire()
            } else {
                loadingState.release()
            }
        }
    }

    fun getLoadingState(): WaitingStateFlow = loadingState

    fun getReservation(): Reservation? {
        return reservation
    }

    // Starts check-in for this booking, passing departureStationCode as the lastName argument. A
    // boarding-documents link is used before the other-airline link. With both href and message a
    // third-party dialog is shown; a message alone gives TravelRedirectError, and an href alone
    // opens the URL with false.
    fun performCheckin(departureStationCode: String?) {
        checkActiveCheckinJob()

        checkinJob = viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            try {
                // Acquired inside the try, so the finally below releases it on every outcome,
                // including cancellation by a later check-in call.
                loadingState.acquire()
                val groups =
                    checkinFeatureRepository.startCheckinProcess(
                        bookingCode = getBookingCode(),
                        lastName = departureStationCode,
                    )

                val redirectUrl = groups.checkinRedirectLinks
                val redirectLink =
                    redirectUrl?.boardingDocumentsAndShop
                        ?: redirectUrl?.checkinToOtherAirlineDueToSSCOP
                if (redirectLink != null) {
                    if (redirectLink.href.isNotNullOrEmpty() && redirectLink.message.isNotNullOrEmpty()) {
                        dialogEvents.emit(
                            TripDetailDialogData.ThirdPartyRedirection(
                                redirectLink.message ?: "",
                                redirectLink.href ?: "",
                            ),
                        )
                    } else if (redirectLink.message.isNotNullOrEmpty()) {
                        errorEvents.emit(TripDetailError.TravelRedirectError(redirectLink.message ?: ""))
                    } else if (redirectLink.href.isNotNullOrEmpty()) {
                        pairLiveData.postValue(Pair(redirectLink.href ?: "", false))
                    }
                } else {
                    // Without a redirect link, a non-empty passenger selection posts the groups.
                    // Otherwise the first ERROR-level entry whose output path starts with
                    // notEligibleForCheckinGroup is thrown.
                    if (groups.selectedPassengerList.isNotEmptyCollection()) {
                        checkinGroupsLiveData.postValue(groups)
                    } else {
                        val checkinGroupError = groups.errorList.firstOrNull {
                            it.severityLevel == CheckinSeverity.ERROR &&
                                it.errorInOutputPathList.firstOrNull { error -> error.startsWith("$.notEligibleForCheckinGroup") }.isNotNullOrEmpty()
                        }

                        // When no entry matches, null is wrapped, and the catch reports a
                        // CheckinError with a null message and code.
                        throw CheckinException(checkinGroupError)
                    }

                }
            } catch (checkinException: CheckinException) {
                errorEvents.emit(
                    TripDetailError.CheckinError(
                        message = checkinException.error?.description,
                        code = checkinException.error?.name,
                    ),
                )
            } catch (exception: Exception) {
                // Any other failure, including a failed startCheckinProcess call, gives a
                // CheckinError without a message.
                errorEvents.emit(
                    TripDetailError.CheckinError(
                        message = null,
                    ),
                )
            } finally {
                loadingState.release()
            }
        }
    }

    fun getHeaderState(): StateFlow<TripDetailHeader?> = headerState

    // Builds a model from the given values without reading any state of this view model.
    fun buildCheckinGroupModel(
        bookingCode: String,
        sscopRebookLink: String?,
        confirmRebookingLink: String?,
        airlineCode: String?,
        operatingFlightNumber: String?,
        lastName: String?,
    ): SSCOPCheckinGroupModel {
        return SSCOPCheckinGroupModel(
            bookingCode = bookingCode,
            sscopRebookLink = sscopRebookLink,
            confirmRebookingLink = confirmRebookingLink,
            airlineCode = airlineCode,
            operatingFlightNumber = operatingFlightNumber,
            lastName = lastName,
        )
    }

    val umnrFormsFlow: SharedFlow<List<UmnrHandlingFormPdf>>
        get() = umnrFormsEventFlow

    // Refreshes the reservation and only records a failure, then asks the broker for the URI of
    // the reservation captured when the method was called, and opens it with true. A failure
    // becomes VoluntaryRebookingError, carrying the label code when the error is a
    // TravelApiException.
    fun performRebooking() {
        reservation?.let { reservation ->
            viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
                loadingState.acquire()
                // A failed refresh is only reported; the rebooking link is still requested
                try {
                    reservationRepository.refreshReservation(getBookingCode())
                } catch (ex: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
                try {
                    pairLiveData.value = Pair(
                        brokerRepository.getReservationUri(reservation).toString(),
                        true
                    )
                } catch (ex: Exception) {
                    errorEvents.emit(
                        TripDetailError.VoluntaryRebookingError(
                            (ex as? TravelApiException)?.labelCode
                        )
                    )
                } finally {
                    loadingState.release()
                }
            }
        }
    }

    // Exposes refundFlow, which shares booleanEvents and keeps its upstream for five seconds after
    // the last subscriber leaves.
    fun getRefundFlow(): SharedFlow<Boolean> {
        return refundFlow
    }

    // Uses the first passenger with both names and at least one ticket that has a booking
    // reference; without one, nothing happens. The URI is built from the booking code, the names
    // and that ticket's reference, and is opened with false. A failure gives RefundRequestedError.
    fun performReservationRefund() {
        reservation
            ?.passengers
            ?.firstOrNull { passenger -> passenger.lastName.isNotNullOrEmpty() && passenger.firstName.isNotNullOrEmpty() && passenger.tickets.any { it.bookingReference.isNotNullOrEmpty()} }
            ?.let { passenger ->
                viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
                    loadingState.acquire()
                    try {
                        pairLiveData.value = Pair(
                            brokerRepository.getFlightStatusUri(
                                bookingCode,
                                passenger.lastName.orEmpty(),
                                passenger.firstName.orEmpty(),
                                passenger.tickets.firstOrNull { it.bookingReference.isNotNullOrEmpty() }
                                    ?.bookingReference.orEmpty()
                            ).toString(), false
                        )
                    } catch (ex: Exception) {
                        errorEvents.emit(TripDetailError.RefundRequestedError)
                    } finally {
                        loadingState.release()
                    }
                }
            }
    }

    // Emits the ancillary names taken from each new ancillariesDataState value.
    fun getStringListFlow(): Flow<List<String>> {
        return ancillariesNamesFlow
    }

    // Reads the SSCOP check-in group model that the init pass stored, or null.
    val checkinGroupModel: SSCOPCheckinGroupModel?
        get() = checkinGroupState.value

    // The EmailSummary dialog shows only when validateReservation returns true; false gives
    // neither a dialog nor an error. An exception gives TripSummaryError with its label code when
    // it is a TravelApiException.
    fun sendTripSummaryEmail(email: String) {
        reservation?.let { reservation ->
            viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
                loadingState.acquire()
                try {
                    if (reservationRepository.validateReservation(reservation, email)) {
                        dialogEvents.emit(TripDetailDialogData.EmailSummary)
                    }
                } catch (e: Exception) {
                    errorEvents.emit(TripDetailError.TripSummaryError((e as? TravelApiException)?.labelCode))
                } finally {
                    loadingState.release()
                }
            }
        }
    }

    // Runs invalidateReservation in a coroutine on the immediate main dispatcher and passes on the
    // snackbar flag.
    fun refreshReservation(shouldShowRefreshSnackBar: Boolean = false) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            invalidateReservation(shouldShowRefreshSnackBar)
        }
    }

    // Hides the dialog at once, then appends a bar and this booking code to the stored list. For
    // example, stored AB1 becomes AB1|CD2 for booking CD2.
    fun acknowledgeLmpuNotification() {
        setLmpuNotificationVisible(false)
        viewModelScope.launch {
            val savedValue = messageFlow.first() ?: ""
            dataStoreRepository.saveStringPreference(
                key = DataStorePreferencesKey.notifiedBookingCodesKey,
                value = "$savedValue|$bookingCode"
            )
        }
    }

    // Returns without loading when there is no reservation. The refresh goes through
    // checkRebookingLink with the reservation id, so its failure is only logged. A URI failure
    // gives VoluntaryRebookingError with no label and ends the coroutine.
    fun callBWRebooking() {
        viewModelScope.launch (dispatcherProvider.mainImmediateDispatcher) {
            val currentReservation = reservation ?: return@launch
            loadingState.acquire()
            checkRebookingLink(currentReservation.reservationId)
            val url = try {
                brokerRepository.getReservationUri(currentReservation)
            } catch (exception: Exception) {
                errorEvents.emit(TripDetailError.VoluntaryRebookingError())
                return@launch
            } finally {
                // Released before the URL is published. The isActive check then skips publishing
                // if the coroutine was cancelled meanwhile.
                loadingState.release()
            }
            if (isActive) {
                pairLiveData.value = Pair(url.toString(), true)
            }
        }
    }

    // Builds the share cards for the selected connection. No reservation, or an index past the
    // end, gives an empty list. City codes, not names, fill the two city fields, and the duration
    // is formatted from the connection detail code.
    fun buildShareTripData(
        aeroColors: AeroPalette
    ): List<ShareTripData> {
        val reservation = reservation ?: return emptyList()
        val connection = reservation.connections.getOrNull(selectedConnectionIndex.value) ?: return emptyList()

        val departure = connection.departureStopover
        val arrival = connection.arrivalStopover
        // getFirstConnectionSegmentId is read as epoch milliseconds and turned into a local date.
        // When it is null, the formatted date, the month and the year below are all null.
        val date = reservation.getFirstConnectionSegmentId()?.epochMillisToLocalDate()

        val formattedDate = date?.let { dateFormatter.formatLocalDate(it, AppDateFormatType.Medium) }
        // The month is the full month name in the device's default locale.
        val month = date?.month?.getDisplayName(TextStyle.FULL, Locale.getDefault())
        // Null when there is no date, like formattedDate and month.
        val year = date?.year?.toString()
        val departureCode = departure.code
        val departureCityCode = departure.city?.cityCode
        val arrivalCode = arrival.code
        val arrivalCityCode = arrival.city?.cityCode
        val arrivalCountry = arrival.city?.country?.name
        val duration = formatIsoDuration(connection.detail?.code)

        return ShareTripData.createShareTripDataList(
            aeroColors = aeroColors,
            travelDate = formattedDate,
            travelMonth = month,
            travelYear = year,
            originIataCode = departureCode,
            originCityName = departureCityCode,
            destinationIataCode = arrivalCode,
            destinationCityName = arrivalCityCode,
            country = arrivalCountry,
            flightDuration = duration
        )
    }

    // Sets the three-state popup flag to false; when it was null, this is also its first known
    // value.
    fun hidePopup() {
        popupVisibleState.value = false
    }

    internal fun getUmnrFormState(): UmnrHandlingFormUiState {
        return umnrState.value
    }

    // Copies the current UMNR state and changes only its data state to Empty.
    fun resetUmnrForm() {
        setUmnrHandlingState(getUmnrFormState().copy(umnrDataState = UmnrFormDataState.Empty))
    }

    /**
     * Looks up the upgrade-in-advance eligibility of the connection whose priority
     * matches the given connection id.
     *
     * @return whether that connection is upgradable and available, or (false, false) when it isn't found
     */
    fun getUpgradeEligibility(connectionId: Int): Pair<Boolean, Boolean> {
        // Reads the stored eligibility Result. No result yet, a failure, or no connection whose
        // priority equals connectionId gives (false, false). A null flag counts as false, so
        // upgradable true with available null gives (true, false).
        val connection =
            upgradeEligibilityState.value?.getOrNull()?.connections?.find { it.priority == connectionId.toLong() }
        return if (connection != null) return Pair(
            connection.upgradable == true,
            connection.available == true
        ) else Pair(false, false)

    }

    // Tracks the timeout popup close with the selected connection's rebooking flag, and does
    // nothing when there is no reservation or no connection at that index.
    fun senUserClickedOnSSCOPTimeoutPopUp() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            getReservation()
                ?.connections
                ?.getOrNull(selectedConnectionIndex.value)
                ?.apply {
                    tripDetailEventTracking.trackSscopTimeoutClose(hasRebookingSuccess())
                }
        }
    }

    fun trackTripDetailEvent() {
        tripDetailEventTracking.trackDestinationGuide(reservation)
    }

    // Cancels and forgets the load and resets the whole sheet state, so any loading or error flag
    // is cleared.
    fun cancelPreviousFlightJob() {
        previousFlightJob?.cancel()
        previousFlightJob = null
        previousFlightBottomSheetState.value = PreviousFlightBottomSheetState()
    }

    fun getPopupVisibleFlow(): StateFlow<Boolean?> {
        // Observers get a read-only view of popupVisibleState; hidePopup is what sets it back to false.
        return popupVisibleFlow
    }

    fun trackFollowMyBagTap() {
        tripDetailEventTracking.trackFollowMyBagTap()
    }

    // Checks whether the session user has an empty gin.
    fun isNotAuthenticated(): Boolean {
        return sessionRepository.user.isGinEmpty()
    }

    fun trackVersionEvent(isModifyingReservation: Boolean, version: String) {
        tripDetailEventTracking.trackShareBooking(isModifyingReservation, version)
    }

    fun isFeatureEnabled(): Boolean {
        return featureRepository.isTripShareToSMEnabled
    }

    fun trackTripDetailView() {
        tripDetailEventTracking.trackShareBookingCardTap()
    }

    // Clears only the error flag and keeps the flight list and the loading flag.
    fun resetPreviousFlightBottomSheet() {
        previousFlightBottomSheetState.value = previousFlightBottomSheetState.value.copy(
            showErrorDialog = false
        )
    }

    fun trackGtmOverlayView(selectedScreenType: String?) {
        tripDetailGtmEventTracking.trackOverlayView(selectedScreenType)
    }

    // Asks for forms for all return segments of the connection at the given position. With no
    // reservation or no matching connection, Error is set right away and no coroutine starts. Each
    // state update copies the current UMNR state, so fields other than umnrDataState are kept.
    fun downloadUmnrHandlingForms(connectionId: Int) {
        // 1. Retrieve reservation connection using position
        val connection =
            reservation?.connections?.firstOrNull { it.position == connectionId }

        if (connection == null) {
            setUmnrHandlingState(
                getUmnrFormState().copy(
                    umnrDataState = UmnrFormDataState.Error
                )
            )
            return
        }

        // Success is set before the URLs are emitted, so a collector that reacts to the list
        // already sees the success state.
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
                    segmentIdList = connection.returnSegments.map { it.segmentNumber }
                )

                // 4. Update state to SUCCESS
                setUmnrHandlingState(
                    getUmnrFormState().copy(
                        umnrDataState = UmnrFormDataState.Success
                    )
                )

                // 5. Emit the download result to observers
                umnrFormEvents.tryEmit(urls)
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

    // The reservation-based flags are sent as false when no reservation is set.
    fun trackGtmReservationState() {
        tripDetailGtmEventTracking.trackUmnrOverlay(
            isTimeToThink = reservation?.eligible ?: false,
            isPast = reservation?.isFullyCheckedIn() ?: false
        )
    }

    fun getAfPressIntent(): Intent {
        return afPressHelper.getIntent(isTripDetail = true)
    }

    // The trip details screen is always the entry point, and the current reservation (possibly
    // null) goes with the selection.
    fun trackContactUsBottomSheetSelection(contactUsBottomSheetSelectionEntryPointScreenType: ContactUsBottomSheetSelectionEntryPointScreenType) {
        contactUsSupportEventTracking.trackButtonSelection(
            contactUsBottomSheetSelectionEntryPointScreenType,
            ContactUsBottomSheetEntryPointScreenType.TRIP_DETAILS,
            reservation
        )
    }

    // Sends the UMNR advice selection with the given flag as the CTA value; the reservation-based
    // flags are false when there is none.
    fun trackGtmReservationStateChange(isUnaccompaniedMinor: Boolean) {
        tripDetailGtmEventTracking.trackUmnrAdviceSelection(
            isTimeToThink = reservation?.eligible ?: false,
            isPast = reservation?.isFullyCheckedIn() ?: false,
            isCta = isUnaccompaniedMinor
        )
    }
}
