package com.tornetec.android.totoro.homepage.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.nba.model.NbaFeedbackIdentifier
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.homepage.HomepageRepository
import com.garneren.mobile.android.homepage.enum_.HomeTabType
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.HomePageTimeLineData
import com.garneren.mobile.android.homepage.model.NBACard
import com.garneren.mobile.android.travelapi.flyingblue.entity.FBCard
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbState
import com.tornetec.android.totoro.homepage.analytics.HPEventTracking
import com.tornetec.android.totoro.homepage.analytics.HomepageGTMEventTracking
import com.tornetec.android.totoro.homepage.analytics.constant.HomePageEventConstants
import com.tornetec.android.totoro.homepage.enums.InspireCardTypeEnum
import com.tornetec.android.totoro.homepage.extensions.countPrecedingHeaderCards
import com.tornetec.android.totoro.homepage.extensions.getCardCategory
import com.tornetec.android.totoro.homepage.extensions.getTrackingTag
import com.tornetec.android.totoro.homepage.model.TimelineThirdPartyRedirection
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.partners.model.EntryPoint
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import com.optimizely.ab.OptimizelyUserContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class HomepageViewModel : ViewModel() {
    private val stringProvider: StringProvider
    private val appDateFormatter: AppDateFormatter
    private val sessionRepository: ISessionRepository
    private val homepageRepository: HomepageRepository
    private val checkinFeatureRepository: ICheckinFeatureRepository
    private val brokerRepository: IBrokerRepository
    private val hpEventTracking: HPEventTracking
    private val homepageGtmEventTracking: HomepageGTMEventTracking
    private val partnerEventTracking: PartnerEventTracking
    private val afPressHelper: AfPressHelper
    private val optimizelyRepository: IOptimizelyRepository
    private val homepagePreferencesHelper: HomepagePreferencesHelper
    private val dispatcherProvider: DispatcherProvider
    private val timeLineData: StateFlow<HomePageTimeLineData>
    private val intentLiveData: MutableLiveData<Intent>
    private val flagState: StateFlow<Boolean>
    private val fbCardState: MutableStateFlow<FbState<FBCard>>
    private val tierLevelState: MutableState<*>
    private val thirdPartyRedirection: MutableStateFlow<TimelineThirdPartyRedirection>
    private val checkinGroupsLiveData: MutableLiveData<Result<CheckinGroups>>
    private val locationSearchResults: StateFlow<List<AppLocationSearchItem>>
    private val destinationSuggestionsState: StateFlow<List<AppLocationSearchItem>>
    private val optimizelyUserContext: MutableStateFlow<OptimizelyUserContext>
    val headerTitle2: StateFlow<String>
    private val bannerTextState: StateFlow<String>
    private var currentScreenName: String
    private var lastUserId: String?
    private var fbCardJob: Job?
    private var currentIndex: Int
    /**
     * This shares its event type with trackInspireCardClick; only the TYPE value of
     * "flyingblue_login" tells the two apart.
     */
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

    fun trackTimelineNbaClick(card: HomeCard) {
        val timelineItems = timeLineData.value.timeLineList
        // With an empty timeline nothing is tracked, neither the analytics click nor the
        // Optimizely conversion.
        if (timelineItems.isNotEmpty()) {
            hpEventTracking.trackTimelineCardClick(card, timelineItems)

            // Optimizely tracking
            val cardCategory = card.getCardCategory()
            // INDEX is computed against the current timeline list and sent as a string.
            val index = card.countPrecedingHeaderCards(timelineItems)
            val tag = card.getTrackingTag()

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

    /**
     * Only the booking and timeline tabs trigger a refresh; null or any other tab does nothing.
     */
    fun refreshForTab(selectedTab: HomeTabType?) {
        when (selectedTab) {
            HomeTabType.BOOKING -> {
                viewModelScope.launch(dispatcherProvider.ioDispatcher) {
                    homepageRepository.startRefreshOne()
                }
            }

            HomeTabType.TIMELINE -> {
                // This repository refresh runs on the IO dispatcher and is not awaited. The
                // location, content and timeline refreshes below start right away, with no
                // ordering between them and it.
                viewModelScope.launch(dispatcherProvider.ioDispatcher) {
                    homepageRepository.startRefreshTwo()
                }

                refreshLocationSearchResults(
                    forceRefresh = true,
                )
                refreshLocationSuggestions(forceRefresh = true)
                refreshContent(true)
                refreshTimeline(forceRefresh = true)
            }

            else -> {}
        }
    }

    fun startNba(
        context: Context,
        nbaFI: NbaFeedbackIdentifier,
        bookingCode: String,
        connectionId: Int?,
        segmentId: Int?,
        cardType: NBAType?,
    ) {
        // The waiting indicator is started and stopped in the same coroutine; the finally block
        // stops it whether feedback submission succeeds, throws or is cancelled. The immediate
        // main dispatcher starts the indicator without waiting for a later frame when already on
        // the main thread.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            getWaitingLiveData().start()
            try {
                // With no card type there is nothing to submit, so no feedback call is made.
                if (cardType != null) {
                    submitNbaFeedback(
                        bookingCode = bookingCode,
                        nbaFI = nbaFI,
                        nbaConnectionId = connectionId,
                        nbaSegmentId = segmentId,
                        nbaType = cardType,
                        context = context,
                    )
                } else {
                    Result.success(false)
                }
            } catch (e: Exception) {
                Result.failure<Boolean>(e)
            } finally {
                getWaitingLiveData().stop()
            }
        }
    }

    fun getFlagState(): StateFlow<Boolean> = flagState

    /**
     * Only these nine card types map to an NBAType; any other value throws, so callers must filter
     * card types first.
     */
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
        // LiveData.value must be set on the main thread. The URL is wrapped as given; Uri.parse
        // does not check that it is well formed.
        intentLiveData.value =
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url),
            )
    }

    /**
     * The timestamp is read from homepagePreferencesHelper and is not set anywhere in this class.
     */
    fun getStoredTimestamp(): Long = homepagePreferencesHelper.onboardingLoginSheetLastShownTime

    /**
     * A click records two events, the tile selection first and then the NBA click.
     */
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

    fun getOptimizelyUserContextState(): StateFlow<OptimizelyUserContext> = optimizelyUserContext

    fun updateTimelineCursor() {
        currentScreenName = timeLineData.value.bookingCode
    }

    fun getLocationSearchItems(): StateFlow<List<AppLocationSearchItem>> = destinationSuggestionsState

    /**
     * This writes the same preference that getIsPreferenceEnabled reads.
     */
    fun setPreferenceFlag(isChecked: Boolean) {
        homepagePreferencesHelper.isOnboardingLoginSheetShown = isChecked
    }

    fun getLocationSearchResultsState(): StateFlow<List<AppLocationSearchItem>> = locationSearchResults

    fun setThirdPartyRedirection(
        shouldOpenThirdPartyIfSsoExtraWording: Boolean,
        thirdPartyName: String?,
        thirdPartyUrl: String?,
    ) {
        thirdPartyRedirection.value =
            TimelineThirdPartyRedirection(
                shouldOpenThirdPartyIfSsoExtraWording = shouldOpenThirdPartyIfSsoExtraWording,
                thirdPartyName = thirdPartyName,
                thirdPartyUrl = thirdPartyUrl,
            )
    }

    fun trackInspireCardClick(
        inspireCardType: InspireCardTypeEnum,
        targetTitle: String?,
        position: Int?,
    ) {
        val typeValue = getInspireCardOptimizelyType(inspireCardType)

        optimizelyRepository.trackEvent(
            OptimizelyEventType.HP_INSPIRATIONAL_PARTNERS_REDESIGN_CLICK_CONVERSION,
            listOfNotNull(
                OptimizelyEventProperty.TYPE to typeValue,
                targetTitle?.let { OptimizelyEventProperty.BUTTON to it },
                position?.let {
                    // Unlike the timeline NBA event, INDEX is passed here as an Int, not a string.
                    OptimizelyEventProperty.INDEX to it
                },
            ).toMap(),
        )
    }

    fun getBannerTextState(): StateFlow<String> = bannerTextState
}
