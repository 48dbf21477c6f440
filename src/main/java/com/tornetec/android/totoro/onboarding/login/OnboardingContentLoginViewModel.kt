/*
 * Routes the actions of the onboarding login step to several trackers. Screen views,
 * create-account taps and guest taps go to the login Firebase tracker. The login entry goes to the
 * logon tracker, and the login page goes to the GTM tracker. Proactive-modal taps also go to
 * Optimizely. The class also turns off the preferred-locale flag in the context repository.
 */
package com.tornetec.android.totoro.onboarding.login

import androidx.lifecycle.ViewModel
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.cul.config.IContextRepository
import com.tornetec.android.totoro.logon.analytics.LogonEventTracking
import com.tornetec.android.totoro.onboarding.analytics.OnboardingGTMEventTracking

class OnboardingContentLoginViewModel(
    private val onboardingContentNotificationsEventTracking: OnboardingContentLoginEventTracking,
    private val logonEventTracking: LogonEventTracking,
    private val optimizelyRepository: IOptimizelyRepository,
    private val onboardingGTMEventTracking: OnboardingGTMEventTracking,
    private val contextRepository: IContextRepository
) : ViewModel() {

    fun resetContextFlag() {
        // Any exception from the repository is swallowed, so callers need no error handling, but
        // the flag may then remain enabled.
        try {
            contextRepository.setPreferredLocaleEnabled(false)
        } catch (_: Exception) {
            // Failures are deliberately ignored
        }
    }

    fun trackLoginScreenView() {
        onboardingContentNotificationsEventTracking.trackLoginScreenView()
    }

    fun onLoginClicked(isProactive: Boolean) {
        // The login tap goes to the logon tracker, not the Firebase login tracker that the other
        // two taps use.
        logonEventTracking.trackOnboardingLoginEntry()
        // Optimizely hears of the tap only when the screen was opened as the proactive modal. Both
        // buttons share one event type, and the BUTTON property tells them apart: login here,
        // enroll for account creation.
        if (isProactive) {
            optimizelyRepository.trackEvent(
                OptimizelyEventType.PROACTIVE_LOGIN_MODAL,
                mapOf(OptimizelyEventProperty.BUTTON to "login")
            )
        }
    }

    fun onCreateAccountClicked(isProactive: Boolean) {
        onboardingContentNotificationsEventTracking.trackCreateAccount()
        if (isProactive) {
            optimizelyRepository.trackEvent(
                OptimizelyEventType.PROACTIVE_LOGIN_MODAL,
                mapOf(OptimizelyEventProperty.BUTTON to "enroll")
            )
        }
    }

    fun onGuestContinueClicked() {
        onboardingContentNotificationsEventTracking.trackGuestContinue()
    }

    fun trackGtmScreenView() {
        onboardingGTMEventTracking.trackLoginPage()
    }
}
