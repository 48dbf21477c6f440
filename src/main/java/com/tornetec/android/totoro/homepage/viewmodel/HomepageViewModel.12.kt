package com.tornetec.android.totoro.homepage.viewmodel

import android.os.Build
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.performance.FirebasePerformanceTracking
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.flyingblue.IFlyingBlueRepository
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.nba.model.NbaFeedbackIdentifier
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.extension.hasDisruption
import com.garneren.mobile.android.cul.reservation.extension.hasRebookingSuccess
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.homepage.HomepageRepository
import com.garneren.mobile.android.homepage.model.BoardingPassTimelineCard
import com.garneren.mobile.android.homepage.model.HomePageTimeLineData
import com.garneren.mobile.android.travelapi.crs.ICRSRepository
import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.ui.base.util.helpers.FBLevelImageHelper
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbCardModel
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbState
import com.tornetec.android.totoro.homepage.analytics.HPEventTracking
import com.tornetec.android.totoro.homepage.analytics.HomepageGTMEventTracking
import com.tornetec.android.totoro.homepage.analytics.enum_.HomepageScreenTypeEnum
import com.tornetec.android.totoro.homepage.model.HPTopDealsData
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import java.text.DecimalFormat
import java.text.NumberFormat
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

private const val HOMEPAGE_NAME = "homepage"

/**
 * ViewModel class for the homepage.
 *
 * This ViewModel is responsible for managing the data and business logic related to the homepage.
 */
class HomepageViewModel(
    private val stringProvider: StringProvider,
    private val dateFormatter: AppDateFormatter,
    private val featureRepository: IFeatureRepository,
    private val sessionRepository: ISessionRepository,
    private val homepageRepository: HomepageRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val nextBestActionRepository: INextBestActionRepository,
    private val brokerRepository: IBrokerRepository,
    private val flyingBlueRepository: IFlyingBlueRepository,
    private val crsRepository: ICRSRepository,
    private val contextRepository: IContextRepository,
    private val contactUsSupportEventTracking: ContactUsSupportEventTracking,
    private val hpEventTracking: HPEventTracking,
    private val homepageGtmEventTracking: HomepageGTMEventTracking,
    private val partnerEventTracking: PartnerEventTracking,
    private val afPressHelper: AfPressHelper,
    private val firebasePerformanceTracking: FirebasePerformanceTracking,
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    private var currentJob: Job? = null
    private var lastUserId: String? = null
    private val totalDeltaFetch: MutableLongState = mutableLongStateOf(0L)

    // region UI – Dialogs & popups
    val isDialogVisibleState: MutableState<Boolean> = mutableStateOf(true)
    // endregion

    fun reportHomepageLoadTime() {
        // Zero means no fetch time is pending. Resetting to zero after sending makes each
        // accumulated duration reported at most once, and repeated calls with nothing new send
        // nothing.
        if (totalDeltaFetch.longValue != 0L) {
            firebasePerformanceTracking.trackApiResponse(HOMEPAGE_NAME, totalDeltaFetch.longValue)
            totalDeltaFetch.longValue = 0L
        }
    }

    // region Flying Blue
    private var dashboardState: MutableStateFlow<FbState<Dashboard>> = MutableStateFlow(FbState.Init)

    var cardModel: FbCardModel? by mutableStateOf(null)
        private set

    /**
     * replay = 1 keeps the latest result, so a collector that subscribes after it was emitted
     * still receives it.
     */
    private val _resultFlow = MutableSharedFlow<Result<String>>(replay = 1)
    private val resultEventsShared = _resultFlow.asSharedFlow()

    // Error
    private val messageEvent = MutableLiveData<Pair<String, Boolean>>()

    /**
     * Refreshes Flying Blue data if necessary.
     *
     * This function checks if the user has Flying Blue membership and if the user ID has changed.
     * If so, it triggers a refresh of the dashboard and card data.
     */

    fun getFBData(firstResume: Boolean = false, force: Boolean = false) {
        val user = sessionRepository.user
        val gin = user.gin
        // Null unless the user has Flying Blue membership and a non-empty identifier, so the
        // wallet-card branch below never runs for non-members.
        val userId = user.identifier.takeIf { user.hasFbMembership() && it.isNotNullOrEmpty() }

        gin?.let {
            // Without force, the dashboard is loaded only while its state is still Init, so later
            // resumes do not reload it. A null gin or a missing membership skips the load even
            // when forced.
            if (force || dashboardState.value is FbState.Init) {
                if (user.hasFbMembership()) {
                    loadDashboard(gin)
                }
            }
        }

        // Wallet card: loaded only on first resume, if the user ID is available and has changed
        if (userId.isNotNullOrEmpty() && firstResume) {
            // Remembering the last user ID avoids reloading the card for the same user. A
            // different identifier, such as after switching account, triggers a new load.
            if (lastUserId != userId) {
                loadFbCard(userId)
                lastUserId = userId
            }
        }
        // The collection lives in viewModelScope and is cancelled when the ViewModel is cleared.
        // Upstream errors go to fbDataErrorHandler rather than ending the scope.
        viewModelScope.launch {
            combine(
                cardModelState,
                dashboardState,
                fbDataTransform(this@HomepageViewModel)
            )
                .distinctUntilChanged()
                .catch { error -> fbDataErrorHandler(this@HomepageViewModel)  }
                .collect()
        }
    }

    fun onDashboardUpdated(dashboardData: Dashboard) {
        val currentStyle = getTierLevel()

        // DecimalFormat() uses the default locale pattern, so in an English locale 12345 expiring
        // miles becomes "12,345". Null miles are shown as "0".
        val formatter: NumberFormat = DecimalFormat()
        val expiring = formatter.format(dashboardData.expiringMiles ?: 0L)
        val neededTier = dashboardData.tierStatus?.let {
            // Elvis binds tighter than >, so a null level counts as 0 and fails the check. Points
            // are shown only when a next or keep tier level is above zero; otherwise neededTier is
            // null.
            if (it.nextTierLevel?.value ?: 0 > 0 || it.keepTierLevel?.value ?: 0 > 0) {
                it.points?.toString()
            } else null
        }
        val ultimateTier = dashboardData.ultimateStatus?.let {
            if (it.keepTierLevel?.value ?: 0 > 0 || it.nextTierLevel?.value ?: 0 > 0) {
                it.points?.toString()
            } else null
        }

        // A null tier level code is passed through unchanged to the badge lookup.
        val imageRes = FBLevelImageHelper.getFbLevelBadgeRes(dashboardData.tierLevel?.code)
        val status = dashboardData.tierStatus?.label

        // Une seule mise à jour atomique
        updateTierLevel(
            currentStyle.copy(
                expiringPoints = expiring,
                neededTier = neededTier,
                ultimateTier = ultimateTier,
                tierLevelImageRes = imageRes,
                tierLevelStatusText = status,
                isDashboardLoading = false, // On arrête le chargement ici tout en mettant à jour les chiffres
                showTierDetails = true
            )
        )
    }
    // endregion

    private val featureFlagFlow: StateFlow<String?> = MutableStateFlow(null)

    // True when no Optimizely variation is set or the original variation is active
    fun isFeatureFlagEnabled() =
        featureFlagFlow.value.isNullOrEmpty() || featureFlagFlow.value == OptimizelyVariationType.ORIGINAL.value

    val resultFlow: SharedFlow<Result<String>>
        get() = resultEventsShared

    // region Config
    private val _uiLoadingState = MutableStateFlow(HomeUiLoadingState())
    val uiLoadingState: StateFlow<HomeUiLoadingState> = _uiLoadingState


    val loading: LiveData<Boolean> = MutableLiveData()

    fun isFeatureEnabled() = featureRepository.isFeatureEnabled()

    fun isSecondaryFeatureEnabled() = featureRepository.isSecondaryFeatureEnabled()

    fun isUserLoggedIn() = sessionRepository.user.isLoggedIn
    // endregion

    // region Check-in
    fun isSamsungFeatureEnabled() =
        featureRepository.isSamsungEnabled() && Build.MANUFACTURER.contains("Samsung", ignoreCase = true)
    // endregion

    // region Top deals
    private val topDealsState: StateFlow<HPTopDealsData> = combine(
        homepageRepository.banner.map { it },
        featureRepository.getIsEnabledFlow().map { it }
    ) { banner, flag ->
        HPTopDealsData(
            banner = if (flag) banner else null,
            isFlagEnabled = flag
        )
    }.catch {
        // On any upstream error, the state falls back to flag disabled with no banner. A banner is
        // also dropped whenever the flag is off, even if the repository has one.
        emit(HPTopDealsData(isFlagEnabled = false, banner = null))
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = HPTopDealsData(isFlagEnabled = false, banner = null)
    )
    // endregion

    val topDeals: StateFlow<HPTopDealsData>
        get() = topDealsState


    // region Tracking Selection
    val sectionLoaded: StateFlow<Boolean> = _uiLoadingState.map { it.isHolidayOffersLoaded }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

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

    // region Time line
    private val timeLineData: StateFlow<HomePageTimeLineData> = homepageRepository.timelineData
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5_000),
                homepageRepository.timelineData.value
            )

    fun trackDeliveryOption() {
        // Only the first boarding pass card's first delivery option error is tracked. With no card
        // or no error, a null name is sent.
        val boardingPassCards = timeLineData.value.timeLineList.filterIsInstance<BoardingPassTimelineCard>()
        val option = boardingPassCards.firstOrNull()
            ?.deliveryOptionsError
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
    // endregion

    fun trackBannerClick() {
        homepageGtmEventTracking.trackTopDealsOverlay()
    }
    fun trackPopUpDismissed() {
        homepageGtmEventTracking.trackTopDestinationOverlay()
    }
    fun trackHomeLoaded() {
        homepageGtmEventTracking.trackFlyingBlueCardOverlay()
    }

    /**
     * The card shows when a card model exists and the flag is on, unless trips or CTA are loading
     * or a dashboard load has started. It also shows when the stopover check or the checkpoint
     * rule passes. The upstream stays active for 5 seconds after the last subscriber leaves, so a
     * brief configuration change does not restart it.
     */
    val cardModelVisibility = combine(
        cardModelState,
        dashboardState,
        stopoverFlow,
        fbStateStopover,
        isFlagEnabledFlow(),
        dashboardStateStopover,
        hasCheckpointProgressFlow(),
        uiLoadingState
    ) { values ->
        val cardModel = values[0] as FbCardModel?
        val dashboard = values[1] as FbState<Dashboard>?
        val hasStopover = values[2] as Boolean
        val stopoverState = values[3] as FbState<Stopover>?
        val isFlagEnabled = isFlagEnabledFlow().value
        val dashboardState = values[5] as FbState<Dashboard>?
        val hasCheckpointProgress = values[6] as Boolean
        val loadingState = uiLoadingState.value
        val checkpointProgress = uiLoadingState.value.images[HomepageImages.HERO]

        val shouldShowBecauseOfStopover =
            checkFbAndStopoverState(dashboard, hasStopover, stopoverState, isFlagEnabled)
        // Any dashboard state other than Init counts here, including loading and error states, and
        // it hides the card-model branch below.
        val shouldRemainVisibleBecauseOfDashboard =
            isFlagEnabled && dashboardState != null && dashboardState !is FbState.Init
        val shouldBeVisibleBecauseOfLoading =
            isFlagEnabled && (loadingState.tripLoaded || loadingState.isCTALoading)
        // Checkpoint progress shows only when nothing is loading and the HERO image entry is
        // present.
        val shouldBeVisibleBecauseOfCheckpointProgress =
            isFlagEnabled && hasCheckpointProgress && !shouldBeVisibleBecauseOfLoading && checkpointProgress != null

        (cardModel != null &&
                isFlagEnabled &&
                !shouldBeVisibleBecauseOfLoading &&
                !shouldRemainVisibleBecauseOfDashboard) || shouldShowBecauseOfStopover || shouldBeVisibleBecauseOfCheckpointProgress
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        initialValue = false
    )

    /*
    * Send feedback
    * */
    fun sendNbaFeedback(nbaFeedbackIdentifier: NbaFeedbackIdentifier, code: String) {
        // The feedback call runs on the IO dispatcher and sends the single action ID as a
        // one-element list.
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            nextBestActionRepository.sendNbaFeedback(nbaFeedbackIdentifier.feedbackUrl, nbaFeedbackIdentifier.channel, nbaFeedbackIdentifier.component, code, listOf(nbaFeedbackIdentifier.actionId))
        }
    }

    val sscopBannerShown: StateFlow<Boolean> = isTopDealsVisible

    val checkpointProgressStep: StateFlow<Int> = MutableStateFlow(0)

    private val featureFlagVariation = Unit.let { featureFlagFlow }

    val stopover: StateFlow<Stopover?> = MutableStateFlow(null)

    // Tracking of banner visibility from SSCOP
    fun trackBannerView(type: BannerType, shown: Boolean) {
        hpEventTracking.trackBanner(bannerType = type, alreadyShown = shown)
    }

    fun senUserClickedOnSSCOPTimeoutPopUp() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // No tracking happens when there is no reservation connection.
            getReservationConnection()?.let {
                hpEventTracking.trackSscopTimeout(it.hasRebookingSuccess())
            }
        }
    }

    fun sendUserClickActionOnHomePageSSCOPBanner(bookingCode: String) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            getReservationConnection()?.let { reservationConnection ->
                val rebookingSuccess = reservationConnection.hasRebookingSuccess()
                // The cancellation message is tracked only when a rebooking succeeded or the
                // reservation has a disruption; otherwise nothing is sent.
                if (rebookingSuccess || reservationConnection.hasDisruption()) {
                    hpEventTracking.trackFlightCancelledMessage(
                        hasRebookingSuccess = rebookingSuccess,
                        bookingCode = bookingCode
                    )
                }
            }
        }
    }
}
