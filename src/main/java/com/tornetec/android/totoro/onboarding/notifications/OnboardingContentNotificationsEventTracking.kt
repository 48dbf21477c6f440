/*
 * Builds the two analytics events for the onboarding notifications screen and hands them to the
 * injected repository under the shared event name onboarding_action. One event is sent when the
 * screen is shown and the other when the user continues, and the continue event also carries the
 * commercial notification choice.
 */
package com.tornetec.android.totoro.onboarding.notifications

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository

class OnboardingContentNotificationsEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {
    /**
     * The boolean choice is sent as the string on or off in z_push_commercial.
     */
    fun trackContinue(commercialNotifications: Boolean) {
        firebaseRepository.sendGTMEvent(
            eventName = "onboarding_action",
            eventParams = mapOf(
                "z_support" to "onboarding_notifications_continue",
                "ti" to "onboarding_notifications",
                "dl" to "button",
                "z_application" to "onboarding",
                "z_eventplace" to "onboarding_notifications",
                "z_eventtype" to "onboarding_continue",
                "z_eventvalue" to "continue",
                "z_push_commercial" to if (commercialNotifications) "on" else "off"
            )
        )
    }

    fun trackScreenView() {
        firebaseRepository.sendGTMEvent(
            eventName = "onboarding_action",
            eventParams = mapOf(
                "z_support" to "onboarding_notifications",
                "ti" to "onboarding_notifications",
                "dl" to "screenview",
                "z_application" to "onboarding"
            )
        )
    }
}
