package com.tornetec.android.totoro.homepage.viewmodel

import android.content.Intent
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.apolloclient.model.referencedata.CabinClass
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.livedata.WaitingLiveData
import com.garneren.mobile.android.common.util.livedata.WaitingStateFlow
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.performance.FirebasePerformanceTracking
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.flyingblue.IFlyingBlueRepository
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.homepage.HomepageRepository
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.HomePageTimeLineData
import com.garneren.mobile.android.travelapi.crs.ICRSRepository
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.flyingblue.entity.FBCard
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbState
import com.tornetec.android.totoro.homepage.analytics.HPEventTracking
import com.tornetec.android.totoro.homepage.analytics.HomepageGTMEventTracking
import com.tornetec.android.totoro.homepage.model.HPTopDealsData
import com.tornetec.android.totoro.homepage.model.HolidayOffersData
import com.tornetec.android.totoro.homepage.model.HomePageInspirationRecommendedDestinationData
import com.tornetec.android.totoro.homepage.model.TimelineThirdPartyRedirection
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import com.optimizely.ab.OptimizelyUserContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

// Holds the view model's stored state and its injected repositories, trackers, flows and jobs.
class HomepageViewModel(
    private val stringProvider: StringProvider,
    private val dateFormatter: AppDateFormatter,
    private val featureRepository: IFeatureRepository,
    private val sessionRepository: ISessionRepository,
    private val homepageRepository: HomepageRepository,
    private val reservationRepository: IReservationRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val nextBestActionRepository: INextBestActionRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val brokerRepository: IBrokerRepository,
    private val flyingBlueRepository: IFlyingBlueRepository,
    private val crsRepository: ICRSRepository,
    private val contextRepository: IContextRepository,
    private val contactUsSupportEventTracking: ContactUsSupportEventTracking,
    private val hpEventTracking: HPEventTracking,
    private val homepageGtmEventTracking: HomepageGTMEventTracking,
    private val partnerEventTracking: PartnerEventTracking,
    private val afPressHelper: AfPressHelper,
    private val optimizelyRepository: IOptimizelyRepository,
    private val apolloFeatureRepository: IApolloFeatureRepository,
    private val homepagePreferencesHelper: HomepagePreferencesHelper,
    private val inspireRepository: IInspireRepository,
    private val firebasePerformanceTracking: FirebasePerformanceTracking,
    private val checkoutInitializationRepository: ICheckoutInitializationRepository,
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {
    // mutableLongStateOf stores a primitive long without boxing, and Compose readers recompose
    // when it changes. It starts at 0L.
    private val lastRefreshTime: MutableLongState = mutableLongStateOf(0L)
    private var originLocation: SearchItemLocation? = null
    private var destinationLocation: SearchItemLocation? = null
    private var selectedCabinClass: CabinClass? = null

    private val waitingLiveData: WaitingLiveData = WaitingLiveData()

    // The backing MutableLiveData is created only when the lazy is first read, and it starts as
    // false.
    val loadingState: LiveData<Boolean> =
        waitingLiveData.addDependency(lazy { MutableLiveData<Boolean>(false) })

    val booleanStateFlow: StateFlow<Boolean> = MutableStateFlow(false)

    // SharingStarted.Eagerly starts collecting the repository flow when the view model is built
    // and keeps collecting until viewModelScope is cancelled. Readers see an empty list until the
    // first emission.
    val homeCards: StateFlow<List<HomeCard>> = homepageRepository.homeCards().stateIn(viewModelScope,
        SharingStarted.Eagerly,
        listOf()
    )

    private val refreshEvents: Flow<Int> = homepageRepository.refreshEvents

    // combine emits only after both sources have emitted at least once, so the timeline stays at
    // its empty initial value until refreshEvents produces a first value. After that, each refresh
    // event rebuilds the data from the latest cards. The Int the event carries is ignored.
    val timeLineData: StateFlow<HomePageTimeLineData> = homeCards.combine(refreshEvents) { cards, _ ->
        HomePageTimeLineData(cards)
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        HomePageTimeLineData(listOf())
    )

    // Only this class can post intents. Observers get the read-only LiveData below.
    private val _intentLiveData = MutableLiveData<Intent>()
    val intentData: LiveData<Intent> = _intentLiveData

    private val _waitingStateFlow: WaitingStateFlow = WaitingStateFlow()

    // The repository is called inside flow, so the query runs when this flow is collected, not
    // during construction. The flow emits exactly one value.
    val flagState: StateFlow<Boolean> = _waitingStateFlow.addDependency(
        flow {
            emit(nextBestActionRepository.isManagedBookingNbaCardAvailable())
        }
    )

    private val _cardModelState: MutableState<Boolean> = mutableStateOf(false)

    private var reservationConnection: ResConnection? = null

    // Starts in the loading state, so observers see InLoading until a dashboard result is stored.
    private var _dashboardState: MutableStateFlow<FbState<Dashboard>> = MutableStateFlow(FbState.InLoading())
    private var dashboardJob: Job? = null
    private var fbCardJob: Job? = null

    // The FB card state also starts in InLoading until a card result is stored.
    private val _fbCardState: MutableStateFlow<FbState<FBCard>> = MutableStateFlow(FbState.InLoading())
    val tierLevelState: MutableState<Boolean> = mutableStateOf(false)

    private val _checkinGroupState: MutableState<Boolean> = mutableStateOf(false)

    // With the default MutableSharedFlow settings there is no replay and no buffer. emit suspends
    // until every current subscriber has taken the value, and a value emitted while nobody
    // collects is lost.
    private val _messageEvent = MutableSharedFlow<Result<String>>()
    private val _resultEventsShared: SharedFlow<Result<String>> = _messageEvent

    private var lastUserId: String? = null

    private val _thirdPartyRedirection = MutableStateFlow(TimelineThirdPartyRedirection("", ""))
    val thirdPartyRedirectionState: StateFlow<TimelineThirdPartyRedirection> = _thirdPartyRedirection

    private val _checkinGroupsLiveData = MutableLiveData<Pair<String, Boolean>>()

    private var currentIndex: Int = 0
    private val _checkinGroupsLiveData2 = MutableLiveData<Result<CheckinGroups>>()
    val checkinGroupsLiveData2: LiveData<Result<CheckinGroups>> = _checkinGroupsLiveData2

    private val _topDeals = MutableStateFlow(HPTopDealsData())
    val topDealsState: StateFlow<HPTopDealsData> = _topDeals

    private val _isTopDealsLoading = MutableStateFlow(false)
    // This public flow is the same object as the loading flag, so it reads true exactly when
    // _isTopDealsLoading is true. Both start false.
    val isTopDealsVisible: StateFlow<Boolean> = _isTopDealsLoading

    private val _locationSuggestions = MutableStateFlow<List<AppLocationSearchItem>>(emptyList())
    val locationSearchResults: StateFlow<List<AppLocationSearchItem>> = _locationSuggestions
    private var originLocations: List<SearchItemLocation> = emptyList()

    private val _inspirationData = MutableStateFlow(HomePageInspirationRecommendedDestinationData())
    val inspirationData: StateFlow<HomePageInspirationRecommendedDestinationData> = _inspirationData

    private val _isInspirationLoading = MutableStateFlow(false)
    // The same aliasing applies here: inspirationVisible reflects the inspiration loading flag.
    val inspirationVisible: StateFlow<Boolean> = _isInspirationLoading

    private val _destinationSuggestions = MutableStateFlow<List<AppLocationSearchItem>>(emptyList())
    val destinationSuggestionsState: StateFlow<List<AppLocationSearchItem>> = _destinationSuggestions
    private var destinationLocations: List<SearchItemLocation> = emptyList()

    private val _optimizelyUserContext = MutableStateFlow<OptimizelyUserContext?>(null)

    private val _languageCode = MutableStateFlow("")

    private var dashboardJob2: Job? = null

    // This is the same flow as _languageCode, not a derived or copied value.
    private val _headerTitle: StateFlow<String> = _languageCode

    private val _bannerText = MutableStateFlow("")
    val bannerTextState: StateFlow<String> = _bannerText

    // Reading this before it is assigned throws UninitializedPropertyAccessException, so it must
    // be set before any code that uses the screen name.
    private lateinit var currentScreenName: String

    // Same no-replay behaviour: a refresh signal sent before the screen subscribes is not
    // delivered later.
    private val _refreshEventsShared = MutableSharedFlow<Boolean>()
    val refreshEventsShared: SharedFlow<Boolean> = _refreshEventsShared

    private val _isDialogVisibleState = MutableStateFlow(false)
    val isDialogVisibleState: StateFlow<Boolean> = _isDialogVisibleState

    private val uiState: MutableState<Boolean> = mutableStateOf(false)

    private val _countryCode = MutableStateFlow("")
    val countryCodeState: StateFlow<String> = _countryCode

    private val _cabinClasses = MutableStateFlow<List<CabinClass>>(emptyList())
    private val _loadingState2 = MutableStateFlow(HomeUiLoadingState())
    val uiLoadingState: StateFlow<HomeUiLoadingState> = _loadingState2

    // --- Holiday Offers State ---
    private val _holidayOffers = MutableStateFlow(HolidayOffersData())
    val holidayOffers: StateFlow<HolidayOffersData> = _holidayOffers
    private val _isHolidayOffersLoading = MutableStateFlow(false)
    val isHolidayOffersLoading: StateFlow<Boolean> = _isHolidayOffersLoading

    private val _selectedOrigin = MutableStateFlow("")
    // It is exposed only as StateFlow, so outside callers cannot change the index through this
    // property.
    val selectedIndex: StateFlow<Int> = MutableStateFlow(0)

    private val messageState = MutableStateFlow("")
    // headerTitle exposes messageState directly, so any write to messageState appears as the
    // header title.
    val headerTitle: StateFlow<String> = messageState

    // This flow is public and mutable, so any holder can replace the value. stopover is a
    // read-only view of the same flow, not a copy.
    val stopoverData = MutableStateFlow(Stopover())
    val stopover: StateFlow<Stopover> = stopoverData

    // Like currentScreenName, this must be assigned before first access or the read throws.
    private lateinit var lazyDependency: Lazy<*>
}
