/*
 * Holds the user's commercial notification choice in a state flow, which starts as false. On
 * completion, the view model pushes the choice to the notification repository and to each metrics
 * provider, then sends the continue event. The choice must be set before completeOnboarding is
 * called, since both the sync and the tracking read the current state.
 */
package com.tornetec.android.totoro.onboarding.notifications

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garneren.mobile.android.cul.notification.INotificationRepository
import com.tornetec.android.totoro.util.metrics.IMetricsProvider
import com.tornetec.android.totoro.util.metrics.MetricsManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class OnboardingContentNotificationsViewModel(
    private val notificationRepository: INotificationRepository,
    private val onboardingContentNotificationsEventTracking: OnboardingContentNotificationsEventTracking,
    private val metricsManager: MetricsManager
) : ViewModel() {

    data class UiState(
        val commercialNotifications: Boolean = false
    ) {
        fun withCommercialNotifications(value: Boolean) = copy(commercialNotifications = value)
    }

    private val mutableUiState = MutableStateFlow(UiState())
    val uiState = mutableUiState.asStateFlow()

    fun setCommercialNotifications(value: Boolean) {
        mutableUiState.update { it.withCommercialNotifications(value) }
    }

    fun completeOnboarding(context: Context) {
        syncNotificationPreference(context)
        onboardingContentNotificationsEventTracking.trackContinue(uiState.value.commercialNotifications)
    }

    fun trackScreenView() {
        onboardingContentNotificationsEventTracking.trackScreenView()
    }

    private fun syncNotificationPreference(context: Context) {
        val commercialNotifications = uiState.value.commercialNotifications
        // The repository opt-in is written before any provider is told, and it sits outside the
        // try block below.
        notificationRepository.setOptIn(commercialNotifications)
        // A provider that throws is recorded to Crashlytics and skipped, so later providers are
        // still notified and completion goes on.
        for (metricsProvider: IMetricsProvider in metricsManager.metricsProviders) {
            try {
                metricsProvider.onNotificationStateChanged(context, commercialNotifications)
            } catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }
    }
}
