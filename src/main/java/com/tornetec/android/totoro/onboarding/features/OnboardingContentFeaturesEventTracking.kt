/*
 * Sends the two analytics events of the onboarding features step to Firebase through the injected
 * repository. Both events use the name onboarding_action and carry a flat map of string
 * parameters.
 */
package com.tornetec.android.totoro.onboarding.features

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository

class OnboardingContentFeaturesEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {
    fun trackStartScreenView() {
        firebaseRepository.sendEvent(
            eventName = "onboarding_action",
            params = mapOf(
                "z_support" to "onboarding_start",
                "ti" to "onboarding_start",
                "dl" to "screenview",
                "z_application" to "onboarding"
            )
        )
    }

    /**
     * Shares the ti and z_application values with the screen view, and adds the z_eventplace,
     * z_eventtype and z_eventvalue keys that the screen view lacks.
     */
    fun trackStartContinue() {
        firebaseRepository.sendEvent(
            eventName = "onboarding_action",
            params = mapOf(
                "z_support" to "onboarding_start_continue",
                "ti" to "onboarding_start",
                "dl" to "button",
                "z_application" to "onboarding",
                "z_eventplace" to "onboarding_start",
                "z_eventtype" to "onboarding_continue",
                "z_eventvalue" to "continue"
            )
        )
    }
}
