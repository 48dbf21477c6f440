package com.tornetec.android.totoro.gdpr.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class GDPRGTMEventTracking(private val firebaseRepository: IFirebaseRepository) {

    fun trackConsentPageView() {
        firebaseRepository.trackPageView(
            PageViewProductParams(
                pageName = "onboarding_cookies",
                aPath = "set_consent",
                tId = "onboarding_cookie",
                hierarchy = "profile"
            )
        )
    }

    /**
     * Unlike the consent view, no aPath is passed here. Both views report hierarchy profile.
     */
    fun trackCookieSettingsPageView() {
        firebaseRepository.trackPageView(
            PageViewProductParams(
                pageName = "profile_cookie_settings",
                tId = "profile_settings_cookies",
                hierarchy = "profile"
            )
        )
    }
}
