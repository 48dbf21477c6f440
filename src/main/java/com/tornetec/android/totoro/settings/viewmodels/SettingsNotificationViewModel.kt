/*
 * Keeps the commercial notification opt-in in step across the repository, analytics, each metrics
 * provider and a Compose state read by the UI. The state starts from the repository value, and
 * updateCommercialNotifications sets the repository, tracks the toggle, informs the providers,
 * then updates the state.
 */
package com.tornetec.android.totoro.settings.viewmodels

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.garneren.mobile.android.cul.notification.INotificationRepository
import com.tornetec.android.totoro.settings.analytics.SettingsEventTracking
import com.tornetec.android.totoro.settings.enums.ToggleType
import com.tornetec.android.totoro.util.metrics.MetricsManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Class that handle notification settings module
 *
 */
class SettingsNotificationViewModel(
    private val notificationRepository: INotificationRepository,
    private val settingsEventTracking: SettingsEventTracking,
    private val metricsManager: MetricsManager
) : ViewModel() {


    /**
     * Read once at construction, so opt-in changes made elsewhere show up here only through
     * updateCommercialNotifications.
     */
    private val _notificationsEnabled: MutableState<Boolean> =
        mutableStateOf(notificationRepository.isOptedIn())
    val notificationsEnabled: State<Boolean> = _notificationsEnabled

    /**
     * Method to track the notification settings screen display
     */
    fun trackNotificationSettings() {
        settingsEventTracking.trackNotificationsScreen()
        settingsEventTracking.trackCommunicationPreferencesPageView()
    }

    /**
     * Method that handle click on commercial notification toggle
     *
     * @param isEnabled status of the toggled (true if enabled)
     */
    fun updateCommercialNotifications(context: Context, isEnabled: Boolean) {
        notificationRepository.setOptIn(isEnabled)
        settingsEventTracking.trackToggle(ToggleType.COMMERCIAL_NOTIFICATION, isEnabled)

        // update notification state
        metricsManager.metricsProviders.forEach {
            // Each provider call is wrapped on its own, so a failing provider is recorded to
            // Crashlytics and the loop still reaches the rest and the state update below.
            try {
                it.onNotificationStateChanged(context, isEnabled)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        // Set last, so the UI changes only after the repository and providers were told; an
        // exception from setOptIn or trackToggle leaves it unchanged.
        _notificationsEnabled.value = isEnabled
    }
}
