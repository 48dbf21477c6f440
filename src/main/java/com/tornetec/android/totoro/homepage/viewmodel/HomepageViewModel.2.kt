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
import androidx.lifecycle.distinctUntilChanged
import com.garneren.mobile.android.apolloclient.model.referencedata.CabinClass
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.toSingleEvent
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
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.homepage.HomepageRepository
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.HomePageTimeLineData
import com.garneren.mobile.android.travelapi.crs.ICRSRepository
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.flyingblue.entity.FBCard
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbState
import com.tornetec.android.totoro.homepage.analytics.HPEventTracking
import com.tornetec.android.totoro.homepage.analytics.HomepageGTMEventTracking
import com.tornetec.android.totoro.homepage.model.HPTopDealsData
import com.tornetec.android.totoro.homepage.model.HolidayOffersData
import com.tornetec.android.totoro.homepage.model.HomePageInspirationRecommendedDestinationData
import com.tornetec.android.totoro.homepage.model.HpTopSectionTierLevelData
import com.tornetec.android.totoro.homepage.model.TimelineThirdPartyRedirection
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import com.optimizely.ab.OptimizelyUserContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * homeCards is shared with SharingStarted.Eagerly, so it starts collecting when the ViewModel is
 * built and holds an empty list until the repository emits.
 */
class HomepageViewModel(
    private val stringProvider: StringProvider,
    private val appDateFormatter: AppDateFormatter,
    /** Repository to manage the info about feature availabilities. */
    private val featureRepository: IFeatureRepository,
    /** Repository to manage the session. */
    private val sessionRepository: ISessionRepository,
    /** Repository to manage the homepage. */
    private val homepageRepository: HomepageRepository,
    /** Repository to manage the reservations. */
    private val reservationRepository: IReservationRepository,
    /** Repository to manage the checkin features. */
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    /** Repository to manage the next best action feature. */
    private val nbaRepository: INextBestActionRepository,
    /** Repository to manage the ancillaries purchase. */
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    /** Repository to manage the broker. */
    private val brokerRepository: IBrokerRepository,
    /** Repository to manage the flying blue. */
    private val flyingBlueRepository: IFlyingBlueRepository,
    /** Repository to manage the CRS. */
    private val icrsRepository: ICRSRepository,
    private val contextRepository: IContextRepository,
    private val contactUsSupportEventTracking: ContactUsSupportEventTracking,
    private val hpEventTracking: HPEventTracking,
    private val homepageGTMEventTracking: HomepageGTMEventTracking,
    private val partnerTracking: PartnerEventTracking,
    private val afPressHelper: AfPressHelper,
    private val optimizelyRepository: IOptimizelyRepository,
    private val inspireApolloRepository: IApolloFeatureRepository,
    private val homepagePreferencesHelper: HomepagePreferencesHelper,
    private val inspireRepository: IInspireRepository,
    private val firebasePerformanceTracking: FirebasePerformanceTracking,
    private val checkoutInitializationRepository: ICheckoutInitializationRepository,
    manageMyBookingRepository: IManageMyBookingRepository,
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    private val waitingLiveData: WaitingLiveData,
    private val dispatcher: DispatcherProvider
) : ViewModel() {

    // Compose long state holds the value without boxing. It starts at 0L.
    private val lastRefreshTime: MutableLongState = mutableLongStateOf(0L)

    //Loading live data
    val loadingState: LiveData<Boolean> = waitingLiveData.distinctUntilChanged()
    // manageMyBookingRepository is a plain constructor parameter, not a property. This initializer
    // is the only place the class reads it.
    val booleanStateFlow: StateFlow<Boolean> = manageMyBookingRepository.observeLoading()

    /**
     * Flow of the list of home cards.
     * */
    val homeCards: StateFlow<List<HomeCard>> =
        homepageRepository.homeCards.mapHomeCards(this).stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly, // crée immédiatement
            initialValue = emptyList()) // valeur initiale
    /**
     * Flow of the number of home cards.
     * */
    val homeCardCount: Flow<Int> = homeCards.homeCardCountFlow()

    /**
     * Flow of the timeline data.
     * */
    val timeLineData: StateFlow<HomePageTimeLineData> = homepageRepository.timelineData

    private val intentLiveData: MutableLiveData<Intent> = MutableLiveData()
    // Observers read from this flow. Only this class can post to intentLiveData, because it is
    // private.
    val intentData: LiveData<Intent> = intentLiveData.toSingleEvent()

    // Waiting StateFlow in charge of displaying loading state when ongoing operations are going on
    private val waitingStateFlow = WaitingStateFlow()
    val flagState: StateFlow<Boolean> = waitingStateFlow.stateFlow

    private val booleanState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Mutable FBState for [Dashboard]
     */
    private var dashboardState: MutableStateFlow<FbState<Dashboard>> = MutableStateFlow(FbState.Init())

    /**
     * Mutable FBState for [FBCard]
     */
    private val fbCardState: MutableStateFlow<FbState<FBCard>> = MutableStateFlow(FbState.Init())

    private val cardModelState = mutableStateOf<Any?>(null)

    // Starts with isLoading = true, so the top section is in a loading state before any tier data
    // is set.
    private val tierLevelState = mutableStateOf(HpTopSectionTierLevelData(isLoading = true))

    // Has no replay and no extra buffer. A result emitted while nobody collects is lost. With
    // collectors present, emit suspends until each of them has received the value.
    private val resultEvents = MutableSharedFlow<Result<String>>()
    // The same flow as resultEvents, typed as SharedFlow so observers only collect from it.
    val resultEventsShared: SharedFlow<Result<String>> = resultEvents

    // expose a read-only state for the UI
    private val thirdPartyRedirection = MutableStateFlow(TimelineThirdPartyRedirection())
    val thirdPartyRedirectionState = thirdPartyRedirection.asStateFlow()

    private val messageEvent = MutableLiveData<Pair<String, Boolean>>()

    val checkinGroupsLiveData = MutableLiveData<Result<CheckinGroups>>()
    // The external single-event view of checkinGroupsLiveData.
    val checkinGroupLiveData = checkinGroupsLiveData.toSingleEvent()

    // Stays null until deals are stored.
    private val topDeals = MutableStateFlow<HPTopDealsData?>(null)
    val topDealsState: StateFlow<HPTopDealsData?> = topDeals.asStateFlow()

    private val isTopDealsLoading = MutableStateFlow(false)
    // This is the loading flow itself, read-only. It is true exactly while isTopDealsLoading is
    // true.
    private val isTopDealsVisible = isTopDealsLoading.asStateFlow()


    private val locationSuggestions = MutableStateFlow<List<AppLocationSearchItem>>(emptyList())
    private val locationSearchResults: StateFlow<List<AppLocationSearchItem>> =
        locationSuggestions.asStateFlow()
    // Replaced as a whole list and never changed in place. It starts empty.
    private var originLocations: List<SearchItemLocation> = emptyList()

    private val inspirationData = MutableStateFlow<HomePageInspirationRecommendedDestinationData?>(null)
    val inspirationDataState: StateFlow<HomePageInspirationRecommendedDestinationData?> =
        inspirationData.asStateFlow()

    private val isInspirationLoading = MutableStateFlow(false)
    // Exposes the inspiration loading flag itself, so visibility follows loading one to one.
    val isInspirationVisible: StateFlow<Boolean> = isInspirationLoading.asStateFlow()

    private val destinationSuggestions = MutableStateFlow<List<AppLocationSearchItem>>(emptyList())
    private val destinationSuggestionsState: StateFlow<List<AppLocationSearchItem>> =
        destinationSuggestions.asStateFlow()
    // Same rule as originLocations: replaced as a whole list and starts empty.
    private var destinationLocations: List<SearchItemLocation> = emptyList()

    // Starts as null, so once sectionLoaded has a value, the combine in init first passes a null
    // user context. Being a StateFlow, setting an equal context again does not trigger another
    // call.
    private val optimizelyUserContext = MutableStateFlow<OptimizelyUserContext?>(null)

    private val languageCode = MutableStateFlow<String?>(null)
    // Republishes the language code value exactly as stored. It stays null until a code is set.
    val headerTitle: StateFlow<String?> = languageCode.asStateFlow()

    private val bannerText = MutableStateFlow<String?>(null)
    val bannerTextState: StateFlow<String?> = bannerText.asStateFlow()

    private var currentScreenName = ""

    // Same no-replay rule as resultEvents: a refresh signal emitted with no collector is dropped.
    private val refreshEvents = MutableSharedFlow<Boolean>()
    val refreshEventsShared: SharedFlow<Boolean> = refreshEvents

    private val booleanFlow = MutableStateFlow<Boolean>(false)
    val isDialogVisibleState = booleanFlow.asStateFlow()

    private val nullableState = mutableStateOf<Any?>(null)

    private val selectedValue = MutableStateFlow<String?>(null)
    val selectedValueState: StateFlow<String?> = selectedValue.asStateFlow()

    private val cabinClasses = MutableStateFlow<List<CabinClass>>(emptyList())

    private val _homeUiLoadingState = MutableStateFlow(HomeUiLoadingState())
    val homeUiLoadingState: StateFlow<HomeUiLoadingState> = _homeUiLoadingState.asStateFlow()

    private val _holidayOffersData = MutableStateFlow(HolidayOffersData())
    val holidayOffersData: StateFlow<HolidayOffersData> = _holidayOffersData.asStateFlow()

    private val isHolidayOffersLoading = MutableStateFlow(false)
    // Taken directly from the repository, with no local state of its own.
    val isHomepageLoading: StateFlow<Boolean> = homepageRepository.isLoading

    // Feeds _defaultLandingPage below together with timelineData. That flow reads 0 until it has a
    // subscriber, and stops recomputing 5000 ms after the last subscriber leaves.
    private val requestedLandingPage = MutableStateFlow<String?>(null)

    // Index of the timeline card matching the requested landing page
    private val _defaultLandingPage: StateFlow<Int> =
        combine(homepageRepository.timelineData, requestedLandingPage) { data, landingPage ->
            findCardIndex(data.cards, landingPage)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    private val _displayedText = MutableStateFlow<String?>(null)
    val displayedText: StateFlow<String?> = _displayedText.asStateFlow()

    private val _stopover = MutableStateFlow<Stopover?>(null)
    val stopover: StateFlow<Stopover?> = _stopover.asStateFlow()

    // Not computed at construction. optimizelyUserContextTransform(this) runs once, on the first
    // read, and later reads return that same string.
    private val timelineNbaCardsVariant: String by lazy { optimizelyUserContextTransform(this) }

    // This block is declared after every property, and Kotlin runs initializers in textual order.
    // So all flows above already exist when these calls run; only timelineNbaCardsVariant is still
    // uncomputed.
    init {
        observeLocalConfigChangeFlow()
        observeUserChangeFlow()
        loadDealsAndDestinations(false)
        loadHolidayOffers(false)
        loadOptimizelyUserContext()
        observeDefaultOrigin()
        // Runs on the io dispatcher inside viewModelScope, so collection stops when the ViewModel
        // is cleared. combine waits until both optimizelyUserContext and sectionLoaded have a
        // value, then calls onUserContextOrSectionChanged again whenever either one changes.
        // collect() throws the lambda's result away, so the lambda is only run for its side
        // effects.
        viewModelScope.launch(dispatcher.io) {
            combine(optimizelyUserContext, sectionLoaded) { userContext, isSectionLoaded ->
                onUserContextOrSectionChanged(userContext, isSectionLoaded)
            }.collect()
        }
    }
}
