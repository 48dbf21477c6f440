package com.tornetec.android.totoro.homepage.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.apolloclient.model.homepage.CommercialBannerItem
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.flyingblue.IFlyingBlueRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.extension.hasDisruption
import com.garneren.mobile.android.cul.reservation.extension.hasRebookingSuccess
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.homepage.HomepageRepository
import com.garneren.mobile.android.homepage.model.HPCarouselComponentItem
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.HomePageTimeLineData
import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType
import com.garneren.mobile.android.walletapi.internal.callable.WalletProvider
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetEntryPointScreenType
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetSelectionEntryPointScreenType
import com.tornetec.android.totoro.homepage.analytics.HPEventTracking
import com.tornetec.android.totoro.homepage.analytics.HomepageGTMEventTracking
import com.tornetec.android.totoro.homepage.model.HolidayOffersData
import com.tornetec.android.totoro.homepage.model.HpTopSectionTierLevelData
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

@Suppress("TooManyFunctions")
class HomepageViewModel(
    private val stringProvider: StringProvider,
    private val dateFormatter: AppDateFormatter,
    private val featureRepository: IFeatureRepository,
    private val sessionRepository: ISessionRepository,
    private val homepageRepository: HomepageRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val brokerRepository: IBrokerRepository,
    private val flyingBlueRepository: IFlyingBlueRepository,
    private val contactUsSupportEventTracking: ContactUsSupportEventTracking,
    private val hpEventTracking: HPEventTracking,
    private val homepageGtmEventTracking: HomepageGTMEventTracking,
    private val partnerEventTracking: PartnerEventTracking,
    private val afPressHelper: AfPressHelper,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {
    /**
     * This is held only in memory and starts at 0 in every new instance of this ViewModel.
     */
    private var currentIndex: Int = 0

    private var currentScreenName = ""

    private val _loadingState = MutableStateFlow(HomeUiLoadingState())

    /**
     * The upstream stays collected for 5 seconds after the last subscriber leaves, so a brief
     * unsubscribe such as a configuration change does not restart it. Collectors see an empty list
     * until the first emission.
     */
    private val _homeCards: StateFlow<List<HomeCard>> = homepageRepository.homeCards
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5.seconds.inWholeMilliseconds),
            emptyList(),
        )

    private val _badgeCount: Flow<Int> = homepageRepository.timelineBadgeCount

    /**
     * The flow is seeded with the repository's current timeline state. A new collector then gets
     * that state at once instead of waiting for the mapped flow to emit.
     */
    private val _timeLineData = homepageRepository.timeLineEvent
        .map { reservationData ->
            HomePageMapper.updateTimeLineData(reservationData, dateFormatter, stringProvider)
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5.seconds.inWholeMilliseconds),
            homepageRepository.timeLineDataState.value,
        )

    private val isVisibleState: MutableState<Boolean> = mutableStateOf(false)

    private val tierLevelState: MutableState<HpTopSectionTierLevelData> = mutableStateOf(HpTopSectionTierLevelData())

    private val _holidayOffers: StateFlow<HolidayOffersData> = homepageRepository.holidayOffers

    private val _headerTitle: StateFlow<String> = homepageRepository.headerTitle

    fun isFeatureDisabled() = !featureRepository.isFeatureEnabled()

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

    fun trackHomePageLanding() {
        // Runs immediately when already on the main thread. With no reservationConnection nothing
        // is tracked; the impression fires only on a rebooking success or a disruption.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            reservationConnection?.let {
                val hasRebookingSuccess = it.hasRebookingSuccess()
                if (hasRebookingSuccess || it.hasDisruption()) {
                    // The flag tells the tracker which of the two cases applies; a disruption
                    // alone reports false.
                    hpEventTracking.trackNextTripBannerImpression(hasRebookingSuccess)
                }
            }
        }
    }

    fun homeCards(): StateFlow<List<HomeCard>> {
        return _homeCards
    }

    fun setCheckoutInitData(bookingCode: String, lastName: String?, withTimeToThink: Boolean) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            checkoutInitializationRepository.initCheckout(
                bookingCode,
                lastName ?: "",
                analyticsCheckoutFlow = AnalyticsCheckoutFlow.HomePage(isTimeToThink = false),
            )
            // This runs only after initCheckout has returned, because both calls are sequential in
            // one coroutine.
            checkoutInitializationRepository.setWithTimeToThink(withTimeToThink)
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

    fun showBookingTimeoutDialog() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // emit is a suspend call, so it has to run inside a coroutine.
            _isBannerVisible.emit(true)
        }
    }

    fun dismissBannerNotificationItem(bannerType: BannerType, id: Long) {
        // Tracking happens synchronously on the caller's thread, before the dismissal is launched.
        trackBannerView(bannerType, false)

        // Dismissal runs on the IO dispatcher, and nothing waits for it to finish.
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            crsRepository.dismissBanner(bannerType, id)
        }
    }

    fun getCurrentIndex(): Int = currentIndex

    fun hideLoadingIndicator() {
        // update applies the copy atomically. Only the deals flag changes, and every other loading
        // field is kept.
        _loadingState.update {
            it.copy(isDealsLoading = false)
        }
    }

    fun startCheckIn(bookingCode: String) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            waitingLiveData.startWaiting()
            // Any exception from fetching boarding passes is wrapped into a failed Result rather
            // than thrown, so the result is always delivered.
            val boardingPasses = try {
                Result.success(checkinFeatureRepository.getBoardingPasses(bookingCode))
            } catch (e: Exception) {
                Result.failure(e)
            } finally {
                waitingLiveData.stopWaiting()
            }
            resultLiveData.p(boardingPasses)
        }
    }

    fun getLastBookingCode(): String = currentScreenName

    fun hideErrorState() {
        // Only the destination flag is cleared, and other loading fields stay as they were.
        _loadingState.update {
            it.copy(isDestinationLoading = false)
        }
    }
}
