package com.tornetec.android.totoro.onboarding.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * Onboarding GTM Event Tracking.
 */
class OnboardingGTMEventTracking(private val firebaseRepository: IFirebaseRepository) {

    fun trackLoginPage() {
        val params = PageViewProductParams(
            pageName = "login",
            objective = "onboarding_identification",
            userType = "profile"
        )
        firebaseRepository.sendPageViewEvent(params)
    }

    /**
     * userType separates the app-update flow from first-time onboarding, so the two
     * market-selection page views can be told apart.
     */
    fun trackMarketSelectionPage(isUpdate: Boolean) {
        val params = PageViewProductParams(
            pageName = "market_selection",
            userType = if (isUpdate) "update_app_version" else "onboarding"
        )
        firebaseRepository.sendPageViewEvent(params)
    }

    /**
     * The market code is lowercased, so "FR" and "fr" report as the same value. Unlike the page
     * views, this is a named tracking event, and the update/onboarding split is sent under
     * "component_name".
     */
    fun trackMarketSelected(isUpdate: Boolean, marketSelected: String) {
        val params = mapOf(
            "objective" to "market_selection",
            "component_name" to if (isUpdate) "update_app_version" else "onboarding",
            "point_of_sale_market" to marketSelected.lowercase()
        )

        firebaseRepository.sendTrackingEvent(
            name = "update_memory",
            params = params
        )
    }
}
