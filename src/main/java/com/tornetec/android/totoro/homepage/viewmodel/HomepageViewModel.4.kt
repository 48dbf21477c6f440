package com.tornetec.android.totoro.homepage.viewmodel

import android.content.Intent
import androidx.compose.runtime.MutableLongState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.apolloclient.model.referencedata.CabinClass
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.livedata.WaitingStateFlow
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.homepage.HomepageRepository
import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.HomePageTimeLineData
import com.tornetec.android.totoro.BuildConfig
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbState
import com.tornetec.android.totoro.homepage.model.HPTopDealsData
import com.tornetec.android.totoro.homepage.model.HolidayOffersData
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Locale

class HomepageViewModel(
    private val stringProvider: StringProvider,
    private val dateFormatter: AppDateFormatter,
    private val featureRepository: IFeatureRepository,
    private val sessionRepository: ISessionRepository,
    private val homepageRepository: HomepageRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val afPressHelper: AfPressHelper,
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
) : ViewModel() {

    private companion object {
        const val AIR_FRANCE = "tornetec"
        const val KLM = "klm"
        const val FRENCH_LANGUAGE = "fr"
        const val DUTCH_LANGUAGE = "nl"
        const val ENGLISH_LANGUAGE = "en"
    }

    private var dashboardJob: Job? = null
    private var fbCardJob: Job? = null

    private val longState: MutableLongState
    val countFlow: Flow<Int>
    val timeLineDataFlow: StateFlow<HomePageTimeLineData>
    private val _intentLiveData: MutableLiveData<Intent>
    val intentLiveData: LiveData<Intent>
    private val waitingStateFlow: WaitingStateFlow
    val booleanStateFlow: StateFlow<Boolean>
    private val stringResultFlow: MutableSharedFlow<Result<String>>
    private val _checkinGroupsResult: MutableLiveData<Result<CheckinGroups>>
    private val _topDealsData: MutableStateFlow<HPTopDealsData>
    private val _flagState: MutableStateFlow<Boolean>
    private val _toggleState: MutableStateFlow<Boolean>
    private val _cabinClasses: MutableStateFlow<List<CabinClass>>
    private val _holidayOffersData: MutableStateFlow<HolidayOffersData>
    private val _switchState: MutableStateFlow<Boolean>
    private val _textState: MutableStateFlow<String>
    private val _stopover: MutableStateFlow<Stopover>

    private fun loadDashboard(gin: String) {
        // A load starts only when no job exists yet or the previous one has completed, so repeated
        // calls while a request is running do not start a second one.
        if (dashboardJob?.isCompleted != false) {
            dashboardJob = viewModelScope.launch {
                _dashboardStateFlow.emit(FbState.Loading())
                try {
                    val data = flyingBlueRepository.getDashboard(gin, forceRefresh = true)
                    _dashboardStateFlow.emit(
                        data?.let {
                            FbState.Success(it)
                        } ?: run {
                            // When the forced refresh returns null, the result of a non-forced
                            // read is carried inside the Error state.
                            FbState.Error(flyingBlueRepository.getDashboard(gin, forceRefresh = false))
                        }
                    )
                } catch (e: Exception) {
                    _dashboardStateFlow.emit(
                        FbState.Error(flyingBlueRepository.getDashboard(gin, forceRefresh = false))
                    )
                }
            }
        }
    }

    /**
     * Returns 1 when eligible and 0 otherwise.
     */
    private fun checkTimelineEligibility(homeCards: List<HomeCard>, timelineVariation: String?): Int {
        var isEligible = 0

        // Stays at -1 when there is no timeline card, no actual departure time, or a time of 0, so
        // the 0-based ranges below never match.
        var daysBeforeDeparture = -1L

        // Only the first timeline card in the list is considered.
        homeCards.filterIsInstance<BookingInformationTimelineCard>().firstOrNull()?.let {
            val departureTimeInMillis = it.homeCardFlightInformation?.departureInformation?.times?.actual
            departureTimeInMillis?.let { departureTimeMillis ->
                if (departureTimeMillis != 0L) {
                    val departureDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(departureTimeMillis), ZoneId.systemDefault())
                    val currentDate = LocalDateTime.now()
                    // DAYS.between truncates toward zero, so a departure 23 hours ahead counts as
                    // 0 days, and one 5 hours past also gives 0.
                    daysBeforeDeparture = ChronoUnit.DAYS.between(currentDate, departureDate)
                }
            }
        }

        // Days 8 to 30 are the range where the two variants disagree: eligible with the 30-day
        // window, not with the 7-day one.
        if (daysBeforeDeparture in 8..30) {
            fetchTimelineDefaultVariant()
        }

        // With TIMELINE_VARIATION_B_DELAY a departure 10 days away gives 0; with any other or
        // missing variation it gives 1.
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

    private fun isLocaleSupported(): Boolean {
        // Only the language code is compared, so any region of a supported language is accepted.
        val currentLocale = Locale.getDefault().language
        return when (BuildConfig.FLAVOR) {
            KLM -> currentLocale == ENGLISH_LANGUAGE || currentLocale == DUTCH_LANGUAGE
            AIR_FRANCE -> currentLocale == FRENCH_LANGUAGE
            else -> false
        }
    }

    private fun loadFbCard(cin: String) {
        // Uses the same single-request guard as the dashboard load.
        if (fbCardJob?.isCompleted != false) {
            fbCardJob = viewModelScope.launch {
                _flyingBlueCardStateFlow.emit(FbState.Loading())
                try {
                    val data = flyingBlueRepository.getCard(cin, null)
                    _flyingBlueCardStateFlow.emit(
                        data?.let {
                            FbState.Success(it)
                        } ?: run {
                            // A card failure carries no data, unlike the dashboard fallback.
                            FbState.Error()
                        }
                    )
                } catch (e: Exception) {
                    _flyingBlueCardStateFlow.emit(
                        FbState.Error()
                    )
                }
            }
        }
    }
}
