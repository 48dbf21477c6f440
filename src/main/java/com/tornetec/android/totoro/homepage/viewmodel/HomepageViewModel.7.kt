package com.tornetec.android.totoro.homepage.viewmodel

import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.apolloclient.model.common.InspireDestination
import com.garneren.mobile.android.apolloclient.model.enums.OriginType
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.common.data.feedback.FeedbackType
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.performance.FirebasePerformanceTracking
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.nba.model.NbaFeedbackIdentifier
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.homepage.HomepageRepository
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.flyingblue.entity.FBCard
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.walletapi.internal.callable.WalletProvider
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbCardModel
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbState
import com.tornetec.android.totoro.homepage.analytics.HPEventTracking
import com.tornetec.android.totoro.homepage.analytics.HomepageGTMEventTracking
import com.tornetec.android.totoro.homepage.model.RecommendedDestinationData
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import com.garneren.mobile.android.gomobile.klm.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class HomepageViewModel : ViewModel() {
    private var destinationLocations: List<SearchItemLocation> = emptyList()

    private lateinit var dispatcherProvider: DispatcherProvider
    private var dashboardJob2: Job? = null

    private var currentIndex = 0
    private lateinit var intentLiveData: MutableLiveData<Intent>
    private lateinit var stringProvider: StringProvider
    private lateinit var dateFormatter: AppDateFormatter
    private lateinit var featureRepository: IFeatureRepository
    private lateinit var sessionRepository: ISessionRepository
    private lateinit var homepageRepository: HomepageRepository
    private lateinit var _fbCardState: MutableStateFlow<FbState<FBCard>>
    private lateinit var _dashboardState: MutableStateFlow<FbState<Dashboard>>
    private lateinit var reservationRepository: IReservationRepository
    private lateinit var checkinFeatureRepository: ICheckinFeatureRepository
    private lateinit var contextRepository: IContextRepository
    private lateinit var hpEventTracking: HPEventTracking
    private lateinit var partnerEventTracking: PartnerEventTracking
    private lateinit var homepageGTMEventTracking: HomepageGTMEventTracking
    private lateinit var _cardModelState: MutableState<FbCardModel>
    private lateinit var afPressHelper: AfPressHelper
    private lateinit var optimizelyRepository: IOptimizelyRepository
    private var _destinationLocation: SearchItemLocation? = null
    private lateinit var apolloFeatureRepository: IApolloFeatureRepository
    private lateinit var homepagePreferencesHelper: HomepagePreferencesHelper
    private lateinit var inspireRepository: IInspireRepository
    private lateinit var lastRefreshTime: MutableLongState
    private lateinit var firebasePerformanceTracking: FirebasePerformanceTracking
    private lateinit var checkoutInitializationRepository: ICheckoutInitializationRepository
    private lateinit var bookingFlowFeatureRepository: IBookingFlowFeatureRepository
    private lateinit var resultEventsShared: SharedFlow<Result<String>>
    private lateinit var checkinGroupsLiveData2: LiveData<Result<CheckinGroups>>

    private var reservationConnection: ResConnection? = null
    private var originLocation: SearchItemLocation? = null
    private lateinit var originLocations: List<SearchItemLocation>

    /**
     * Generates a label for a given location based on its type and subTitle.
     *
     * @param searchItemLocation The location for which to generate the label.
     * @param prefixLabelCity Whether only the city label is returned for a city location.
     * @return The generated label.
     */
    private fun getLocationLabel(searchItemLocation: SearchItemLocation, prefixLabelCity: Boolean): String {
        // The prefixed-city case must be tested first, since the next branch also matches every
        // city. A city with subTitle "Lyon" gives "<city label>, Lyon". A city with a null
        // subTitle keeps the trailing ", ". A non-city with a null subTitle gives "".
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
    private fun getTimelineNbaCardsVariant(): String? {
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
        // With a null identifier no Bundle is built and the result is null.
        return deepLinkHelper?.let {
            FeedbackData(
                FeedbackType.Nba,
                Bundle().apply {
                    // Any null field is stored as null under its key rather than being left out.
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
        // Both values are in milliseconds: 2 h = 2 × 60 × 60 × 1000 = 7 200 000, and 24 h = 86 400
        // 000. A null variationId falls through to else, so it also gives 24 h.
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
        // No new job starts while dashboardJob2 is set and its g() returns false. When
        // dashboardJob2 is null, the launch always goes ahead.
        if (dashboardJob2?.g() == false) return
        // The new job replaces the stored one, so the next call checks this job.
        dashboardJob2 = viewModelScope.launch {
            // Each launch emits exactly one Result. An Exception thrown by the fetch becomes a
            // failure value instead of ending the coroutine.
            _resultEvents.emit(
                try {
                    waitingState.startWaiting()
                    Result.success(
                        flyingBlueRepository.getAddToWalletUrl(
                            walletUrl, storedValue,
                            walletProvider
                        )
                    )
                } catch (e: Exception) {
                    Result.failure(e)
                } finally {
                    // This runs on both success and failure, before the Result is emitted, so the
                    // waiting state never stays on after the fetch.
                    waitingState.stopWaiting()
                }
            )
        }
    }

    fun createRecommendedDestination(title: String?, selectedDestination: InspireDestination): RecommendedDestinationData {
        val durationString = StringBuilder()
        // Null durations count as 0, so that part is left out of the text rather than shown as
        // "00".
        val hours = selectedDestination.durationHours ?: 0
        val minutes = selectedDestination.durationMinutes ?: 0
        // Each part is padded to at least two digits, and only hours get a unit. For example, 3 h
        // 5 min gives "03h05", 12 h 0 min gives "12h", 0 h 45 min gives just "45", and 0 h 0 min
        // gives "". Values of three or more digits are not truncated, so 125 h stays "125h".
        if (hours > 0) {
            durationString.append(hours.toString().padStart(2, '0')).append("h")
        }

        if (minutes > 0) {
            durationString.append(minutes.toString().padStart(2, '0'))
        }

        // A null title, cityName or cityCode becomes an empty string, so the data object never
        // holds null for these three fields.
        return RecommendedDestinationData(
            title ?: "",
            selectedDestination.inspiredDestinationLocation.cityName ?: "",
            selectedDestination.inspiredDestinationLocation.cityCode ?: "",
            duration = durationString.toString(),
            price = selectedDestination.price.toString(),
            departureDate = selectedDestination.departureDate,
            arrivalDate = selectedDestination.returnDate,
            currency = selectedDestination.currency
        )
    }
}
