/*
 * Sends two fixed page-view events through sendPageViewEvent: one for the onboarding consent page
 * and one for the profile cookie settings page, each built from hard-coded PageViewProductParams
 * values.
 */
package com.tornetec.android.totoro.gdpr.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class GDPRGTMEventTracking(private val firebaseRepository: IFirebaseRepository) {

    fun trackConsentPageView() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "onboarding_cookies",
                pageContext = "set_consent",
                pageNameOld = "onboarding_cookie",
                siteSection = "profile"
            )
        )
    }

    /**
     * Unlike the consent view, pageContext is not passed here, so it takes the constructor's
     * default.
     */
    fun trackCookieSettingsPageView() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "profile_cookie_settings",
                pageNameOld = "profile_settings_cookies",
                siteSection = "profile"
            )
        )
    }
}
