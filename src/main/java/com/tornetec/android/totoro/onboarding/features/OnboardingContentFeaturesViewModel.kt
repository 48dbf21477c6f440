/*
 * Forwards the fragment's screen-view and continue calls to the features event tracker, so the
 * view never touches the tracker directly.
 */
package com.tornetec.android.totoro.onboarding.features

import androidx.lifecycle.ViewModel

class OnboardingContentFeaturesViewModel(
    private val onboardingContentFeaturesEventTracking: OnboardingContentFeaturesEventTracking
) : ViewModel() {
    fun trackScreenView() {
        onboardingContentFeaturesEventTracking.trackStartScreenView()
    }

    fun trackContinue() {
        onboardingContentFeaturesEventTracking.trackStartContinue()
    }
}
