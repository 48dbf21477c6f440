package com.tornetec.android.totoro.homepage.viewmodel

import android.content.Intent
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.apolloclient.model.referencedata.CabinClass
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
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
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import androidx.lifecycle.distinctUntilChanged
import com.garneren.mobile.android.common.util.extension.toSingleEvent
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.tornetec.android.totoro.homepage.model.HpTopSectionTierLevelData
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import android.util.Base64
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findConnectionById
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findSegmentById
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.cul.nba.model.NbaFeedbackIdentifier
import com.garneren.mobile.android.cul.reservation.extension.findMatchingConnection
import com.garneren.mobile.android.cul.reservation.extension.findMatchingSegment
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.inspire.entity.holidayoffers.HolidayOffers
import com.garneren.mobile.android.travelapi.inspire.internal.enum_.HolidayOfferType
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.tornetec.android.totoro.homepage.model.NextBestActionData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.filterNotNull
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.tornetec.android.totoro.BuildConfig
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Locale
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbCardModel
import kotlinx.coroutines.flow.distinctUntilChanged
import android.content.Context
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.ancillaries.helper.createHelperData
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.travelapi.reservation.enums.ResItineraryType
import com.garneren.mobile.android.travelapi.reservation.model.SSCOPCheckinGroupModel
import com.tornetec.android.totoro.homepage.enums.InspireCardTypeEnum
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections
import kotlinx.coroutines.flow.drop
import android.os.Bundle
import com.garneren.mobile.android.apolloclient.model.common.InspireDestination
import com.garneren.mobile.android.apolloclient.model.enums.OriginType
import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.common.data.feedback.FeedbackType
import com.garneren.mobile.android.walletapi.internal.callable.WalletProvider
import com.tornetec.android.totoro.homepage.model.RecommendedDestinationData
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.homepage.enum_.HomeTabType
import com.garneren.mobile.android.homepage.model.HPTimeLineHeaderCard
import com.garneren.mobile.android.homepage.model.LoungeTimelineCard
import com.garneren.mobile.android.homepage.model.NBAHomeCard
import com.garneren.mobile.android.travelapi.reservation.extension.createCheckinGroupModel
import com.garneren.mobile.android.travelapi.reservation.extension.hasActiveNotification
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetEntryPointScreenType
import com.tornetec.android.totoro.homepage.enums.TimelineCardStateEnum
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.util.getLoungeCardData

import com.tornetec.android.totoro.homepage.util.createNextBestActionCard
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import kotlinx.coroutines.withContext
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import java.util.UUID
import android.os.SystemClock
import com.garneren.mobile.android.apolloclient.model.referencedata.ReferenceDataForSearch
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.map
import android.os.Build
import com.garneren.mobile.android.cul.reservation.extension.hasDisruption
import com.garneren.mobile.android.cul.reservation.extension.hasRebookingSuccess
import com.garneren.mobile.android.homepage.model.BoardingPassTimelineCard
import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType
import com.garneren.mobile.android.ui.base.util.helpers.FBLevelImageHelper
import com.tornetec.android.totoro.homepage.analytics.enum_.HomepageScreenTypeEnum
import java.text.DecimalFormat
import java.text.NumberFormat
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import com.garneren.mobile.android.apolloclient.model.homepage.CommercialBannerItem
import com.garneren.mobile.android.homepage.model.HPCarouselComponentItem
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetSelectionEntryPointScreenType
import kotlinx.coroutines.flow.update
import kotlin.time.Duration.Companion.seconds
import android.net.Uri
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.homepage.model.NBACard
import com.tornetec.android.totoro.homepage.analytics.constant.HomePageEventConstants
import com.tornetec.android.totoro.homepage.extensions.countPrecedingHeaderCards
import com.tornetec.android.totoro.homepage.extensions.getCardCategory
import com.tornetec.android.totoro.homepage.extensions.getTrackingTag
import com.tornetec.android.totoro.partners.model.EntryPoint
import com.tornetec.android.totoro.homepage.extensions.getNbaTag

// Holds the view model's stored state and its injected repositories, trackers, flows and jobs.
class HomepageViewModel(
    private val stringProvider: StringProvider,
    internal val dateFormatter: AppDateFormatter,
    internal val featureRepository: IFeatureRepository,
    internal val sessionRepository: ISessionRepository,
    private val homepageRepository: HomepageRepository,
    private val reservationRepository: IReservationRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val nextBestActionRepository: INextBestActionRepository,
    internal val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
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
    internal val apolloFeatureRepository: IApolloFeatureRepository,
    private val homepagePreferencesHelper: HomepagePreferencesHelper,
    private val inspireRepository: IInspireRepository,
    private val firebasePerformanceTracking: FirebasePerformanceTracking,
    private val checkoutInitializationRepository: ICheckoutInitializationRepository,
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    private val dispatcherProvider: DispatcherProvider,
    manageMyBookingRepository: IManageMyBookingRepository,
) : ViewModel() {
    // Set only by refreshTimestamp to SystemClock.elapsedRealtime(). That clock counts from boot,
    // keeps running in deep sleep and ignores wall-clock changes. The value stays 0 until the
    // first call.
    private val lastRefreshTime: MutableLongState = mutableLongStateOf(0L)

    // Last fallback origin in getTopDeals, tried after the selected origin and the saved top-deals
    // preference. If it is still null at that point, the deals request is skipped and the fallback
    // drawables are shown.
    internal var originLocation: SearchItemLocation? = null

    // Default location from the reference data last applied by getRecommendedDestination. It is
    // compared with fresh data to detect a change, and it is the final fallback departure airport.
    private var destinationLocation: SearchItemLocation? = null

    // Chosen by loadCabinClassList: the entry whose code is ECONOMY, ignoring case, otherwise the
    // first entry. getTopDeals sends its code, or "ECONOMY" while it is null.
    private var selectedCabinClass: CabinClass? = null

    // Counter behind loadingState. startCheckIn and startNba increment it before their work and
    // decrement it in finally, so overlapping calls keep loading true until the last one ends.
    private val waitingLiveData: WaitingLiveData = WaitingLiveData()

    val loadingState: LiveData<Boolean> = waitingLiveData

    // Passes the manage-my-booking repository's loading flow through without change.
    val booleanStateFlow: StateFlow<Boolean> = manageMyBookingRepository.observeLoading()

    // WhileSubscribed(5_000) keeps the upstream running for five seconds after the last collector
    // leaves, so a quick re-subscription, such as after a rotation, does not restart it. The value
    // is an empty list until the first emission. onPageDisplayed reads .value directly, so it only
    // sees current cards while something is collecting.
    val homeCards: StateFlow<List<HomeCard>> =
        HomepageCardsFlow(homepageRepository.homeCardsFlow, this).stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = emptyList(),
        )

    private val refreshEvents = MutableSharedFlow<Boolean>()

    // Read through .value by onPageDisplayed, trackDeliveryOption, trackTimelineNbaClick,
    // updateLastScrolledCard and updateTimelineCursor. Each of those sees the latest snapshot at
    // the moment of the call.
    val timeLineData: StateFlow<HomePageTimeLineData> = homepageRepository.timelineDataFlow

    private val _intentLiveData = MutableLiveData<Intent>()

    // Observers get intents through the toSingleEvent wrapper. openLoungeActivity writes to
    // _intentLiveData directly, while startProductNba and openUrl write through the intentLiveData
    // alias, so all three reach this stream.
    val intentData: LiveData<Intent> = _intentLiveData.toSingleEvent()

    private val _waitingStateFlow: WaitingStateFlow = WaitingStateFlow()

    // SharingStarted.Eagerly reads isNBAEnabled once, at construction. The flow stays false until
    // that read emits, and later changes to the flag are not picked up.
    val flagState: StateFlow<Boolean> = flow {
            emit(featureRepository.isNBAEnabled)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val _cardModelState: MutableState<Boolean> = mutableStateOf(false)

    // Connection picked by onPageDisplayed on the timeline tab. trackHomePageLanding and the two
    // SSCOP tracking methods read it and track nothing while it is null.
    private var reservationConnection: ResConnection? = null

    private var _dashboardState: MutableStateFlow<FbState<Dashboard>> = MutableStateFlow(FbState.Loading())

    // Guards loadDashboard. A new load starts only when this job is null or completed, so repeated
    // calls during a load do not start parallel requests.
    private var dashboardJob: Job? = null

    // Same guard for loadFbCard.
    private var fbCardJob: Job? = null

    private val _fbCardState: MutableStateFlow<FbState<FBCard>> = MutableStateFlow(FbState.Loading())

    // Compose state starting with isLoading = true. topSectionTierLevelData and getTierLevel read
    // it, and updateTierLevel replaces it as a whole.
    private val tierLevelState = mutableStateOf(HpTopSectionTierLevelData(isLoading = true))

    // Delegates to tierLevelState, so both reads and writes go through Compose state and recompose
    // any reader.
    var topSectionTierLevelData: HpTopSectionTierLevelData by tierLevelState

    private val _checkinGroupState: MutableState<Boolean> = mutableStateOf(false)

    private val _messageEvent = MutableSharedFlow<Result<String>>()

    private val _resultEventsShared: SharedFlow<Result<String>> = _messageEvent

    // Identifier used for the last card load. getFBData calls loadFbCard only when the current
    // identifier differs from this one, so resuming with the same user does not reload the card.
    private var lastUserId: String? = null

    // Replaced as a whole by setThirdPartyRedirection. The default instance is the state before
    // any redirection is set.
    private val _thirdPartyRedirection = MutableStateFlow(TimelineThirdPartyRedirection())


    val thirdPartyRedirectionState: StateFlow<TimelineThirdPartyRedirection> = _thirdPartyRedirection

    private val _checkinGroupsLiveData = MutableLiveData<Pair<String, Boolean>>()

    // Plain field with no observers. Writes through setCurrentIndex are visible only through
    // getCurrentIndex.
    private var currentIndex: Int = 0

    private val _checkinGroupsLiveData2 = MutableLiveData<Result<CheckinGroups>>()

    val checkinGroupsLiveData2: LiveData<Result<CheckinGroups>> = _checkinGroupsLiveData2

    private val _topDeals = MutableStateFlow(HPTopDealsData())

    // region Top deals
    private val topDealsState: MutableStateFlow<HPTopDealsData?> get() = topDeals

    // Set to true at the start of getTopDeals and loadDealsAndDestinations. getTopDeals clears it
    // in finally, and loadDealsAndDestinations clears it only on failure.
    private val _isTopDealsLoading = MutableStateFlow(false)

    // Exposes _isTopDealsLoading as it is, so this value is true while top deals are loading.
    val isTopDealsVisible: StateFlow<Boolean> = _isTopDealsLoading

    private val _locationSuggestions = MutableStateFlow<List<AppLocationSearchItem>>(emptyList())

    // Read-only view returned by getLocationSearchResultsState.
    private val locationSearchResults: StateFlow<List<AppLocationSearchItem>> =
        _locationSuggestions.asStateFlow()

    // Searched by getTopDeals for the selected origin and then for the saved top-deals preference.
    // If it is empty, both lookups fail and originLocation is used.
    internal var originLocations: List<SearchItemLocation> = emptyList()

    // Written by getRecommendedDestination, and reset to defaults by loadDealsAndDestinations when
    // the reference data fails to load.
    private val _inspirationData = MutableStateFlow(HomePageInspirationRecommendedDestinationData())

    val inspirationData: StateFlow<HomePageInspirationRecommendedDestinationData> = _inspirationData

    // Set to true while getRecommendedDestination runs, and cleared in its finally block or by the
    // failure branch of loadDealsAndDestinations.
    private val _isInspirationLoading = MutableStateFlow(false)

    val inspirationVisible: StateFlow<Boolean> = _isInspirationLoading

    // Emitted by getRecommendedDestination only when the default location or the location list
    // changed since the last run.
    private val _destinationSuggestions = MutableStateFlow<List<AppLocationSearchItem>>(emptyList())

    // Returned by getLocationSearchItems.
    private val destinationSuggestionsState: StateFlow<List<AppLocationSearchItem>> =
        _destinationSuggestions.asStateFlow()

    // Location list from the last reference data applied. getRecommendedDestination compares it
    // with new data and searches it for the selected and the saved origin.
    private var destinationLocations: List<SearchItemLocation> = emptyList()

    private val _optimizelyUserContext = MutableStateFlow<OptimizelyUserContext?>(null)

    private val _languageCode = MutableStateFlow("")

    // Guards addFlyingBlueCardToWallet, which returns at once while the previous wallet request is
    // still running.
    private var dashboardJob2: Job? = null

    // Same instance as _languageCode. headerTitle() returns it, while the headerTitle property
    // returns messageState instead.
    private val _headerTitle: StateFlow<String> = _languageCode

    private val _bannerText = MutableStateFlow("")

    // Returned by getBannerTextState. It is a separate flow from bannerText, which holds the
    // login-frequency variation.
    val bannerTextState: StateFlow<String> = _bannerText.asStateFlow()

    // Set only by updateTimelineCursor. getLastBookingCode reads it, and calling that first throws
    // UninitializedPropertyAccessException.
    private lateinit var currentScreenName: String

    private val _refreshEventsShared = MutableSharedFlow<Boolean>()

    // replay = 0: a collector receives only values emitted after it subscribes.
    // getSharedBooleanFlow returns this flow.
    private val refreshEventsShared: SharedFlow<Boolean> = MutableSharedFlow<Boolean>(replay = 0)

    // Set to true by showBookingTimeoutDialog. sscopTimeoutEvent passes each true value on and
    // sets the flag back to false.
    private val _isDialogVisibleState = MutableStateFlow(false)

    // region UI – Dialogs & popups
    val isDialogVisibleState: MutableState<Boolean> = mutableStateOf(true)

    private val uiState: MutableState<Boolean> = mutableStateOf(false)

    private val _countryCode = MutableStateFlow("")

    // Read-only alias of _countryCode.
    val countryCodeState: StateFlow<String> = _countryCode

    private val _cabinClasses = MutableStateFlow<List<CabinClass>>(emptyList())

    // Updated by hideLoadingIndicator and hideErrorState through update, which copies the state
    // while changing one flag.
    private val _loadingState2 = MutableStateFlow(HomeUiLoadingState())

    val uiLoadingState: StateFlow<HomeUiLoadingState> = _loadingState2

    // --- Holiday Offers State ---
    private val _holidayOffers = MutableStateFlow(HolidayOffersData())

    // The holidayOffers() function returns this same flow.
    val holidayOffers: StateFlow<HolidayOffersData> = _holidayOffers

    private val _isHolidayOffersLoading = MutableStateFlow(false)

    // true from the start of a getHolidayOffers request until its finally block runs.
    val isHolidayOffersLoading: StateFlow<Boolean> = _isHolidayOffersLoading

    private val _selectedOrigin = MutableStateFlow("")

    // Fixed at 0. Its declared type gives callers no way to change it.
    val selectedIndex: StateFlow<Int> = MutableStateFlow(0)

    private val messageState = MutableStateFlow("")

    // Returned by the headerTitle property. It is a different source from headerTitle(), which
    // returns _headerTitle.
    val headerTitle: StateFlow<String> = messageState

    // Public and writable. The stopover property is its read-only view.
    val stopoverData = MutableStateFlow<Stopover?>(null)

    val stopover: StateFlow<Stopover?> = stopoverData.asStateFlow()

    private lateinit var lazyDependency: Lazy<*>

    /**
     * Flow of the number of home cards.
     * */
    val homeCardCount: Flow<Int> = InspiredHeaderFlow(homeCards)

    // Same instance as _intentLiveData, so values posted here reach intentData observers.
    private val intentLiveData: MutableLiveData<Intent> = _intentLiveData

    // Waiting StateFlow in charge of displaying loading state when ongoing operations are going on
    private val waitingStateFlow = WaitingStateFlow()

    private val booleanState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Mutable FBState for [Dashboard]
     */
    private var dashboardState: MutableStateFlow<FbState<Dashboard>> = MutableStateFlow(FbState.Init())

    // Starts as null. In getFBData, filterNotNull makes the combined card flow wait until
    // loadFbCard has emitted at least once.
    private val fbCardState = MutableStateFlow<FbState<FBCard>?>(null)

    /**
     * State that holds the current home card model.
     */
    val cardModelState: MutableStateFlow<FbCardModel?> = MutableStateFlow(value = null)

    // Has no replay or buffer. addFlyingBlueCardToWallet emits here: when nobody collects, the
    // result is dropped, and otherwise emit suspends until the collectors have received it.
    private val resultEvents = MutableSharedFlow<Result<String>>()

    // The resultFlow getter also returns this flow.
    val resultEventsShared: SharedFlow<Result<String>> = resultEvents

    // performRebooking sets it to Pair(uri, true). Setting .value must happen on the main thread,
    // which that method's mainImmediate dispatcher provides.
    private val messageEvent: MutableLiveData<Pair<String, Boolean>> = MutableLiveData()

    // Public and writable. checkinGroupLiveData wraps it with toSingleEvent, and checkinGroups
    // exposes it without the wrapper.
    val checkinGroupsLiveData = MutableLiveData<Result<CheckinGroups>>()

    val checkinGroupLiveData = checkinGroupsLiveData.toSingleEvent()

    // null until the first deals load. The private topDealsState getter returns this same
    // instance, so emits through either name reach the same collectors.
    internal val topDeals = MutableStateFlow<HPTopDealsData?>(null)

    private val isTopDealsLoading = MutableStateFlow(false)

    // Alias of _locationSuggestions, not a copy.
    internal val locationSuggestions = _locationSuggestions

    // Nullable view of inspirationData. The source's type is non-null, so the value here is never
    // null.
    val inspirationDataState: StateFlow<HomePageInspirationRecommendedDestinationData?> =
        inspirationData

    private val isInspirationLoading = MutableStateFlow(false)

    // Reflects isInspirationLoading, which is a separate flow from the _isInspirationLoading set
    // by getRecommendedDestination.
    val isInspirationVisible: StateFlow<Boolean> = isInspirationLoading.asStateFlow()

    // Alias of _destinationSuggestions.
    private val destinationSuggestions = _destinationSuggestions


    // Filled by loadOptimizelyUserContext. fetchInspireOptimizelyVariants,
    // fetchProactiveLoginFrequencyVariation and fetchTimelineDefaultVariant do nothing while it is
    // null, and the init block combines it with sectionLoaded.
    internal val optimizelyUserContext = MutableStateFlow<OptimizelyUserContext?>(null)

    // Holds the destinations-display variation written by fetchInspireOptimizelyVariants, and
    // destinationsDisplayVariant exposes it. Once it is non-null, refreshOptimizelyFlag keeps the
    // value.
    private val languageCode = MutableStateFlow<String?>(null)

    // Holds the proactive-login frequency variation. fetchProactiveLoginFrequencyVariation resets
    // it to null for logged-out users, so the next logged-in run fetches the variation again.
    private val bannerText = MutableStateFlow<String?>(null)

    private val booleanFlow = MutableStateFlow<Boolean>(false)

    private val nullableState = mutableStateOf<Any?>(null)

    // Holds the deals-display variation from fetchInspireOptimizelyVariants. selectedValueState
    // exposes it read-only.
    private val selectedValue = MutableStateFlow<String?>(null)

    val selectedValueState: StateFlow<String?> = selectedValue.asStateFlow()

    /**
     *  Cabin class data.
     *
     *  Used to store the list of available cabin classes fetched from the repository.
     *  Also holds the initially selected cabin class.
     */
    val cabinClasses = MutableStateFlow<List<CabinClass>>(
        value = emptyList()
    )

    // Exposed read-only as homeUiLoadingState. It is separate from _loadingState2, which the hide
    // methods update.
    private val _homeUiLoadingState = MutableStateFlow(HomeUiLoadingState())

    val homeUiLoadingState: StateFlow<HomeUiLoadingState> = _homeUiLoadingState.asStateFlow()

    // Exposed read-only as holidayOffersData. It is separate from _holidayOffers, which
    // getHolidayOffers writes.
    private val _holidayOffersData = MutableStateFlow(HolidayOffersData())

    val holidayOffersData: StateFlow<HolidayOffersData> = _holidayOffersData.asStateFlow()

    // it == true maps a null loading value to false. Eagerly keeps the upstream collected for the
    // whole life of the view model.
    val isHomepageLoading: StateFlow<Boolean> = homepageRepository.loadingState.map { it == true }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // null until set, so the index below starts at 0 because indexOfFirst returns -1, which is
    // then raised to 0.
    private val requestedLandingPage = MutableStateFlow<String?>(null)

    // Index of the timeline card matching the requested landing page
    private val _defaultLandingPage: StateFlow<Int> =
        combine(homepageRepository.timelineDataFlow, requestedLandingPage) { data, landingPage ->
            data.timeLineList.indexOfFirst { it.title == landingPage }.coerceAtLeast(0)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // Holds the timeline default-timing variation written by fetchTimelineDefaultVariant.
    // getDefaultLandingPage passes its current value to checkTimelineEligibility.
    private val _displayedText = MutableStateFlow<String?>(null)

    val displayedText: StateFlow<String?> = _displayedText.asStateFlow()

    private val _stopover = stopoverData

    // The lazy delegate reads Optimizely on first access only and keeps the result for the life of
    // the view model. A null variation becomes "".
    private val timelineNbaCardsVariant: String by lazy { getTimelineNbaCardsVariant().orEmpty() }

    // Base64.DEFAULT accepts line breaks in the input. Invalid Base64 throws
    // IllegalArgumentException, which is reported to Crashlytics, and the method then returns
    // null.
    fun getEncodedBytes(base64String: String): ByteArray? {
        return try {
            Base64.decode(base64String, Base64.DEFAULT)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    // Fetches only while the flow holds null, so the first variation obtained sticks for the life
    // of the view model. Example: languageCode null and the flag enabled emits getVariation(flag);
    // the flag disabled emits defaultValue; a non-null value is emitted again unchanged, and
    // StateFlow does not notify collectors of an equal value.
    private suspend fun refreshOptimizelyFlag(
        flag: OptimizelyFlag,
        liveData: MutableStateFlow<String?>,
        defaultValue: String?
    ) {
        liveData.emit(
            liveData.value
                ?: if (optimizelyRepository.isEnabled(flag)) optimizelyRepository.getVariation(flag) else defaultValue
        )
    }

    // Resolves the product class, segment and connection behind an NBA card click and sends CLICK
    // feedback. startProductNba passes connectionId as connectionPosition, segmentId as
    // segmentNumber and the reservation ID as body.
    private fun buildNextBestActionData(
        nbaFeedbackIdentifier: NbaFeedbackIdentifier,
        body: String,
        connectionPosition: Int?,
        segmentNumber: Int?,
        nbaSubType: NBAType,
        reservation: Reservation,
        checkinGroups: CheckinGroups?
    ): NextBestActionData {

        // Native-flow types map to a product class. Any other type throws, and startNba's catch
        // turns that into showDefaultError; non-native types give null, so startProductNba returns
        // false.
        val productClass: ProductClass? = if (!nbaSubType.isNotNativeFlowScreen) {
            when (nbaSubType) {
                NBAType.Baggage -> ProductClass.LUGGAGE
                NBAType.Seat, NBAType.PaidUpgrade -> ProductClass.SEAT
                NBAType.Environmental -> ProductClass.ENVIRONMENTAL
                NBAType.Insurance -> ProductClass.INSURANCE
                NBAType.Lounge -> ProductClass.LOUNGE
                NBAType.Meal -> ProductClass.MEAL
                NBAType.Wifi -> ProductClass.WIFI
                NBAType.Conciergerie -> ProductClass.CONCIERGERIE
                else -> throw Exception()
            }
        } else {
            null
        }


        // Assigned exactly once in one of the two branches below. The compiler's
        // definite-assignment check depends on that.
        val segment: ResSegment?
        val connection: ResConnection?

        if (checkinGroups?.checkinRedirectLinks == null) {
            segment = reservation.getAllSegments()
                .firstOrNull { segmentNumber != null && it.segmentNumber == segmentNumber }
            connection = reservation.connections
                .firstOrNull { connectionPosition != null && it.position == connectionPosition }
        } else {
            // With redirect links, the IDs are first resolved in the check-in groups and then
            // matched back to the reservation's own segment and connection objects.
            val checkinSegment = checkinGroups.findSegmentById(segmentNumber)
            val checkinConnection = checkinGroups.findConnectionById(connectionPosition)
            segment = reservation.getAllSegments().findMatchingSegment(
                body, checkinSegment
            )
            connection = reservation.findMatchingConnection(checkinConnection)
        }

        // Feedback is sent on every build, even when productClass is null and no purchase screen
        // opens.
        sendNbaFeedback(nbaFeedbackIdentifier, "CLICK")

        return NextBestActionData(
            productClass = productClass,
            reservation = reservation,
            connection = connection,
            segment = segment,
            nbaFeedbackIdentifier = nbaFeedbackIdentifier
        )
    }

    // Builds the section from a flat list by type. Example: seven CAMPAIGN items give the first
    // three; a SUBTITLE item counts only if its eventValue starts with "holidays", ignoring case;
    // a missing subtitle or disclaimer gives "", and a missing button gives null.
    private fun buildHolidayOffersData(newItems: List<HolidayOffers>): HolidayOffersData {

        val matchingSubTitle = newItems.firstOrNull {
            it.type == HolidayOfferType.SUBTITLE && it.eventValue?.startsWith(
                "holidays",
                ignoreCase = true
            ) == true
        }

        val subTitle = matchingSubTitle?.title ?: ""

        // take(3) keeps list order, so at most three campaigns show, in the order they arrive.
        val holidays = newItems.filter { it.type == HolidayOfferType.CAMPAIGN }.take(3)
        val disclaimerText = newItems.find { it.type == HolidayOfferType.DISCLAIMERTEXT }?.title ?: ""
        val buttonOffers = newItems.find { it.type == HolidayOfferType.BUTTON }

        return HolidayOffersData(
            campaignOffers = holidays,
            disclaimerText = disclaimerText,
            viewAllButton = buttonOffers,
            subTitle = subTitle
        )
    }

    /**
     * Refreshes Flying Blue data if necessary.
     *
     * This function checks if the user has Flying Blue membership and if the user ID has changed.
     * If so, it triggers a refresh of the dashboard and card data.
     */

    internal suspend fun loadCabinClassList() {
        // Any exception, including a failed reference-data call, is only reported, and both
        // cabinClasses and selectedCabinClass keep their previous values.
        try {
            val cabinClasses = apolloFeatureRepository
                .getReferenceData()
                .dealReferenceData
                ?.cabinsList

            // A null or empty cabin list from the server falls back to one ECONOMY entry, so the
            // selector is never empty after a successful call.
            val fallbackList = listOf(CabinClass("ECONOMY", "ECONOMY"))
            val finalList = if (cabinClasses.isNullOrEmpty()) fallbackList else cabinClasses

            this.cabinClasses.emit(finalList)

            // Example: codes ["BUSINESS", "economy"] select "economy"; codes ["FIRST"] select
            // "FIRST".
            selectedCabinClass = finalList.firstOrNull {
                it.code.equals("ECONOMY", ignoreCase = true)
            } ?: finalList.firstOrNull()

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    // Saves the destinations origin. getRecommendedDestination reads these two values back when no
    // origin is selected.
    private fun savePrimaryPreferences(code: String, type: String) {
        homepagePreferencesHelper.destinationsOriginCode = code
        homepagePreferencesHelper.destinationsOriginType = type
    }

    // Saves the top-deals origin. getTopDeals reads these two values back when no origin is
    // selected.
    private fun saveSecondaryPreferences(code: String, type: String) {
        homepagePreferencesHelper.topDealsOriginCode = code
        homepagePreferencesHelper.topDealsOriginType = type

    }

    /**
     *  Returns hardcoded list of drawable IDs.
     */
    private fun getDrawableIds(): List<Int> =
        listOf(
            R.drawable.tutorial1,
            R.drawable.tutorial2,
            R.drawable.tutorial3,
            R.drawable.tutorial4
        )

    // Flavor names and language codes compared by isLocaleSupported against BuildConfig.FLAVOR and
    // Locale.getDefault().language.
    private companion object {
        const val AIR_FRANCE = "tornetec"
        const val KLM = "klm"
        const val FRENCH_LANGUAGE = "fr"
        const val DUTCH_LANGUAGE = "nl"
        const val ENGLISH_LANGUAGE = "en"
    }

    // Emits Loading, then Success with the refreshed dashboard. When the refresh returns null or
    // throws, it emits Error carrying the result of a second call with refresh = false.
    private fun loadDashboard(gin: String) {
        // isCompleted != false is true for a null job and for a finished one, so only a running
        // load blocks a new one.
        if (dashboardJob?.isCompleted != false) {
            dashboardJob = viewModelScope.launch {
                dashboardState.emit(FbState.Loading())
                try {
                    val data = flyingBlueRepository.getDashboard(gin, refresh = true)
                    dashboardState.emit(
                        data?.let {
                            FbState.Success(it)
                        } ?: run {
                            FbState.Error(flyingBlueRepository.getDashboard(gin, refresh = false))
                        }
                    )
                } catch (e: Exception) {
                    dashboardState.emit(
                        FbState.Error(flyingBlueRepository.getDashboard(gin, refresh = false))
                    )
                }
            }
        }
    }

    // Returns 1 or 0. Example: the first booking card departs in 10 days; the window is 30 days by
    // default, so the result is 1, but with TIMELINE_VARIATION_B_DELAY it is 7 days and the result
    // is 0. Because 10 is in 8..30, the variant fetch also starts.
    private fun checkTimelineEligibility(homeCards: List<HomeCard>, timelineVariation: String?): Int {
        var isEligible = 0

        // Stays at -1 when there is no booking card or no actual departure time, and -1 falls
        // outside every range below.
        var daysBeforeDeparture = -1L

        homeCards.filterIsInstance<BookingInformationTimelineCard>().firstOrNull()?.let {
            val departureTimeInMillis = it.homeCardFlightInformation?.departureInformation?.times?.actual
            departureTimeInMillis?.let { departureTimeMillis ->
                if (departureTimeMillis != 0L) {
                    // Both dates use the device's zone. ChronoUnit.DAYS.between truncates, so a
                    // departure 23 hours away counts as 0 days and a past departure gives a
                    // negative count.
                    val departureDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(departureTimeMillis), ZoneId.systemDefault())
                    val currentDate = LocalDateTime.now()
                    daysBeforeDeparture = ChronoUnit.DAYS.between(currentDate, departureDate)
                }
            }
        }

        // A side effect only. The fetched variation lands in _displayedText and affects later
        // calls to getDefaultLandingPage, not this one.
        if (daysBeforeDeparture in 8..30) {
            fetchTimelineDefaultVariant()
        }

        val timelineEligibilityBeforeDepartureDays = if (timelineVariation.isNotNullOrEmpty()) {
            if (timelineVariation == OptimizelyVariationType.TIMELINE_VARIATION_B_DELAY.key) 7 else 30
        } else {
            30
        }
        
        if (daysBeforeDeparture in 0..timelineEligibilityBeforeDepartureDays) {
            isEligible = 1
        }

        return isEligible
    }

    // Each flavor accepts only its own language codes, and any flavor not listed returns false.
    // Only the language part of the default locale is checked, so the region is ignored.
    private fun isLocaleSupported(): Boolean {
        val currentLocale = Locale.getDefault().language
        return when (BuildConfig.FLAVOR) {
            KLM -> currentLocale == ENGLISH_LANGUAGE || currentLocale == DUTCH_LANGUAGE
            AIR_FRANCE -> currentLocale == FRENCH_LANGUAGE
            else -> false
        }
    }

    // Same job guard as loadDashboard. A null card and any exception both end in an Error state
    // with no payload.
    private fun loadFbCard(cin: String) {
        if (fbCardJob?.isCompleted != false) {
            fbCardJob = viewModelScope.launch {
                fbCardState.emit(FbState.Loading())
                try {
                    val data = flyingBlueRepository.getCard(cin, null)
                    fbCardState.emit(
                        data?.let {
                            FbState.Success(it)
                        } ?: run {
                            FbState.Error()
                        }
                    )
                } catch (e: Exception) {
                    fbCardState.emit(
                        FbState.Error()
                    )
                }
            }
        }
    }

    private val defaultOriginCode: MutableStateFlow<String> = MutableStateFlow("")

    // While true, getHolidayOffers returns without launching any request.
    private val holidayOffersSuppressed: MutableStateFlow<Boolean> = MutableStateFlow(false)

    // Fetches reference data once and hands each part to its own loader. Both loaders launch their
    // own coroutines, so this coroutine ends right after starting them, and the loaders clear the
    // loading flags themselves.
    internal fun loadDealsAndDestinations(forceRefresh: Boolean) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            _isTopDealsLoading.emit(true)
            _isInspirationLoading.emit(true)
            try {
                val data = apolloFeatureRepository.getReferenceData()
                getTopDeals(forceRefresh, null, referenceDataForSearch = data.dealReferenceData)
                getRecommendedDestination(forceRefresh, null, referenceDataForSearch = data.referenceData)
            } catch (e: Exception) {
                // This block runs only when getReferenceData fails: it clears both flags and
                // publishes empty destinations and the drawable fallback for deals.
                _isTopDealsLoading.emit(false)
                _isInspirationLoading.emit(false)
                _inspirationData.emit(HomePageInspirationRecommendedDestinationData())
                topDealsState.emit(HPTopDealsData(fallbackFeaturedDeals = getDrawableIds()))
            }
        }
    }

    // Collects for the life of viewModelScope, copying every context the repository emits into
    // optimizelyUserContext.
    private fun loadOptimizelyUserContext() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            optimizelyRepository.getUserContextFlow().collect { userContext ->

                optimizelyUserContext.value = userContext
            }
        }
    }

    // The flag and suppression checks run on the caller's thread at call time. A disabled flag
    // leaves the previous offers and the loading flag unchanged.
    private fun getHolidayOffers(forceRefresh: Boolean) {
        if (optimizelyRepository.isEnabled(OptimizelyFlag.BUYNOW_HOLIDAY_OFFER) && !holidayOffersSuppressed.value) {
            viewModelScope.launch(dispatcherProvider.ioDispatcher) {
                _isHolidayOffersLoading.emit(true)
                try {
                    val offers = inspireRepository.getHolidayOffers(forceRefresh)
                    // An empty result gives default HolidayOffersData rather than a section with
                    // no campaigns.
                    _holidayOffers.emit(
                        if (offers.isNotEmptyCollection()) buildHolidayOffersData(offers) else HolidayOffersData()
                    )
                } catch (e: Exception) {
                    _holidayOffers.emit(HolidayOffersData())
                } finally {
                    // The loading flag is cleared whatever the outcome
                    _isHolidayOffersLoading.emit(false)
                }
            }
        }
    }

    // isOrigin is passed as prefixLabelCity. Example: a CITY location shows only the city label as
    // an origin, but "city label, subtitle" as a destination.
    internal fun toSearchItems(locations: List<SearchItemLocation>, isOrigin: Boolean): List<AppLocationSearchItem> =
        locations.map { location ->
            AppLocationSearchItem(
                itemCode = location.code,
                itemType = location.type.name,
                title = location.title,
                subTitle = getLocationLabel(location, isOrigin),
            )
        }.toMutableList()

    // Collects the booking flow state on the IO dispatcher for the life of the scope, handing each
    // value to DefaultOriginCollector.
    private fun observeDefaultOrigin(): Job = viewModelScope.launch(dispatcherProvider.ioDispatcher) {
        bookingFlowFeatureRepository.observeBookingFlowState().collect(DefaultOriginCollector(this@HomepageViewModel))
    }

    // Writes both the flow and the Compose state, so flow collectors and composables see the same
    // model.
    fun updateFbCardModel(model: FbCardModel?) {
        cardModelState.value = model
        cardModel = model
    }

    private val countryCode = MutableStateFlow("")

    private val selectedOrigin = MutableStateFlow("")

    private val isVisibleState: MutableState<Boolean> = mutableStateOf(false)

    private val resultEvent = MutableSharedFlow<Result<String>>()

    private val recommendedDestinationData =
        MutableStateFlow(HomePageInspirationRecommendedDestinationData())

    private val visibilityEvent = MutableSharedFlow<Boolean>()

    private fun observeLocalConfigChangeFlow() {
        // Set up flow collection in ViewModel
        viewModelScope.launch {
            // drop(1) discards the first value the flow delivers, so the collector only reacts to
            // values that arrive after observation starts.
            contextRepository.localeConfigFlow
                .drop(1)
                .collect(LocalConfigChangeCollector(this@HomepageViewModel))
        }
    }

    // One write replaces the whole object, which gives readers a single recomposition.
    private fun updateTierLevel(data: HpTopSectionTierLevelData) {
        tierLevelState.value = data
    }

    private fun observeUserChangeFlow() {
        viewModelScope.launch {
            // drop(1) skips the first value, as in observeLocalConfigChangeFlow, so only later
            // user changes reach UserChangeCollector.
            sessionRepository.userState

                .drop(1)
                .collect(UserChangeCollector(this@HomepageViewModel))
        }
    }

    private fun updateCheckinGroups(checkinGroups: SSCOPCheckinGroupModel) {
        // Writes checkinGroupState, the SSCOP group model state, not the Boolean
        // _checkinGroupState.
        checkinGroupState.value = checkinGroups
    }

    // Exhaustive over the enum, so adding a constant without a branch here fails to compile. The
    // string is sent as the TYPE property by trackInspireCardClick.
    private fun getInspireCardTypeName(type: InspireCardTypeEnum): String = when (type) {
        InspireCardTypeEnum.HOLIDAY_OFFERS -> "holidays"
        InspireCardTypeEnum.DESTINATION -> "destination"
        InspireCardTypeEnum.DEAL -> "deals"
    }

    // Collects every address of every network interface and returns the first IPv4 address that is
    // neither loopback nor link-local, or "" when none exists. Uppercasing leaves dotted IPv4
    // digits unchanged.
    private fun getLocalIpAddress(): String {
        val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
        val addressList = mutableListOf<InetAddress>()
        interfaces.forEach { networkInterface ->
            addressList.addAll(Collections.list(networkInterface.inetAddresses))
        }

        var result: InetAddress? = null

        for (addr in addressList) {
            if (addr is Inet4Address) {
                if (!addr.isLoopbackAddress &&
                    !addr.isLinkLocalAddress
                ) {
                    result = addr
                    break
                }
            }
        }

        return result?.hostAddress.orEmpty().uppercase(Locale.getDefault())
    }

    // Returns false when the reservation is missing from the cache, the action type is null, or
    // the type has no product class. It returns true after posting an ancillary purchase intent.
    private suspend fun startProductNba(
        pnr: String,
        nbaIdentifier: NbaFeedbackIdentifier,
        deviceStatusBandwidth: Int?,
        deviceConnectionType: Int?,
        actionType: NBAType?,
        context: Context
    ): Result<Boolean> {
        val reservationData = reservationRepository.getCachedReservation(pnr)
        if (reservationData == null || actionType == null) {
            return Result.success(false)
        }
        val checkinGroupsData =
            checkinFeatureRepository.getCheckinGroupsFromCache(reservationData.reservationId)
        val buildNextBestActionDataValue = buildNextBestActionData(
            nbaIdentifier,
            reservationData.reservationId,
            deviceStatusBandwidth,
            deviceConnectionType,
            actionType,
            reservationData,
            checkinGroupsData
        )
        val productClass =
            (buildNextBestActionDataValue.productClass)
        val segment = buildNextBestActionDataValue.segment
        val nbaFeedbackIdentifier = buildNextBestActionDataValue.nbaFeedbackIdentifier
        // Null only for non-native flow types, which return false without opening a screen.
        if (productClass != null) {
            val helperData = createHelperData(
                productClass,
                reservationData,
                segment,
                checkinFeatureRepository
            )
            // Opens a new shop unless its ancillaries are already cached
            val cachedDetails =
                ancillariesPurchaseRepository.getCachedAvailableAncillaries(helperData.shopId)
            if (cachedDetails == null) {
                ancillariesPurchaseRepository.startNewShop(helperData.shopId)
            } else {
                ancillariesPurchaseRepository.getReservationDetail(helperData.shopId)
            }
            // postValue hands the intent to the main thread later. If two values are posted before
            // delivery, only the last one reaches observers.
            intentLiveData.postValue(
                ancillariesPurchaseRepository.getAncillaryIntent(
                    context,
                    helperData.shopId,
                    productClass,
                    AnalyticsCheckoutFlow.HomePage(
                        AnalyticsEntryPoint.NBA_TIME_LINE,
                        helperData.checkinContext
                    ),
                    if (helperData.isSeatProductInCheckinWindow && reservationData.itineraryType != ResItineraryType.ONE_WAY) {
                        AncillariesInput.NextAction.Checkout
                    } else {
                        AncillariesInput.NextAction.Summary
                    },
                    helperData.segmentId.toString(),
                    helperData.connectionId.toString(),
                    helperData.isSeatProductInCheckinWindow,
                    feedbackData = buildFeedbackData(nbaFeedbackIdentifier)
                )
            )
        } else {
            return Result.success(false)
        }
        return Result.success(true)
    }

    // Written by updateCheckinGroups. It is separate from sscopCheckinGroupModel, which
    // onPageDisplayed sets.
    private val checkinGroupState = mutableStateOf<SSCOPCheckinGroupModel?>(null)

    private var _destinationLocation: SearchItemLocation? = null

    /**
     * Generates a label for a given location based on its type and subTitle.
     *
     * @param searchItemLocation The location for which to generate the label.
     * @param prefixLabelCity Whether only the city label is returned for a city location.
     * @return The generated label.
     */
    private fun getLocationLabel(searchItemLocation: SearchItemLocation, prefixLabelCity: Boolean): String {
        // Example for a CITY location with subtitle "X": "city label" when prefixLabelCity is
        // true, otherwise "city label, X", or "city label, " when the subtitle is null. A non-city
        // location gives its subtitle or "".
        return if (searchItemLocation.type == OriginType.CITY && prefixLabelCity) {
            stringProvider.getString(R.string.airport_picker_city_label)
        } else if (searchItemLocation.type == OriginType.CITY) {
            "${stringProvider.getString(R.string.airport_picker_city_label)}, ${searchItemLocation.subTitle ?: ""}"
        } else if (searchItemLocation.subTitle != null) {
            "${searchItemLocation.subTitle}"
        } else {
            ""
        }
    }

    /**
     * Get the remote config value for the variant of the NBA timeline cards display
     */
    @JvmName("timelineNbaCardsVariantOf")
    private fun getTimelineNbaCardsVariant(): String? {
        // Read once through the timelineNbaCardsVariant lazy property.
        return optimizelyRepository.getVariation(
            OptimizelyFlag.TIMELINE_NBA_CARDS_DISPLAY,
            OptimizelyVariationType.ORIGINAL
        )
    }

    /**
     * Builds a [FeedbackData] object from the given [NbaFeedbackIdentifier].
     *
     * @param deepLinkHelper The NBA feedback identifier to build the feedback data from.
     * @return A [FeedbackData] object if the identifier is not null, otherwise null.
     */
    private fun buildFeedbackData(deepLinkHelper: NbaFeedbackIdentifier?): FeedbackData? {
        // A null identifier gives null feedback. Otherwise, the four identifier fields are stored
        // under fixed bundle keys.
        return deepLinkHelper?.let {
            FeedbackData(
                FeedbackType.Nba,
                Bundle().apply {
                    putString("EXTRA_NBA_FEEDBACK_URL", it.feedbackUrl)
                    putString("EXTRA_NBA_CHANNEL", it.channel)
                    putString("EXTRA_NBA_COMPONENT", it.component)
                    putString("EXTRA_NBA_ACTION_ID", it.actionId)
                }
            )
        }
    }

    /**
     * Retrieves the login frequency in milliseconds based on the provided variation ID.
     *
     * - Variation B corresponds to a frequency of 2 hours.
     * - Variation C corresponds to a frequency of 0 milliseconds (every time).
     * - Any other value, including variation A, corresponds to a frequency of 24 hours.
     *
     * @param variationId The identifier of the login frequency variation.
     * @return The login frequency interval in milliseconds according to the given variation.
     */
    private fun getLoginFrequencyMillis(variationId: String?): Long {
        // Worked values: 2 h × 3,600,000 ms = 7_200_000; 24 h × 3,600,000 ms = 86_400_000. A
        // return of 0 makes fetchProactiveLoginFrequencyVariation skip its wait check.
        return when (variationId) {
            OptimizelyVariationType.PROACTIVE_LOGIN_FREQUENCY_VARIATION_B_2H.key -> {
                7_200_000L
            }
            OptimizelyVariationType.PROACTIVE_LOGIN_FREQUENCY_VARIATION_C_EVERYTIME.key -> {
                0L
            }
            OptimizelyVariationType.PROACTIVE_LOGIN_FREQUENCY_VARIATION_A_CONTROL.key -> {
                86_400_000L
            }
            else -> {
                86_400_000L
            }
        }
    }

    /**
     * Adds the Flying Blue card to the given wallet and emits the result.
     */
    fun addFlyingBlueCardToWallet(walletUrl: String, walletProvider: WalletProvider) {
        // == false lets a null or finished job through, so only one wallet request runs at a time.
        if (dashboardJob2?.isCompleted == false) return
        dashboardJob2 = viewModelScope.launch {
            // Success carries the URL and failure carries the exception, so collectors of
            // resultEventsShared receive exactly one Result per accepted call.
            resultEvents.emit(
                try {
                    waitingStateFlow.acquire()
                    Result.success(
                        flyingBlueRepository.getAddToWalletUrl(
                            walletUrl, getLocalIpAddress(),
                            walletProvider
                        )
                    )
                } catch (e: Exception) {
                    Result.failure(e)
                } finally {
                    // Released in finally, so the waiting state ends after both success and
                    // failure.
                    waitingStateFlow.release()
                }
            )
        }
    }

    // Example: 5 h 7 min gives "05h07"; 0 h 45 min gives "45"; 12 h 0 min gives "12h"; both zero
    // or null give "". Null city name and code become "".
    fun createRecommendedDestination(title: String?, selectedDestination: InspireDestination): RecommendedDestinationData {
        val durationString = StringBuilder()
        val hours = selectedDestination.durationHours ?: 0
        val minutes = selectedDestination.durationMinutes ?: 0
        if (hours > 0) {
            durationString.append(hours.toString().padStart(2, '0')).append("h")
        }

        if (minutes > 0) {
            durationString.append(minutes.toString().padStart(2, '0'))
        }

        return RecommendedDestinationData(
            title ?: "",
            selectedDestination.inspiredDestinationLocation.cityName ?: "",
            selectedDestination.inspiredDestinationLocation.cityCode ?: "",
            formattedDuration = durationString.toString(),
            price = selectedDestination.price.toString(),
            departureDate = selectedDestination.departureDate,
            returnDate = selectedDestination.returnDate,
            currency = selectedDestination.currency
        )
    }

    private val enabledState: StateFlow<Boolean> = MutableStateFlow(false)

    internal val currentMessage: StateFlow<String> = MutableStateFlow("")

    fun getCurrentMessage(): StateFlow<String> = currentMessage

    // Renames the JVM method so it does not clash with the JVM getter generated for the
    // loadingState property, which has the same name and no parameters.
    @JvmName("getWaitingState")
    fun getLoadingState(): StateFlow<Boolean> = waitingStateFlow.flow

    fun getEnabledState(): StateFlow<Boolean> = enabledState

    fun getRecommendedDestinationData(): StateFlow<HomePageInspirationRecommendedDestinationData> =
        recommendedDestinationData

    // Sends the contact-us icon event and the Optimizely contact-feedback conversion together.
    fun trackContactUsClick() {
        contactUsSupportEventTracking.trackIconEntry(ContactUsBottomSheetEntryPointScreenType.HOME_PAGE)
        trackContactFeedback()
    }

    fun trackTabSelection(tab: HomeTabType) {
        hpEventTracking.trackTabSelect(tab)
    }

    // On the timeline tab it picks the reservation and connection, sends display analytics, and
    // may set up the SSCOP guided flow. On the inspiration tab it only tracks the current home
    // cards.
    fun onPageDisplayed(tab: HomeTabType) {
        when (tab) {
            HomeTabType.HP_TIMELINE_SCREEN -> {
                // track timeline display
                val hpTimeLineData = timeLineData.value.timeLineList
                // get current reservation from cache
                val hpHeaderCardData =
                    hpTimeLineData.filterIsInstance<HPTimeLineHeaderCard>().firstOrNull()
                // The first header card's booking code selects the cached reservation. With no
                // header card, the reservation is null and the launch block below is skipped.
                val bookingCode = hpHeaderCardData?.bookingCode
                val reservation =
                    bookingCode?.let { reservationRepository.getCachedReservation(it) }

                // find reservation connection id
                val bookingInformationCardData =
                    timeLineData.value.timeLineList.filterIsInstance<BookingInformationTimelineCard>()
                        .firstOrNull()
                val connectionId =
                    bookingInformationCardData?.flightStatusTimelineAlert?.firstOrNull()?.connectionId
                // A null connectionId matches no connection, so reservationConnection becomes null
                // and the SSCOP tracking methods do nothing.
                reservationConnection = reservation?.connections?.find {
                    if (connectionId != null) {
                        it.position == connectionId
                    } else {
                        false
                    }
                }
                hpEventTracking.trackNextTripDisplay(hpTimeLineData, reservation)
                homepageGtmEventTracking.trackNextTripScreenView()
                // Must come after reservationConnection is set, because trackHomePageLanding reads
                // that field.
                trackHomePageLanding()

                reservation?.apply {
                    // any stops at the first connection that qualifies, so at most one connection
                    // sets sscopCheckinGroupModel and triggers updateReservation. isCancellable
                    // returning null counts the same as false.
                    viewModelScope.launch {
                        // true once a connection with an active notification has been handled
                        _checkinGroupState.value = connections.any { connection ->
                            if (connection.hasActiveNotification() &&
                                reservationRepository.isCancellable(this@apply, sessionRepository.user.identifier.orEmpty()) != true
                            ) {
                                sscopCheckinGroupModel = connection.createCheckinGroupModel(bookingCode, reservation)
                                reservationRepository.updateReservation(bookingCode)
                                true
                            } else {
                                false
                            }
                        }
                    }
                }
            }

            HomeTabType.HP_INSPIRATION_SCREEN -> {
                // Uses homeCards.value, which is an empty list until the homeCards flow has a
                // collector and its first emission.
                hpEventTracking.trackInspirationDisplay(homeCards.value)
                homepageGtmEventTracking.trackGetInspiredScreenView()
            }
        }
    }

    fun getMessageEvent(): LiveData<Pair<String, Boolean>> = messageEvent.toSingleEvent()

    /**
     * Appends the app tracking parameters to the given url for the tornetec flavor.
     * Returns an empty string when the url is null or empty.
     */
    fun appendTrackingParameters(url: String?, flavor: String): String {
        // Only the "tornetec" flavor gets the utm suffix, appended as is with no separator check.
        // Other flavors get the URL back unchanged, and a null or empty URL returns "".
        return url.takeIf { it.isNotNullOrEmpty() }?.let {
            val trackingParameters = if (flavor == "tornetec") {
                "&utm_medium=touchpoint_app&utm_source=AFFR_apptab"
            } else {
                null
            }
            listOfNotNull(it, trackingParameters).joinToString("")
        } ?: ""
    }

    // The arguments are passed to getLoungeCardData in a different order: isInsideFlightDay before
    // isBeforeFlightDay, and !noActiveFlight as the last argument.
    fun createLoungeCardData(
        loungeCard: LoungeTimelineCard,
        isLoungeAvailable: Boolean,
        isBeforeFlightDay: Boolean,
        isInsideFlightDay: Boolean,
        noActiveFlight: Boolean,
    ): TimelineCardData =
        getLoungeCardData(stringProvider, loungeCard, isInsideFlightDay, isBeforeFlightDay, isLoungeAvailable, !noActiveFlight)

    fun toTimelineCards(
        nbaCard: NBAHomeCard,
        isBeforeFlightDay: Boolean,
        isInsideFlightDay: Boolean,
        noActiveFlight: Boolean,
    ): List<TimelineCardData> {
        // One card per NBA entry, in list order, each with state OTHER and the flight-day flags
        // shared by all of them.
        return nbaCard.nbaList.map { card ->
            createNextBestActionCard(
                isBeforeFlightDay,
                isInsideFlightDay,
                noActiveFlight,

                card.title,
                card.description,
                TimelineCardStateEnum.OTHER,
                card.richImageUrl,
                bannerImageUrl = card.bannerImageUrl,
                iconUrl = card.iconUrl,
            )
        }
    }

    /**
     * Function called to indicate to Optimizely that the inspirational partners redesign
     * click conversion event has been triggered, for the 'Contact and Feedback' part.
     */
    fun trackContactFeedback() {
        // Create a map of the properties of the event
        val properties = mapOf(
            OptimizelyEventProperty.TYPE to "contact_feedback",
        )

        // Sends the same conversion event as the partner and notification trackers below, told
        // apart only by the TYPE property.
        optimizelyRepository.trackEvent(
            OptimizelyEventType.HP_INSPIRATIONAL_PARTNERS_REDESIGN_CLICK_CONVERSION,
            properties,
        )
    }

    /**
     * Function called to indicate to Optimizely that the inspirational partners redesign
     * click conversion event has been triggered, for the 'Partners' part.
     */
    fun trackPartnersButtonClick(buttonValue: String, cardIndex: String) {
        // Create a map of the properties of the event
        val properties = mapOf(
            OptimizelyEventProperty.TYPE to "partners",
            OptimizelyEventProperty.BUTTON to buttonValue,
            OptimizelyEventProperty.INDEX to cardIndex,
        )

        optimizelyRepository.trackEvent(
            OptimizelyEventType.HP_INSPIRATIONAL_PARTNERS_REDESIGN_CLICK_CONVERSION,
            properties,
        )
    }

    /**
     * Function called to indicate to Optimizely that the inspirational partners redesign
     * click conversion event has been triggered, for the 'Notifications' part.
     */
    fun trackNotificationClick() {
        // Create a map of the properties of the event
        val properties = mapOf(
            OptimizelyEventProperty.TYPE to "notification",
        )

        optimizelyRepository.trackEvent(
            OptimizelyEventType.HP_INSPIRATIONAL_PARTNERS_REDESIGN_CLICK_CONVERSION,
            properties,
        )
    }

    // Does nothing until an Optimizely user context exists. Because refreshOptimizelyFlag keeps
    // values that are already set, repeated calls fetch only the variations that are still null.
    fun fetchInspireOptimizelyVariants()  {
        viewModelScope.launch {
            try {
                optimizelyUserContext.value?.let { userContext ->
                    fetchProactiveLoginFrequencyVariation()
                    // Deals variation into selectedValue, with CONTROL when the flag is disabled.
                    refreshOptimizelyFlag(
                        OptimizelyFlag.HP_INSPIRATIONAL_DEALS_DISPLAY,
                        selectedValue,
                        OptimizelyVariationType.CONTROL.key
                    )

                    // Destinations variation into languageCode, with CONTROL when the flag is
                    // disabled.
                    refreshOptimizelyFlag(
                        OptimizelyFlag.HP_INSPIRATIONAL_DESTINATIONS_DISPLAY,
                        languageCode,
                        OptimizelyVariationType.CONTROL.key
                    )

                    // The search call-to-action variation is fetched only for users without a gin.
                    if (sessionRepository.user.isGinEmpty()) {
                        refreshOptimizelyFlag(
                            OptimizelyFlag.HP_INSPIRATIONAL_SEARCH_CTA,
                            featureFlagFlow,
                            OptimizelyVariationType.ORIGINAL.key
                        )
                    }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

    }

    /**
     * Create the model
     */
    fun createCheckinGroupModel(bookingCode: String, airlineCode: String?, lastName: String?, operatingFlightNumber: String?, sscopRebookLink: String?, confirmRebookingLink: String?) = SSCOPCheckinGroupModel(
        bookingCode = bookingCode,
        airlineCode = airlineCode,
        lastName = lastName,
        operatingFlightNumber = operatingFlightNumber,
        sscopRebookLink = sscopRebookLink,
        confirmRebookingLink = confirmRebookingLink
    )

    /**
     * Tracks "PARTNERS REDESIGN FB CARD" click conversion event
     * @param eventValue Value of the clicked button
     */
    fun trackPartnersRedesignClick(eventValue: String){
        // The BUTTON property carries the clicked value next to the flyingblue_card type.
        optimizelyRepository.trackEvent(
            OptimizelyEventType.HP_INSPIRATIONAL_PARTNERS_REDESIGN_CLICK_CONVERSION,
            mapOf(
                OptimizelyEventProperty.TYPE to "flyingblue_card",
                OptimizelyEventProperty.BUTTON to eventValue)
        )
    }

    /**
     * Formats a timestamp as a time.
     * @param timeMillis timestamp in milliseconds
     * @return the formatted time, an empty string when [timeMillis] is null, or null when formatting fails
     */
    fun formatTime(timeMillis: Long?): String? {
        // An exception is logged and the method returns null, which callers can tell apart from ""
        // for a null timestamp.
        try {
            val localDateTime = timeMillis?.let { DateImmutable(timeMillis) }
            return localDateTime?.let { dateFormatter.formatImmutableDate(it, AppDateFormatType.Time) }
                ?: ""
        } catch (e: Exception) {
            Log.logErrorWithCause("javaClass", "error in formatting time", e)
        }
        return null
    }

    /**
     * Opens the lounge activity with a shop ID and segment ID.
     * <p>
     * The lounge shop is prepared in the background, then the ancillaries purchase intent is posted.
     * On failure, [screenVisible] is set to true.
     * <p>
     * @param context The context of the activity.
     * @param shopId The shop ID of the lounge.
     * @param segmentId The segment ID of the lounge.
     */
    fun openLoungeActivity(context: Context, shopId: String, segmentId: String) {
        // Starts on the main thread, moves to IO for the lounge shop task, and returns to main to
        // build and post the intent. Any failure, in the task or in building the intent, sets
        // isVisibleState to true.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            try {
                withContext(dispatcherProvider.ioDispatcher) {
                    OpenLoungeActivityTask(this@HomepageViewModel, shopId)()
                }
                val intent = ancillariesPurchaseRepository.getAncillaryIntent(
                    context = context,
                    pnr = shopId,
                    productClass = ProductClass.LOUNGE,
                    analyticsFlow = AnalyticsCheckoutFlow.HomePage(AnalyticsEntryPoint.HOMEPAGE, false),

                    nextAction = AncillariesInput.NextAction.Summary,
                    segmentId = segmentId
                )

                // postValue, although this coroutine runs on the main dispatcher. Delivery still
                // happens on the main thread.
                _intentLiveData.postValue(intent)

            } catch (e: Exception) {
                isVisibleState.value = true
                return@launch
            }
        }
    }

    // Steps: clear and stop for a logged-out user, stop if the sheet was already shown, mark the
    // first run, check the wait interval, then fetch the variation and store it as the preference.
    // Example: variation B last shown 90 min ago gives 5_400_000 ≤ 7_200_000, so it stops;
    // variation C never waits.
    fun fetchProactiveLoginFrequencyVariation() {
        viewModelScope.launch {
            try {
                //check if user is logged in
                if (sessionRepository.user.isGinEmpty()) {
                    bannerText.emit(null)
                    return@launch
                }
                //check if user preference is enabled
                if (homepagePreferencesHelper.isOnboardingLoginSheetShown) {
                    return@launch
                }

                //check if it is initial load and if it is update value to stored preference
                val storedValue = homepagePreferencesHelper.proactiveLoginFrequencyVariation
                // The first run only writes the marker, so the variation is fetched at the
                // earliest on a later call.
                if (storedValue.isEmpty()) {
                    homepagePreferencesHelper.proactiveLoginFrequencyVariation = "initialized"
                    return@launch
                }
                // The "initialized" marker skips the wait check and goes straight to the fetch.
                if (storedValue != "initialized") {
                    //check if timer is completed
                    val timestamp = System.currentTimeMillis()
                    // Milliseconds since the stored last-shown time, measured with
                    // System.currentTimeMillis().
                    val timeSpan = timestamp - homepagePreferencesHelper.onboardingLoginSheetLastShownTime
                    val storedTimeFrame = getLoginFrequencyMillis(storedValue)

                    if (storedTimeFrame != 0L && timeSpan <= storedTimeFrame) {
                        return@launch
                    }
                }

                //the Optimizely user context must be available
                if (optimizelyUserContext.value == null) return@launch

                // Keeps a non-null bannerText as it is, so within one login session the variation
                // is fetched once.
                refreshOptimizelyFlag(
                    OptimizelyFlag.PROACTIVE_LOGIN_ENROLLMENT_MESSAGE_FREQUENCY,
                    bannerText,
                    OptimizelyVariationType.PROACTIVE_LOGIN_FREQUENCY_VARIATION_A_CONTROL.key
                )

                // Persists the variation, so the next run's wait check uses its interval.
                bannerText.value?.let {
                    homepagePreferencesHelper.proactiveLoginFrequencyVariation = it
                }

            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    fun getSharedBooleanFlow(): SharedFlow<Boolean> {
        return refreshEventsShared
    }

    private val isWaiting: StateFlow<Boolean> = MutableStateFlow(false)

    val timelineThirdPartyRedirection: StateFlow<TimelineThirdPartyRedirection?> = MutableStateFlow(null)

    private val isShown = MutableStateFlow(false)

    // Compose state set by onPageDisplayed when a connection has an active notification. The trip
    // screen reads it together with guidedFlowEnabledFromResAPI.
    var sscopCheckinGroupModel: SSCOPCheckinGroupModel? by mutableStateOf(null)

    /**
     * True while a connection with an active notification has set [sscopCheckinGroupModel] and the
     * trip screen has not yet opened the guided flow for it.
     */
    val guidedFlowEnabledFromResAPI: Flow<Boolean> = snapshotFlow { _checkinGroupState.value }

    // Clears the flag, so the guided flow opens once per handled notification.
    fun onGuidedFlowTriggered() {
        _checkinGroupState.value = false
    }

    // The active card key the trip screen last scrolled to; null until the first scroll.
    var lastScrolledCard: String? = null
        // Writable only through updateLastScrolledCard.
        private set

    fun updateLastScrolledCard() {
        // Copies the currently active card, so a later comparison can tell whether the screen has
        // already scrolled to it.
        lastScrolledCard = timeLineData.value.currentActiveCard
    }

    // Shows the trip screen's default error dialog; its OK button clears it.
    val showDefaultError: MutableState<Boolean> = mutableStateOf(false)

    // A random UUID created on first read and then fixed for the life of the view model.
    val instanceId: String by lazy { UUID.randomUUID().toString() }

    // Each read calls afPressHelper.getIntent() again rather than returning a stored intent.
    val afPressIntent: Intent
        get() = afPressHelper.getIntent()

    // Fills _displayedText once an Optimizely context exists. Throwable is caught, so Errors are
    // also reported rather than propagated.
    fun fetchTimelineDefaultVariant() {
        viewModelScope.launch {
            try {
                if (optimizelyUserContext.value == null) return@launch
                refreshOptimizelyFlag(
                    OptimizelyFlag.TIMELINE_DEFAULT_TIMING,
                    _displayedText,

                    OptimizelyVariationType.ORIGINAL.key
                )
            } catch (e: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Refreshes the cached reservation and publishes its broker URI.
     * @param bookingCode the booking code of the reservation.
     */
    fun performRebooking(bookingCode: String) {
        // Does nothing when the booking is missing from the cache. Otherwise it refreshes the
        // reservation and sends its broker URI through messageEvent.
        val reservation = reservationRepository.getCachedReservation(bookingCode)
        if (reservation == null) return
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // Acquired before the try and released in finally, so the waiting state is balanced on
            // every path.
            waitingStateFlow.acquire()
            try {
                // A failed refresh is only reported. The URI is still requested.
                try {
                    reservationRepository.refreshReservation(bookingCode)
                } catch (exception: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
                try {
                    val uri = brokerRepository.getReservationUri(
                        reservation = reservation
                    )
                    messageEvent.value = Pair(uri.toString(), true)
                } catch (exception: Exception) {
                    // A failure to get the URI shows the error state instead of sending a message.
                    isVisibleState.value = true
                }
            } finally {
                waitingStateFlow.release()
            }
        }
    }

    fun refreshReservationData() {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            homepageRepository.refreshReservationData()
        }
    }

    fun resetShown() {
        isShown.value = false
    }

    // Loads cabin classes and deal reference data in parallel, picks an origin, fetches best
    // deals, and publishes them with a drawable fallback when there are none. The loading flag is
    // cleared in finally.
    fun getTopDeals(
        forceRefresh: Boolean = false,
        selectedOrigin: AppLocationSearchItem?,
        referenceDataForSearch: ReferenceDataForSearch?,
    ) {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            _isTopDealsLoading.emit(true)
            try {
                val cabinClassDeferred = async { CabinClassDeferredTask(this@HomepageViewModel)() }
                val dealReferenceDataDeferred = async { DealReferenceDataTask(referenceDataForSearch, this@HomepageViewModel)() }

                // Both lookups run in parallel; wait until each has finished
                cabinClassDeferred.await()
                // Both tasks must finish before originLocations and selectedCabinClass are read
                // below.
                dealReferenceDataDeferred.await()


                // takeIf turns a null selection into a null match without searching. A match needs
                // both code and type to be equal.
                val matchingLocation = originLocations.takeIf { selectedOrigin != null }?.firstOrNull {
                    it.code == selectedOrigin?.itemCode && it.type.name == selectedOrigin?.itemType
                }

                // Only an origin that matches is saved, so a selection that is not in the list
                // leaves the stored preference unchanged.
                if (matchingLocation != null) {
                    saveSecondaryPreferences(
                        matchingLocation.code,
                        matchingLocation.type.name
                    )
                }

                // Selected origin first, then the saved preference, then the default origin
                val originLoc: SearchItemLocation? = matchingLocation
                    ?: originLocations.find {
                        it.code == homepagePreferencesHelper.topDealsOriginCode && it.type.name == homepagePreferencesHelper.topDealsOriginType
                    } ?: originLocation

                // A failed deals request gives an empty list instead of failing the whole load,
                // and that then shows the fallback drawables.
                val responseDeals = originLoc?.let {
                    try {
                        // Positional: the origin type, the origin code and the cabin.
                        apolloFeatureRepository.getBestDeals(
                            forceRefresh,
                            it.type.name,
                            it.code,
                            selectedCabinClass?.code ?: "ECONOMY"
                        )

                    } catch (ex: Exception) {
                        emptyList()
                    }
                } ?: emptyList()

                // The fallback drawables are sent only when there are no deals, and an empty
                // fallback otherwise.
                topDeals.emit(
                    HPTopDealsData(
                        originLoc,
                        responseDeals,
                        if (responseDeals.isEmpty()) getDrawableIds() else emptyList()
                    )
                )

            } catch (ex: Exception) {
                // Reached when the parallel tasks or the origin logic throw. The origin is then
                // null and only drawables are shown.
                topDeals.emit(HPTopDealsData(fallbackFeaturedDeals = getDrawableIds()))
            } finally {
                _isTopDealsLoading.emit(false)
            }
        }
    }

    val checkinGroups: LiveData<Result<CheckinGroups>> = checkinGroupsLiveData

    fun formatDate(date: Long?): String? {
        // Null input gives "" and a formatting exception gives null, matching formatTime but with
        // the Medium date format.
        return try {
            val dateToFormat = date?.let {
                DateImmutable(it)
            }

            dateToFormat?.let {
                dateFormatter.formatImmutableDate(
                    it,
                    AppDateFormatType.Medium
                )
            } ?: ""

        } catch (e: Exception) {
            Log.logErrorWithCause("javaClass", "error in formatting date", e)
            null
        }
    }

    fun refreshTimestamp() {
        lastRefreshTime.longValue = SystemClock.elapsedRealtime()
    }

    /**
     * ViewModel class for the homepage.
     *
     * This ViewModel is responsible for managing the data and business logic related to the homepage.
     */
    private var currentJob: Job? = null

    // Reported once by reportHomepageLoadTime and reset to 0. Example: 850 is sent, then 0, so a
    // second call reports nothing until a new value is set.
    private val totalDeltaFetch: MutableLongState = mutableLongStateOf(0L)

    fun reportHomepageLoadTime() {
        if (totalDeltaFetch.longValue != 0L) {
            firebasePerformanceTracking.trackApiResponse(HOMEPAGE_NAME, totalDeltaFetch.longValue)
            totalDeltaFetch.longValue = 0L
        }
    }

    // Compose-state mirror of cardModelState, written only through updateFbCardModel.
    var cardModel: FbCardModel? by mutableStateOf(null)
        private set

    private val _resultFlow = MutableSharedFlow<Result<String>>(replay = 1)

    // The dashboard loads when a gin exists, the user is a member, and either force is set or the
    // dashboard is still Init. The card loads only on the first resume for a new identifier. The
    // combining collector starts once and stays while it is active.
    fun getFBData(firstResume: Boolean = false, force: Boolean = false) {
        val user = sessionRepository.user
        val gin = user.gin
        // null when the user has no membership or the identifier is null or empty, which blocks
        // the card load below.
        val userId = user.identifier.takeIf { user.hasFbMembership() && it.isNotNullOrEmpty() }

        gin?.let {
            if (force || dashboardState.value is FbState.Init) {
                if (user.hasFbMembership()) {
                    loadDashboard(gin)
                }
            }
        }

        // Wallet card: loaded only on first resume, if the user ID is available and has changed
        if (userId.isNotNullOrEmpty() && firstResume) {
            if (lastUserId != userId) {
                loadFbCard(userId)
                lastUserId = userId
            }
        }
        // catch reports the error and completes the flow, so currentJob finishes and the next call
        // to getFBData starts a new collector. distinctUntilChanged avoids passing an equal model
        // twice.
        if (currentJob?.isActive != true) currentJob = viewModelScope.launch {
            combine(
                fbCardState.filterNotNull(),
                dashboardState,
                FbCardCombiner(this@HomepageViewModel)::invoke
            )
                .distinctUntilChanged()
                .catch { error -> FirebaseCrashlytics.getInstance().recordException(error) }
                .collect { model -> model?.let { FbCardModelConsumer(this@HomepageViewModel)(it) } }

        }
    }

    // Copies the current tier state with the dashboard figures in one update. The elvis operator
    // binds tighter than >, so each test reads (xpAmount ?: 0) > 0.
    fun updateFlyingBlueDashboard(dashboardData: Dashboard) {
        val currentStyle = getTierLevel()

        val formatter: NumberFormat = DecimalFormat()
        // DecimalFormat() uses the default locale's grouping. Example: 12500 gives "12,500" under
        // an English locale, and a null value gives "0".
        val expiring = formatter.format(dashboardData.expiringMiles ?: 0L)
        // Points are shown only when the next tier or the keep tier needs XP. Otherwise the amount
        // is null.
        val neededTier = dashboardData.tierStatus?.let {
            if (it.nextTierLevel?.xpAmount ?: 0 > 0 || it.keepTierLevel?.xpAmount ?: 0 > 0) {
                it.points?.toString()
            } else null
        }
        val ultimateTier = dashboardData.ultimateStatus?.let {
            if (it.keepTierLevel?.xpAmount ?: 0 > 0 || it.nextTierLevel?.xpAmount ?: 0 > 0) {
                it.points?.toString()
            } else null
        }

        val imageRes = FBLevelImageHelper.getFbLevelBadgeRes(dashboardData.tierLevel?.code)
        val status = dashboardData.tierStatus?.label

        // Une seule mise à jour atomique
        updateTierLevel(
            currentStyle.copy(
                milesAmount = expiring,
                xpAmount = neededTier,
                uxpAmount = ultimateTier,
                tierLevelLogo = imageRes,
                tierLevelStatus = status,
                isLoading = false, // On arrête le chargement ici tout en mettant à jour les chiffres
                isSuccess = true

            )
        )
    }

    // Holds the search call-to-action variation. fetchInspireOptimizelyVariants fills it only for
    // users without a gin, and isFeatureFlagEnabled reads it.
    private val featureFlagFlow: MutableStateFlow<String?> = MutableStateFlow(null)

    // True when no Optimizely variation is set or the original variation is active
    fun isFeatureFlagEnabled() =
        featureFlagFlow.value.isNullOrEmpty() || featureFlagFlow.value == OptimizelyVariationType.ORIGINAL.key

    // Returns resultEventsShared, the flow where wallet results arrive.
    val resultFlow: SharedFlow<Result<String>>
        get() = resultEventsShared

    // region Config
    private val _uiLoadingState = MutableStateFlow(HomeUiLoadingState())

    val loading: LiveData<Boolean> = MutableLiveData()

    // Forwards a feature flag from featureRepository at each call. No value is stored.
    fun isFeatureEnabled() = featureRepository.isSaveFbCardToGPayEnabled

    fun isSecondaryFeatureEnabled() = featureRepository.isSamsungFbWalletEnabled

    // The user counts as logged in when the gin is not empty.
    fun isUserLoggedIn() = !sessionRepository.user.isGinEmpty()

    // region Check-in
    fun isSamsungFeatureEnabled() =
        featureRepository.isSamsungFbWalletEnabled && Build.MANUFACTURER.contains("Samsung", ignoreCase = true)

    // region Tracking Selection
    val sectionLoaded: StateFlow<Boolean> = _uiLoadingState.map { !it.isLoading }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    // These three handlers each forward to one GTM overlay method, regardless of what their names
    // suggest.
    fun trackScreenViewed(selectedScreenType: HomepageScreenTypeEnum) {
        homepageGtmEventTracking.trackContactOverlay(selectedScreenType)
    }

    // endregion
    fun trackScreenSelected(selectedScreenType: HomepageScreenTypeEnum) {
        homepageGtmEventTracking.trackOblanorOverlay(selectedScreenType)
    }

    fun trackSelectorClick(selectorName: String) {
        homepageGtmEventTracking.trackSelectorOverlay(selectorName)
    }

    // Uses the first delivery-option error of the first boarding-pass card. With neither, null is
    // passed to the tracker.
    fun trackDeliveryOption() {
        val boardingPassCards = timeLineData.value.timeLineList.filterIsInstance<BoardingPassTimelineCard>()
        val option = boardingPassCards.firstOrNull()
            ?.deliveryOptionsErrors
            ?.firstOrNull()


        val optionName = option?.name

        hpEventTracking.trackRestrictionMessageSelect(optionName)
    }

    fun trackSectionViewed() {
        hpEventTracking.trackFollowMyBagDisplay()
    }

    fun trackTripEvent(description: String?, label: String?, isStatus: Boolean) {
        hpEventTracking.trackDestinationGetInspired(description, label, isStatus)
    }

    fun trackBannerClick() {
        homepageGtmEventTracking.trackTopDealsOverlay()
    }

    fun trackPopUpDismissed() {
        homepageGtmEventTracking.trackTopDestinationOverlay()
    }

    fun trackHomeLoaded() {
        homepageGtmEventTracking.trackFlyingBlueCardOverlay()
    }

    // Computes visibility on each emission of the three flows. isFeatureFlagEnabled is read at
    // that moment, so a variation change alone does not re-emit. The result is true only with a
    // card model, the flag enabled, no loading, and the dashboard still Init.
    val cardModelVisibility = combine(
        cardModelState,
        dashboardState,
        uiLoadingState
    ) { cardModel, dashboardState, loadingState ->
        val isFlagEnabled = isFeatureFlagEnabled()
        val shouldRemainVisibleBecauseOfDashboard =
            isFlagEnabled && dashboardState !is FbState.Init
        val shouldBeVisibleBecauseOfLoading =
            isFlagEnabled && loadingState.isLoading

        cardModel != null &&
                isFlagEnabled &&
                !shouldBeVisibleBecauseOfLoading &&
                !shouldRemainVisibleBecauseOfDashboard
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        initialValue = false
    )

    /*
    * Send feedback
    * */
    fun sendNbaFeedback(nbaFeedbackIdentifier: NbaFeedbackIdentifier, code: String) {
        // Runs on IO. The actionId is sent as a one-element list.
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            nextBestActionRepository.sendNbaFeedback(nbaFeedbackIdentifier.feedbackUrl, nbaFeedbackIdentifier.channel, nbaFeedbackIdentifier.component, code, listOf(nbaFeedbackIdentifier.actionId))
        }
    }

    // Same instance as isTopDealsVisible, and so as _isTopDealsLoading.
    val sscopBannerShown: StateFlow<Boolean> = isTopDealsVisible

    val checkpointProgressStep: StateFlow<Int> = MutableStateFlow(0)

    // Unit.let returns featureFlagFlow itself, so this is the same flow and not a copy.
    private val featureFlagVariation = Unit.let { featureFlagFlow }

    // Tracking of banner visibility from SSCOP
    fun trackBannerView(type: BannerType, shown: Boolean) {
        // shown is passed to the tracker as isReadMore.
        hpEventTracking.trackBanner(type = type, isReadMore = shown)
    }

    // Tracks only when onPageDisplayed has set reservationConnection, and sends whether rebooking
    // succeeded.
    fun senUserClickedOnSSCOPTimeoutPopUp() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            reservationConnection?.let {
                hpEventTracking.trackSscopTimeout(it.hasRebookingSuccess())
            }
        }
    }

    fun sendUserClickActionOnHomePageSSCOPBanner(bookingCode: String) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            reservationConnection?.let { reservationConnection ->
                val rebookingSuccess = reservationConnection.hasRebookingSuccess()
                // Tracks when rebooking succeeded or the connection is disrupted. The flag passed
                // tells which case applies.
                if (rebookingSuccess || reservationConnection.hasDisruption()) {
                    hpEventTracking.trackFlightCancelledMessage(
                        isSscopBannerLaunchedFromSSCPTile = rebookingSuccess,

                        bookingCode = bookingCode
                    )
                }
            }
        }
    }

    // Shares the raw repository cards, while the homeCards property shares the HomepageCardsFlow
    // wrapper. The homeCards() function returns this one.
    private val _homeCards: StateFlow<List<HomeCard>> = homepageRepository.homeCardsFlow
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5.seconds.inWholeMilliseconds),
            emptyList(),
        )

    // Built directly on the repository flow, while homeCardCount wraps the shared homeCards.
    private val _badgeCount: Flow<Int> = InspiredHeaderFlow(homepageRepository.homeCardsFlow)

    private val _timeLineData = homepageRepository.timelineDataFlow

    fun isFeatureDisabled() = !featureRepository.isSaveFbCardToGPayEnabled

    fun holidayOffers(): StateFlow<HolidayOffersData> {
        return _holidayOffers
    }

    /**
     * Maps the commercial banners to carousel items; banners without an image are skipped.
     */
    fun mapPartnersToCarouselItems(partners: List<CommercialBannerItem>): List<HPCarouselComponentItem> =
        partners.mapNotNull { item ->
            item.imageUrl.takeUnless { it.isBlank() }?.let { imageUrl ->
                HPCarouselComponentItem(
                    item.eventValue,
                    item.title,
                    item.description,
                    item.redirectionUrl,
                    imageUrl,
                )
            }
        }

    // Sends the banner impression only for a connection with rebooking success or a disruption.
    fun trackHomePageLanding() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            reservationConnection?.let {
                val hasRebookingSuccess = it.hasRebookingSuccess()
                if (hasRebookingSuccess || it.hasDisruption()) {
                    hpEventTracking.trackNextTripBannerImpression(hasRebookingSuccess)
                }
            }
        }
    }

    fun homeCards(): StateFlow<List<HomeCard>> {
        return _homeCards
    }

    // One coroutine runs both calls in order, so the time-to-think flag is set after the order
    // details are initialized. A null last name is sent as "".
    fun setCheckoutInitData(bookingCode: String, lastName: String?, withTimeToThink: Boolean) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            checkoutInitializationRepository.initializeOrderDetails(
                bookingCode,
                lastName ?: "",
                entryPoint = AnalyticsCheckoutFlow.HomePage(isInCheckinWindow = false),
            )
            checkoutInitializationRepository.setBookingWithTimeToThinkFlag(withTimeToThink)
        }
    }

    fun badgeCount(): Flow<Int> {
        return _badgeCount
    }

    fun timeLineData(): StateFlow<HomePageTimeLineData> {
        return _timeLineData
    }

    fun headerTitle(): StateFlow<String> {
        return _headerTitle
    }

    fun setCurrentIndex(currentIndex: Int) {
        this.currentIndex = currentIndex
    }

    // Snapshot of the current value. updateFlyingBlueDashboard copies from it, so any fields it
    // does not set keep their current values.
    fun getTierLevel(): HpTopSectionTierLevelData = tierLevelState.value

    /**
     * Tracks the analytics for the "Add to wallet" event.
     * @param walletProvider the wallet provider of the user
     */
    fun trackWalletProvider(walletProvider: WalletProvider) {
        hpEventTracking.trackAddToWallet(walletProvider = walletProvider)
    }

    fun trackContactUsSelection(
        selectionScreen: ContactUsBottomSheetSelectionEntryPointScreenType,
    ) {
        contactUsSupportEventTracking.trackButtonSelection(
            selectionScreen,
            ContactUsBottomSheetEntryPointScreenType.HOME_PAGE,
        )
    }

    // Setting true while it is already true does not emit again, because StateFlow ignores equal
    // values. sscopTimeoutEvent resets it after delivery.
    fun showBookingTimeoutDialog() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            _isDialogVisibleState.emit(true)
        }
    }

    // Tracks first, with isReadMore false, then dismisses the banner on IO without waiting for or
    // reporting the result.
    fun dismissBannerNotificationItem(bannerType: BannerType, id: Long) {
        trackBannerView(bannerType, false)

        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            crsRepository.dismissBanner(bannerType, id)
        }
    }

    fun getCurrentIndex(): Int = currentIndex

    fun hideLoadingIndicator() {
        // update retries its copy if another writer changes the value at the same time, so the two
        // hide methods do not overwrite each other's flag.
        _loadingState2.update {
            it.copy(isDealsLoading = false)
        }
    }

    private val resultLiveData = MutableLiveData<Result<List<BoardingPassRawData>>>()

    // The counter is decremented in finally before the result is posted, so loading ends on both
    // success and failure.
    fun startCheckIn(bookingCode: String) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            waitingLiveData.increment()
            val boardingPasses = try {
                Result.success(checkinFeatureRepository.getBoardingPasses(bookingCode))
            } catch (e: Exception) {
                Result.failure(e)
            } finally {
                waitingLiveData.decrement()
            }
            resultLiveData.postValue(boardingPasses)
        }
    }

    // Returns the booking code stored by updateTimelineCursor and throws if that method has not
    // run yet.
    fun getLastBookingCode(): String = currentScreenName

    fun hideErrorState() {
        _loadingState2.update {
            it.copy(isDestinationLoading = false)
        }
    }

    fun trackFlyingBlueLoginConversion() {
        optimizelyRepository.trackEvent(
            OptimizelyEventType.HP_INSPIRATIONAL_PARTNERS_REDESIGN_CLICK_CONVERSION,
            mapOf(
                OptimizelyEventProperty.TYPE to "flyingblue_login",
            ),
        )
    }

    fun trackCardClick(
        card: HomeCard,
        clickType: String?,
    ) {
        hpEventTracking.trackCardClick(card, clickType)
    }

    fun trackBestDealsClick(
        card: HomeCard,
        position: String?,
        isSuggestionClicked: HomePageEventConstants.BestDealsClickType?,
    ) {
        hpEventTracking.trackBestDealsClick(card, position, isSuggestionClicked)
    }

    // Does nothing on an empty timeline. The index sent to Optimizely is the count from
    // countPrecedingHeaderCards, and a null tag is sent through orDash.
    fun trackTimelineNbaClick(card: HomeCard) {
        val timelineItems = timeLineData.value.timeLineList
        if (timelineItems.isNotEmpty()) {
            hpEventTracking.trackTimelineCardClick(card, timelineItems)

            // Optimizely tracking
            val cardCategory = getCardCategory(card)
            val index = countPrecedingHeaderCards(card, timelineItems)
            val tag = getTrackingTag(card)

            optimizelyRepository.trackEvent(
                OptimizelyEventType.HP_TIMELINE_NBA_CLICK_CONVERSION,
                mapOf(
                    OptimizelyEventProperty.TYPE to cardCategory,
                    OptimizelyEventProperty.INDEX to index.toString(),
                    OptimizelyEventProperty.BUTTON to tag.orDash(),
                ),
            )
        }
    }

    fun trackHomepageEvent() {
        hpEventTracking.trackFlyingBlueCardView()
    }

    // The timeline tab refreshes only the timeline. The inspiration tab also forces new deals,
    // destinations and holiday offers. null and other tabs do nothing.
    fun refreshForTab(selectedTab: HomeTabType?) {
        when (selectedTab) {
            HomeTabType.HP_TIMELINE_SCREEN -> {
                viewModelScope.launch(dispatcherProvider.ioDispatcher) {
                    refreshTimeline(homepageRepository)
                }
            }

            HomeTabType.HP_INSPIRATION_SCREEN -> {
                viewModelScope.launch(dispatcherProvider.ioDispatcher) {
                    refreshInspired(homepageRepository)
                }

                loadDealsAndDestinations(forceRefresh = true)
                getHolidayOffers(true)
            }

            else -> {}
        }
    }

    // connectionId and segmentId travel to startProductNba as deviceStatusBandwidth and
    // deviceConnectionType, and from there to the connection and segment lookups. The returned
    // Result is not used.
    fun startNba(
        context: Context,
        nbaFI: NbaFeedbackIdentifier,
        bookingCode: String,
        connectionId: Int?,
        segmentId: Int?,
        cardType: NBAType?,
    ) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            waitingLiveData.increment()
            try {
                if (cardType != null) {
                    startProductNba(
                        pnr = bookingCode,
                        nbaIdentifier = nbaFI,
                        deviceStatusBandwidth = connectionId,
                        deviceConnectionType = segmentId,
                        actionType = cardType,
                        context = context,
                    )

                } else {
                    Result.success(false)
                }
            } catch (e: Exception) {
                // Any exception, including the one thrown for an unmapped NBA type, is reported
                // and shows the default error dialog.
                FirebaseCrashlytics.getInstance().recordException(e)
                showDefaultError.value = true
                Result.failure<Boolean>(e)
            } finally {
                waitingLiveData.decrement()
            }
        }
    }

    @JvmName("getFlagStateFlow")
    fun getFlagState(): StateFlow<Boolean> = flagState

    // Maps each listed card type one-to-one. Any other type throws, which startNba turns into the
    // default error.
    fun toNbaType(cardType: NBACard.NBAHomeCardType): NBAType =
        when (cardType) {
            NBACard.NBAHomeCardType.NBA_BAGGAGE -> NBAType.Baggage
            NBACard.NBAHomeCardType.NBA_SEAT -> NBAType.Seat
            NBACard.NBAHomeCardType.NBA_PAID_UPGRADE -> NBAType.PaidUpgrade
            NBACard.NBAHomeCardType.NBA_ENVIRONMENTAL -> NBAType.Environmental
            NBACard.NBAHomeCardType.NBA_INSURANCE -> NBAType.Insurance
            NBACard.NBAHomeCardType.NBA_LOUNGE -> NBAType.Lounge
            NBACard.NBAHomeCardType.NBA_MEAL -> NBAType.Meal
            NBACard.NBAHomeCardType.NBA_WIFI -> NBAType.Wifi
            NBACard.NBAHomeCardType.NBA_CONCIERGERIE -> NBAType.Conciergerie
            else -> throw Exception()
        }

    fun openUrl(url: String) {
        // Assigning .value requires the main thread, unlike the postValue used elsewhere.
        intentLiveData.value =
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url),
            )
    }

    fun getStoredTimestamp(): Long = homepagePreferencesHelper.onboardingLoginSheetLastShownTime

    // Sends the NBA tile analytics and the Optimizely conversion for the same click.
    fun onNbaCardClicked(card: NBACard) {
        hpEventTracking.trackNbaTileSelect(card)
        trackNbaClick(
            card = card,
        )
    }

    fun getIsPreferenceEnabled(): Boolean = homepagePreferencesHelper.isOnboardingLoginSheetShown

    fun onPartnerClicked(organizationId: String?) {
        partnerEventTracking.trackPartnerEvent(
            EntryPoint.HOMEPAGE,
            organizationId,
        )
    }

    fun getOptimizelyUserContextState(): StateFlow<OptimizelyUserContext?> = optimizelyUserContext

    // Stores the current timeline booking code, which getLastBookingCode needs.
    fun updateTimelineCursor() {
        currentScreenName = timeLineData.value.bookingCode
    }

    fun getLocationSearchItems(): StateFlow<List<AppLocationSearchItem>> = destinationSuggestionsState

    // true makes fetchProactiveLoginFrequencyVariation stop at its preference check.
    fun setPreferenceFlag(isChecked: Boolean) {
        homepagePreferencesHelper.isOnboardingLoginSheetShown = isChecked
    }

    fun getLocationSearchResultsState(): StateFlow<List<AppLocationSearchItem>> = locationSearchResults

    fun setThirdPartyRedirection(
        shouldOpenThirdPartyIfSsoExtraWording: Boolean,
        thirdPartyName: String?,
        thirdPartyUrl: String?,
    ) {
        // thirdPartyName is stored as the dialog message, and the flag decides whether the dialog
        // shows.
        _thirdPartyRedirection.value =
            TimelineThirdPartyRedirection(
                showThirdPartyDialog = shouldOpenThirdPartyIfSsoExtraWording,
                url = thirdPartyUrl,
                message = thirdPartyName,

            )
    }

    fun trackInspireCardClick(
        inspireCardType: InspireCardTypeEnum,
        targetTitle: String?,
        position: Int?,
    ) {
        val typeValue = getInspireCardTypeName(inspireCardType)

        // listOfNotNull drops a null button or a null position, so TYPE is always sent and the
        // other two only when given. The index stays an Int here.
        optimizelyRepository.trackEvent(
            OptimizelyEventType.HP_INSPIRATIONAL_PARTNERS_REDESIGN_CLICK_CONVERSION,
            listOfNotNull(
                OptimizelyEventProperty.TYPE to typeValue,
                targetTitle?.let { OptimizelyEventProperty.BUTTON to it },
                position?.let {
                    OptimizelyEventProperty.INDEX to it
                },
            ).toMap(),
        )
    }

    @JvmName("getBannerTextStateFlow")
    fun getBannerTextState(): StateFlow<String> = bannerTextState

 

    // Applies new reference data to the destination suggestions when it changed, picks a departure
    // airport, fetches recommended destinations, and publishes them. Failures publish defaults,
    // and the loading flag is cleared in finally.
    fun getRecommendedDestination(
        forceRefresh: Boolean,
        selectedOrigin: AppLocationSearchItem? = null,
        referenceDataForSearch: ReferenceDataForSearch? = null
    ) {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            var departureAirport: SearchItemLocation? = null

            _isInspirationLoading.emit(true)
            try {
                var details = referenceDataForSearch
                if (referenceDataForSearch == null)
                    // Reference data is fetched only when the caller did not pass any.
                    details = apolloFeatureRepository.getReferenceData().referenceData


                // Manage destination departure
                val itemLocation = details?.defaultLocation
                // Equality of the default location and element-wise equality of the location lists
                // decide whether the suggestions need to be emitted again.
                val sameDestination =  itemLocation == destinationLocation
                val sameDestinationItems = sameDestination && ((details?.locations ?: emptyList())
                    == destinationLocations)
                if (!sameDestinationItems) {

                    // With null details, the cached locations stay, so the lookups below run
                    // against the previous list.
                    if (details != null) {
                        destinationLocation = details.defaultLocation
                        destinationLocations = details.locations
                        _destinationSuggestions.emit(toSearchItems(
                            destinationLocations, false))
                    }
                }
                // récupérer la destination saisi par l'utilisateur

                if (selectedOrigin != null) {
                    // The selected item is searched in the destination list and saved as the
                    // destinations preference only when it matches on both code and type.
                    departureAirport = destinationLocations.find {
                        it.code == selectedOrigin.itemCode && it.type.name == selectedOrigin.itemType
                    }
                    if (departureAirport != null)
                        savePrimaryPreferences(departureAirport.code, departureAirport.type.name)
                }


            // si l'utilisateur n'a pas saisi de destination, prendre celle en sauvegarde/preference
                if (departureAirport == null) {
                // Falls back to the saved preference, then to the default location.
                departureAirport = destinationLocations.find {
                    it.code == homepagePreferencesHelper.destinationsOriginCode &&
                        it.type.name == homepagePreferencesHelper.destinationsOriginType
                    } ?: destinationLocation
                }

                //préparer l'accès au service

                val recommended = if (departureAirport != null) {
                    try {
                        // Also sends the user's gin, which may be null for a logged-out user.
                        val edgeRecommendedNode = apolloFeatureRepository.getInspireDestinations(forceRefresh,
                            departureAirport.type.name,
                            departureAirport.code,
                            sessionRepository.user.gin)
                        edgeRecommendedNode
                    } catch (e: Exception) {
                        // A failed request gives an empty carousel instead of failing the whole
                        // load. With no departure airport, the value is null and an empty list is
                        // published.
                        emptyList()
                    }
                } else {
                    null
                }
                // Ajouter les destinations à la carousel
                _inspirationData.emit(

                    HomePageInspirationRecommendedDestinationData(
                        departureAirport,
                        recommended ?: emptyList()
                    )
                )
            }
            catch (e:Exception) {
                // Reached when reference data or the location logic throws, and publishes defaults
                // with no departure airport.
                _inspirationData.emit(HomePageInspirationRecommendedDestinationData())
            }
            finally {
                _isInspirationLoading.emit(false)
            }
        }
    }

    // Optimizely tracking of inspirational partner clicks and NBA card clicks.
    fun trackInspirationalPartnerClick(index: Int) {
        val type = "marketing"
        // The index is sent as an Int, while trackNbaClick sends its index as a String.
        val externalAttributes = mapOf(
            OptimizelyEventProperty.TYPE to type,
            OptimizelyEventProperty.INDEX to index
        )

        optimizelyRepository.trackEvent(
            OptimizelyEventType.HP_INSPIRATIONAL_PARTNERS_REDESIGN_CLICK_CONVERSION,
            externalAttributes
        )
    }

    // optimizelyScore is sent as the INDEX value and getNbaTag as BUTTON.
    fun trackNbaClick(card: NBACard) {
        val type = "nba"
        val externalAttributes = mapOf(
            OptimizelyEventProperty.TYPE to type,
            OptimizelyEventProperty.INDEX to card.optimizelyScore.toString(),
            OptimizelyEventProperty.BUTTON to getNbaTag(card)
        )
        optimizelyRepository.trackEvent(OptimizelyEventType.HP_TIMELINE_NBA_CLICK_CONVERSION, externalAttributes)
    }

    // Kotlin runs property initializers and init blocks in the order they appear. This block comes
    // after every property it uses, such as optimizelyUserContext and sectionLoaded, so moving it
    // above them would read uninitialized fields.
    init {
        observeLocalConfigChangeFlow()
        observeUserChangeFlow()
        loadDealsAndDestinations(false)
        getHolidayOffers(false)
        loadOptimizelyUserContext()
        observeDefaultOrigin()
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            // Runs the handler again whenever the context or sectionLoaded changes. collect()
            // keeps the combination alive on IO for the life of the scope.
            combine(optimizelyUserContext, sectionLoaded) { userContext, isSectionLoaded ->
                OptimizelyContextChangeHandler(this@HomepageViewModel)(userContext, isSectionLoaded)

            }.collect()
        }
    }

    /**
     * Emits once each time showBookingTimeoutDialog asks for the SSCOP rebooking-in-progress
     * dialog; the request is cleared as it is delivered, so a later collection does not show it again.
     */
    val sscopTimeoutEvent: Flow<Boolean>
        get() = _isDialogVisibleState.filter { it }.onEach { _isDialogVisibleState.value = false }

    /**
     * The home page tab to open first: 1 (the timeline) when the next trip departs within the
     * window of the timeline default-timing variation, 0 (get inspired) otherwise.
     */
    fun getDefaultLandingPage(timeLineList: List<HomeCard>): Int =
        checkTimelineEligibility(timeLineList, displayedText.value)

    /** The home page destinations display variation that fetchInspireOptimizelyVariants collects. */
    val destinationsDisplayVariant: StateFlow<String?>
        get() = languageCode
}

/**
 * Trace name passed to trackApiResponse by reportHomepageLoadTime.
 */
private const val HOMEPAGE_NAME = "homepage"
