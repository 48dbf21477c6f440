package com.tornetec.android.totoro.dashboard.screens.options

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.constant.BlueWebTarget
import com.garneren.mobile.android.common.util.livedata.WaitingStateFlow
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.ProfileAccountMenuEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.ProfileAccountMenuGTMEventTracking
import com.tornetec.android.totoro.dashboard.screens.options.model.OptionItemType
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * ViewModel of the options screen
 */
class OptionsViewModel(
    private val brokerRepository: IBrokerRepository,
    private val featureRepository: IFeatureRepository,
    private val sessionRepository: ISessionRepository,
    private val profileAccountMenuEventTracking: ProfileAccountMenuEventTracking,
    private val profileAccountMenuGTMEventTracking: ProfileAccountMenuGTMEventTracking
) : ViewModel() {

    private val waitingFlow = WaitingStateFlow()
    val waitingState = waitingFlow.flow

    /**
     * No replay, so a result emitted while nothing collects uriEvents is not kept for later
     * collectors.
     */
    private val uriResults = MutableSharedFlow<Result<Uri>>()
    val uriEvents: SharedFlow<Result<Uri>> = uriResults

    /**
     * The initial value is read synchronously from the current user, so the state is correct
     * before userState emits. Eagerly keeps it collected for the whole lifetime of the ViewModel.
     */
    val userFlagState: StateFlow<Boolean> = sessionRepository.userState
        .map { it.isGinEmpty() }
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            sessionRepository.user.isGinEmpty()
        )

    private var currentJob: Job? = null

    /**
     * Has no effect when no fetch has started yet or the last one has already finished.
     */
    private fun cancelCurrentJob() = currentJob?.cancel()

    /**
     * Get the uri of the website target given by the feature repository
     */
    fun fetchDefaultWebsiteUri() =
        fetchWebsiteUri(featureRepository.getAccessibilitySuffix())

    /**
     * Get the uri corresponding to the given [target]
     * @param target a [BlueWebTarget] corresponding to the Uri to fetch
     * @param useUtmParams a boolean indicating if UTM parameters are requested
     */
    fun fetchDeepLink(
        target: BlueWebTarget,
        useUtmParams: Boolean = false
    ) {
        // Only one fetch runs at a time. Starting a new one cancels the previous job so its result
        // never reaches uriEvents.
        cancelCurrentJob()
        currentJob = viewModelScope.launch {
            val result = try {
                waitingFlow.acquire()
                Result.success(brokerRepository.getBookingFlowUri(target.value, useUtmParams))
            } catch (e: Exception) {
                Result.failure(e)
            } finally {
                // Runs on success, failure and cancellation, so every acquire above is matched by
                // one release.
                waitingFlow.release()
            }

            // A fetch cancelled by a newer one still reaches this point, because the catch above
            // also turns the cancellation into a failure result. Checking isActive drops that
            // stale result so only the latest request is emitted.
            if (isActive) {
                uriResults.emit(result)
            }
        }
    }

    /**
     * Get the uri to the website given in [target]
     */
    fun fetchWebsiteUri(target: String) {
        // Shares currentJob with fetchDeepLink, so calling either method cancels a pending call of
        // the other.
        cancelCurrentJob()
        currentJob = viewModelScope.launch {
            val result = try {
                waitingFlow.acquire()
                Result.success(brokerRepository.getDeepLinkUri(target))
            } catch (e: Exception) {
                Result.failure(e)
            } finally {
                waitingFlow.release()
            }

            if (isActive) {
                uriResults.emit(result)
            }
        }
    }

    /**
     * Tell if the feature is enabled, as given by the feature repository
     * @return [Boolean]
     */
    fun isFeatureEnabled() = featureRepository.isAccessibilityStatementEnabled

    /**
     * Tell if the feature is available, as given by the feature repository
     * @return [Boolean]
     */
    fun isFeatureAvailable() = featureRepository.isOblanorEnabled

    /**
     * Tell if the feature is active, as given by the feature repository
     * @return [Boolean]
     */
    fun isFeatureActive() = featureRepository.isProfileAccessibilityEnabled

    /**
     * Track event when clicking on a menu item
     * @param optionItemType selected menu item
     */
    fun onOptionSelected(optionItemType: OptionItemType) {
        profileAccountMenuEventTracking.trackOptionClick(optionItemType)
        profileAccountMenuGTMEventTracking.trackOptionClick(optionItemType)
    }

    /**
     * Track the options screen view
     */
    fun onOptionsClosed() {
        profileAccountMenuEventTracking.trackOptionsScreenView()
        profileAccountMenuGTMEventTracking.trackPageView()
    }

    /**
     * Track the profile feedback event
     */
    fun onScreenShown() {
        profileAccountMenuEventTracking.trackProfileFeedback()
    }
}
