package com.tornetec.android.totoro.homepage.viewmodel

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.livedata.WaitingLiveData
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.helper.createHelperData
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.flyingblue.IFlyingBlueRepository
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.nba.model.NbaFeedbackIdentifier
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.homepage.HomepageRepository
import com.garneren.mobile.android.travelapi.crs.ICRSRepository
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.travelapi.reservation.enums.ResItineraryType
import com.garneren.mobile.android.travelapi.reservation.model.SSCOPCheckinGroupModel
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbState
import com.tornetec.android.totoro.homepage.analytics.HPEventTracking
import com.tornetec.android.totoro.homepage.analytics.HomepageGTMEventTracking
import com.tornetec.android.totoro.homepage.enums.InspireCardTypeEnum
import com.tornetec.android.totoro.homepage.model.HomePageInspirationRecommendedDestinationData
import com.tornetec.android.totoro.homepage.model.HpTopSectionTierLevelData
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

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
    private val afPressHelper: AfPressHelper,
    private val apolloFeatureRepository: IApolloFeatureRepository,
    private val checkoutInitializationRepository: ICheckoutInitializationRepository,
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel() {

    private val isInspirationLoading = MutableStateFlow(false)
    private val countryCode = MutableStateFlow("")
    private val intentLiveData = MutableLiveData<Intent>()
    private val tierLevelState = mutableStateOf(HpTopSectionTierLevelData())
    private val messageEvent = MutableLiveData<Pair<String, Boolean>>()
    private val selectedOrigin = MutableStateFlow("")
    private val waitingLiveData = WaitingLiveData()
    private val isVisibleState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * lateinit means any read before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var dashboardState: MutableStateFlow<FbState<Dashboard>>
    /**
     * A SharedFlow with no replay or buffer drops values emitted while nobody collects.
     */
    private val resultEvent = MutableSharedFlow<Result<String>>()
    private val recommendedDestinationData =
        MutableStateFlow(HomePageInspirationRecommendedDestinationData())
    /**
     * Like resultEvent, visibility events emitted with no active collector are lost.
     */
    private val visibilityEvent = MutableSharedFlow<Boolean>()

    private fun observeLocalConfigChangeFlow() {
        // Set up flow collection in ViewModel
        viewModelScope.launch {
            contextRepository.getLocaleConfigFlow()
                .drop(1)
                .collect(LocalConfigChangeCollector(this@HomepageViewModel))
        }
    }

    private fun updateTierLevel(data: HpTopSectionTierLevelData) {
        tierLevelState.value = data
    }

    private fun observeUserChangeFlow() {
        viewModelScope.launch {
            // As with the locale flow, the first user state is dropped, so UserChangeCollector
            // runs only when the user state changes afterwards.
            sessionRepository.getUserState()
                .drop(1)
                .collect(UserChangeCollector(this@HomepageViewModel))
        }
    }

    private fun updateCheckinGroups(checkinGroups: SSCOPCheckinGroupModel) {
        checkinGroupState.value = checkinGroups
    }

    /**
     * This when is an expression over the enum, so adding an InspireCardTypeEnum value fails to
     * compile until it is mapped here.
     */
    private fun getInspireCardTypeName(type: InspireCardTypeEnum): String = when (type) {
        InspireCardTypeEnum.HOLIDAY_OFFERS -> "holidays"
        InspireCardTypeEnum.DESTINATION -> "destination"
        InspireCardTypeEnum.DEAL -> "deals"
    }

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

        // Returns an empty string when no interface has a qualifying IPv4 address.
        return result?.hostAddress.orEmpty().uppercase(Locale.getDefault())
    }

    private suspend fun startProductNba(
        pnr: String,
        nbaIdentifier: NbaFeedbackIdentifier,
        deviceStatusBandwidth: Int?,
        deviceConnectionType: Int?,
        actionType: NBAType?,
        context: Context
    ): Result<Boolean> {
        val reservationData = reservationRepository.getCachedReservation(pnr)
        // A missing cached reservation or a null action type is reported as success(false), not as
        // a failure, so callers can tell "nothing to start" from an error.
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
            // Starts a new shop only when no ancillaries are cached for this shop id; otherwise
            // the existing shop's reservation detail is fetched again.
            if (cachedDetails == null) {
                ancillariesPurchaseRepository.startNewShop(helperData.shopId)
            } else {
                ancillariesPurchaseRepository.getReservationDetail(helperData.shopId)
            }
            // postValue can be called off the main thread. If it is posted again before the main
            // thread picks it up, only the last intent is delivered.
            intentLiveData.postValue(
                ancillariesPurchaseRepository.getAncillaryIntent(
                    context,
                    helperData.shopId,
                    productClass,
                    AnalyticsCheckoutFlow.HomePage(
                        AnalyticsEntryPoint.NBA_TIME_LINE,
                        helperData.isCheckinContext
                    ),
                    if (helperData.isSeatProductInCheckinWindow && reservationData.itineraryType != ResItineraryType.ONE_WAY) {
                        AncillariesInput.NextAction.Checkout
                    } else {
                        AncillariesInput.NextAction.Summary
                    },
                    helperData.segmentId.toString(),
                    helperData.connectionId.toString(),
                    helperData.isCheckinContext,
                    nbaFeedbackData = buildFeedbackData(nbaFeedbackIdentifier)
                )
            )
        } else {
            // Without a product class there is nothing to purchase, so no intent is posted and
            // success(false) is returned.
            return Result.success(false)
        }
        return Result.success(true)
    }

    /**
     * This is declared after the methods that use it, so it is initialized before any of them run
     * after construction. An init block placed above this line and calling updateCheckinGroups
     * would read it before it is set.
     */
    private val checkinGroupState = mutableStateOf(SSCOPCheckinGroupModel())
}
