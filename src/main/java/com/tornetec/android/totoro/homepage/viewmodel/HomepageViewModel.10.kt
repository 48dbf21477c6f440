package com.tornetec.android.totoro.homepage.viewmodel

import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.livedata.WaitingLiveData
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.homepage.HomepageRepository
import com.garneren.mobile.android.travelapi.reservation.model.SSCOPCheckinGroupModel
import com.tornetec.android.totoro.homepage.analytics.HPEventTracking
import com.tornetec.android.totoro.homepage.analytics.HomepageGTMEventTracking
import com.tornetec.android.totoro.homepage.model.TimelineThirdPartyRedirection
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HomepageViewModel(
    val stringProvider: StringProvider,
    val dateFormatter: AppDateFormatter,
    private val featureRepository: IFeatureRepository,
    private val sessionRepository: ISessionRepository,
    private val homepageRepository: HomepageRepository,
    private val reservationRepository: IReservationRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val nextBestActionRepository: INextBestActionRepository,
    private val brokerRepository: IBrokerRepository,
    private val contextRepository: IContextRepository,
    private val hpEventTracking: HPEventTracking,
    private val homepageGtmEventTracking: HomepageGTMEventTracking,
    private val afPressHelper: AfPressHelper,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel() {
    private val waitingLiveData = WaitingLiveData()

    private val isWaiting: StateFlow<Boolean> = MutableStateFlow(false)

    val intentLiveData: LiveData<Intent> = MutableLiveData()

    val timelineThirdPartyRedirection: StateFlow<TimelineThirdPartyRedirection?> = MutableStateFlow(null)

    private val isShown = MutableStateFlow(false)

    var sscopCheckinGroupModel: SSCOPCheckinGroupModel? by mutableStateOf(null)

    /**
     * This is generated on first read and then stays the same for the life of this ViewModel.
     */
    val instanceId: String by lazy { UUID.randomUUID().toString() }

    /**
     * This is asked of afPressHelper on every read and never stored.
     */
    val afPressIntent: Intent
        get() = afPressHelper.createIntent()

    fun fetchTimelineDefaultVariant() {
        viewModelScope.launch {
            try {
                // No flag is collected until a user context exists.
                if (optimizelyUserContext.value == null) return@launch
                collectOptimizelyFlag(
                    OptimizelyFlag.TIMELINE_DEFAULT_TIMING,
                    textFlow,
                    OptimizelyVariationType.ORIGINAL.getKey()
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
        // The reservation is read before the refresh, so the broker URI is always built from this
        // earlier cached copy, even when the refresh succeeds.
        val reservation = reservationRepository.getCachedReservation(bookingCode)
        // Without a cached reservation nothing is refreshed and no wait state is taken.
        if (reservation == null) return
        // The immediate main dispatcher runs this block at once when already on the main thread,
        // so the wait state is taken before the first suspension. It also lets LiveData values be
        // set directly.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            waitingState.acquire()
            try {
                // A failed refresh is only recorded. The URI is still requested from the copy held
                // above.
                try {
                    reservationRepository.refreshReservation(bookingCode)
                } catch (exception: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
                try {
                    val uri = brokerRepository.getReservationUri(
                        reservation = reservation
                    )
                    pairLiveData.value = Pair(uri.toString(), true)
                } catch (exception: Exception) {
                    // When the URI cannot be built, nothing is published to pairLiveData and only
                    // this flag is set.
                    isScreenVisible.value = true
                }
            } finally {
                waitingState.release()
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
}
