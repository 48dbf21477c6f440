/*
 * Reports three analytics events of the onboarding identification step to Firebase: the screen
 * view, the create-account tap and the continue-as-guest tap. Each call sends one
 * onboarding_action event, and all three share the ti value onboarding_identification. The two tap
 * events add z_eventplace, z_eventtype and z_eventvalue.
 */
package com.tornetec.android.totoro.onboarding.login

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository

class OnboardingContentLoginEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {
    fun trackLoginScreenView() {
        firebaseRepository.sendEvent(
            eventName = "onboarding_action",
            params = mapOf(
                "z_support" to "onboarding_login",
                "ti" to "onboarding_identification",
                "dl" to "screenview",
                "z_application" to "onboarding"
            )
        )
    }

    fun trackCreateAccount() {
        firebaseRepository.sendEvent(
            eventName = "onboarding_action",
            params = mapOf(
                "z_support" to "onboarding_create_account",
                "ti" to "onboarding_identification",
                "dl" to "button",
                "z_application" to "onboarding",
                "z_eventplace" to "onboarding_login",
                "z_eventtype" to "create_account",
                "z_eventvalue" to "sign_up"
            )
        )
    }

    /**
     * Tagged with dl link where the create-account event uses button, so the two taps differ in
     * element kind as well as in z_eventtype and z_eventvalue.
     */
    fun trackGuestContinue() {
        firebaseRepository.sendEvent(
            eventName = "onboarding_action",
            params = mapOf(
                "z_support" to "onboarding_continue_guest",
                "ti" to "onboarding_identification",
                "dl" to "link",
                "z_application" to "onboarding",
                "z_eventplace" to "onboarding_login",
                "z_eventtype" to "continue_as_guest",
                "z_eventvalue" to "continue"
            )
        )
    }
}
