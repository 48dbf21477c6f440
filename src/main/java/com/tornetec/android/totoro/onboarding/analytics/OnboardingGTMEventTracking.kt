/*
 * Sends onboarding analytics through the injected IFirebaseRepository. Two methods send page views
 * built from PageViewProductParams, and one sends an "update_memory" GTM event with a plain string
 * map. The isUpdate flag switches the section or component name between the app update flow and
 * first-run onboarding. No state is kept between calls.
 */
package com.tornetec.android.totoro.onboarding.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * Onboarding GTM Event Tracking.
 */
class OnboardingGTMEventTracking(private val firebaseRepository: IFirebaseRepository) {

    fun trackLoginPage() {
        val params = PageViewProductParams(
            pageTitleCustom = "login",
            pageContext = "onboarding_identification",
            siteSection = "profile"
        )
        firebaseRepository.sendPageViewEvent(params)
    }

    fun trackMarketSelectionPage(isUpdate: Boolean) {
        val params = PageViewProductParams(
            pageTitleCustom = "market_selection",
            siteSection = if (isUpdate) "update_app_version" else "onboarding"
        )
        firebaseRepository.sendPageViewEvent(params)
    }

    fun trackMarketSelected(isUpdate: Boolean, marketSelected: String) {
        // The market is lowercased before sending, so "NL" is reported as "nl".
        val params = mapOf(
            "objective" to "market_selection",
            "component_name" to if (isUpdate) "update_app_version" else "onboarding",
            "point_of_sale_market" to marketSelected.lowercase()
        )

        firebaseRepository.sendGTMEvent(
            eventName = "update_memory",
            eventParams = params
        )
    }
}
