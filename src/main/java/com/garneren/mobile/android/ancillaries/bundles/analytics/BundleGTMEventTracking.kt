/*
 * Sends page-view events for the bundle menu and bundle details screens through the Firebase
 * repository, each in site section "ancillaries". The old-style page name is the given checkout
 * flow's flowName plus a fixed suffix; the two methods share nothing and are independent.
 */
package com.garneren.mobile.android.ancillaries.bundles.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class BundleGTMEventTracking internal constructor(
    private val firebaseRepository: IFirebaseRepository
) {

    /**
     * For a flow whose flowName is "trip", pageNameOld becomes "trip_bundle".
     */
    fun trackBundleDetails(origin: AnalyticsCheckoutFlow) {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "ancillaries_bundle_details",
                pageNameOld = origin.flowName.plus("_bundle"),
                siteSection = "ancillaries"
            )
        )
    }

    /**
     * Same flow gives "trip_bundle_menu" here, with a custom title lacking the "_details" suffix.
     */
    fun trackBundleMenu(origin: AnalyticsCheckoutFlow) {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "ancillaries_bundle",
                pageNameOld = origin.flowName.plus("_bundle_menu"),
                siteSection = "ancillaries"
            )
        )
    }
}
