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

@Stable
class TripDetailViewModel: ViewModel() {

    // == Private members == //

    /**
     * Date formatter
     */
    private val dateFormatter: AppDateFormatter

    /**
     * Data helper
     */
    private val dataHelper: TripDetailDataHelper

    /**
     * Manage my booking repository
     */
    private val manageMyBookingRepository: IManageMyBookingRepository

    /**
     * Reservation repository
     */
    private val reservationRepository: IReservationRepository

    /**
     * Feature repository
     */
    private val featureRepository: IFeatureRepository

    /**
     * Checkin repository
     */
    private val checkinFeatureRepository: ICheckinFeatureRepository

    /**
     * Checkout repository
     */
    private val checkoutInitializationRepository: ICheckoutInitializationRepository

    /**
     * Bag tracking repository
     */
    private val bagTrackingRepository: IBagTrackingRepository

    /**
     * Session repository
     */
    private val sessionRepository: ISessionRepository

    /**
     * Next best action repository
     */
    private val nextBestActionRepository: INextBestActionRepository

    /**
     * Broker repository
     */
    private val brokerRepository: IBrokerRepository

    /**
     * Ancillaries purchase repository
     */
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository

    /**
     * Flight status repository
     */
    private val flightStatusRepository: IFlightStatusRepository

    /**
     * Inspire repository
     */
    private val inspireRepository: IInspireRepository

    /**
     * Optimizely repository
     */
    private val optimizelyRepository: IOptimizelyRepository

    /**
     * Connectivity repository
     */
    private val connectivityRepository: IConnectivityRepository

    /**
     * Apollo feature repository
     */
    private val apolloFeatureRepository: IApolloFeatureRepository

    /**
     * UMNR form download service
     */
    private val umnrFormDownloadService: UmnrFormDownloadService

    /**
     * Dispatcher provider
     */
    private val dispatcherProvider: DispatcherProvider

    /**
     * Data store repository
     */
    private val dataStoreRepository: IDataStoreRepository

    /**
     * Voucher repository
     */
    private val voucherRepository: IVoucherRepository

    /**
     * Trip detail event tracking
     */
    private val tripDetailEventTracking: TripDetailEventTracking

    /**
     * Trip detail GTM event tracking
     */
    private val tripDetailGtmEventTracking: TripDetailGTMEventTracking

    /**
     * Contact us support event tracking
     */
    private val contactUsSupportEventTracking: ContactUsSupportEventTracking

    /**
     * Partner event tracking
     */
    private val partnerEventTracking: PartnerEventTracking

    /**
     * Voucher event tracking
     */
    private val voucherEventTracking: VoucherEventTracking

    /**
     * Lazily created value
     */
    private val lazyDependencies: Lazy<*>

    /**
     * Ancillaries callback
     */
    private val ancillariesActionCallback: IAncillariesActionCallback

    /**
     * Af press helper
     */
    private val afPressHelper: AfPressHelper

    /**
     * Context repository
     */
    private val contextRepository: IContextRepository

    /**
     * Loading state
     */
    private val loadingState: MutableState<Boolean>

    /**
     * Lazily created value
     */
    private val lazyDependency: Lazy<*>


    // = messages = //

    /**
     * Messages flow
     * */
    private val messageFlow: Flow<String>

    // = reservations = //

    /**
     * Reservation flow
     * */
    private val reservationFlow: Flow<Reservation>

    /**
     * Boarding passes list
     */
    private var boardingPasses = listOf<BoardingPassRawData>()

    // = connections = //

    /**
     * Index of the selected connection
     */
    private val selectedConnectionIndex = MutableStateFlow(0)

    /**
     * Connection flow
     */
    private val connectionFlow: Flow<ResConnection>

    /**
     * Weather state
     */
    private val weatherState = MutableStateFlow<WeatherState>(WeatherState.Waiting)

    // = ancillaries = //

    /**
     * Ancillaries data passed as single-state flow
     */
    private val ancillariesDataState =
        MutableStateFlow<TripDetailDataHelper.AncillariesData?>(null)

    /**
     * Names flow
     */
    private val ancillariesNamesFlow: Flow<List<String>>


    // = nba = //

    /**
     * Next best action information list
     */
    private val nbaInformation = MutableStateFlow<List<NBALstInformation>>(emptyList())

    // = destination picture = //

    /**
     * State flow representing the destination picture, or null.
     */
    private val destinationPictureState =
        MutableStateFlow<DestinationPicture?>(null)

    // = connections = //

    /**
     * Connection items
     */
    private val connectionItems = MutableStateFlow<List<ConnectionItem>>(emptyList())

    /**
     * @see headerFlow
     */
    private val headerState = MutableStateFlow(TripDetailHeader.Empty)

    /**
     * Copy of [headerState] flow, but with a custom initial value
     */
    val headerFlow = headerState.stateIn(
        viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = TripDetailHeader.DefaultValue
    )

    /**
     * Connection data list
     */
    private val connectionData = MutableStateFlow<ImmutableList<ConnectionData>>(ImmutableList.of())

    /**
     * @see connectionData
     */
    private val connectionDataFlow = connectionData.asStateFlow()

    /**
     * Timeline items of the connections
     */
    private val timelineFlow: Flow<List<ConnectionItem.Timeline>>


    // = waiting state = //

    private lateinit var booleanStateFlow: StateFlow<Boolean>

    /**
     * The loading state, used for loading in progress flag in ui layer
     */
    private val waitingState = WaitingStateFlow(starting = true)

    /**
     * "Enabled" flag
     */
    private val enabledFlow: StateFlow<Boolean>

    // = misc. // error-refresh //

    /**
     * To open/close the segment selectors
     */
    private val segmentSelectors = mutableStateOf(false)

    /**
     * Error events offered to the ui layer
     */
    private val errorEvents = MutableSharedFlow<TripDetailError>(extraBufferCapacity = 1)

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
    private val previousFlightBottomSheetState = MutableStateFlow(PreviousFlightBottomSheetState.Hidden)

    /**
     * To show/hide the previous flight bottom sheet
     */
    private val previousFlightBottomSheetState2 = previousFlightBottomSheetState.asStateFlow()

    /**
     * Event to open the previous flight details screen
     */
    private val openFlightDetailsEvents = MutableSharedFlow<OpenFlightDetails>()

    /**
     * Event to open the previous flight details screen
     */
    private val openFlightDetailsFlow = openFlightDetailsEvents.shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5.seconds),
        1,
    )

    /**
     * Upgrade in advance eligibility result
     */
    private val upgradeEligibilityState = MutableStateFlow<Result<ResUpgradeInAdvanceEligibility>?>(null)

    // = partners = //

    /**
     * List of partner items to display
     */
    private var partnerItemsState = MutableStateFlow<List<PartnerItem>?>(emptyList())

    /**
     * Null until a collection is launched. Keeping the Job handle lets that collection be
     * cancelled before another is started, so two collectors never need to run side by side.
     */
    private var collectJob: Job? = null

    /**
     * There is no initial value, so observers get nothing until the first Intent is set. LiveData
     * replays the latest value to each new observer, so an Intent already set is delivered again
     * after the UI re-subscribes, for example after a configuration change.
     */
    private val intentLiveData = MutableLiveData<Intent>()
    /**
     * This is the same instance as intentLiveData, not a copy, so it sees every value set there.
     */
    private val intentData = intentLiveData

    /**
     * Result carries either a Boolean or the failure that replaced it, so observers must check
     * isSuccess or isFailure before using the value.
     */
    private val booleanResultLiveData = MutableLiveData<Result<Boolean>>()
    /**
     * This is a read-only view of booleanResultLiveData. Values set on the backing field are
     * visible here immediately, because both names point to one object.
     */
    private val booleanResultData: LiveData<Result<Boolean>> = booleanResultLiveData

    /**
     * The nullable type lets null be set explicitly to clear an earlier CheckinGroups. Unlike the
     * unset state, an explicit null still notifies observers.
     */
    private val checkinGroupsLiveData = MutableLiveData<CheckinGroups?>()
    /**
     * Same rule as checkinGroupsLiveData. An explicit null is delivered to observers, while the
     * initial unset state notifies no one.
     */
    private val deliveryOptionsLiveData = MutableLiveData<DeliveryOptions?>()
    /**
     * Observers receive the String and Boolean together, so both always come from the same update.
     */
    private val pairLiveData = MutableLiveData<Pair<String, Boolean>>()

    /**
     * This is a plain field, not observable. Changing it notifies nothing in the UI, and it starts
     * false for each new view model instance.
     */
    private var dataLoaded = false
    /**
     * A plain flag that starts false. It is not exposed as state, so the UI cannot react to it
     * directly.
     */
    private var informationLoading = false
    /**
     * This is non-null and assigned once, so every load in this instance refers to the same trip.
     */
    private val tripId: String

    /**
     * Badge count flow
     */
    private val badgeCount: StateFlow<Int>
    /**
     * Kept apart from checkinJob so the previous-flight work can be cancelled or replaced without
     * touching check-in work.
     */
    private var previousFlightJob: Job? = null
    /**
     * Null while no check-in work has been launched. Holding the handle lets a new request cancel
     * the one still running.
     */
    private var checkinJob: Job? = null

    /**
     * Starts false, so the header counts as hidden until something sets it.
     */
    private var headerVisible = false

    /**
     * Null until a reservation is stored. Every read must handle the null case, because nothing
     * here assigns it at construction.
     */
    private var reservation: Reservation? = null

    /**
     * Three states: null means not yet known, and true or false is the actual busy flag.
     * Collectors should not treat null as "not busy".
     */
    private val loadingState2 = MutableStateFlow<Boolean?>(null)
    /**
     * This is a read-only view of loadingState2. A StateFlow skips values equal to the current
     * one, so setting the same Boolean twice emits only once.
     */
    private val busyFlow = loadingState2.asStateFlow()


    /**
     * This is Compose state, so composables that read it recompose when it changes. Null means the
     * value has not been set yet.
     */
    private val checkinGroupState = mutableStateOf<Boolean?>(null)

    /**
     * Compose state starting false. Readers in composition are recomposed on each change to a
     * different value.
     */
    private val umnrState = mutableStateOf(false)

    /**
     * With no replay, a new collector never sees earlier form lists, and an emission made with no
     * collector is lost. The one extra buffer slot lets tryEmit succeed while a collector is still
     * busy with the previous list. A second list sent before that slot frees makes tryEmit return
     * false, or makes emit suspend.
     */
    private val umnrFormEvents = MutableSharedFlow<List<UmnrHandlingFormPdf>>(extraBufferCapacity = 1)

    /**
     * @see umnrFormEvents
     */
    private val umnrFormsEventFlow = umnrFormEvents.asSharedFlow()
}
