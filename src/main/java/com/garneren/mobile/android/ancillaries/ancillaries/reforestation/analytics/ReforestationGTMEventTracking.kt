/*
 * Sends the GTM analytics for the nature regeneration screen: one page view and two view_overlay
 * events, one for each bottom sheet. Each call builds a fresh parameter object and sends it at
 * once. The methods share no state and may be called in any order.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.reforestation.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

internal class ReforestationGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
) {

    fun trackNatureRegenerationOverlay() {
        // The two overlay events differ only in componentSelectorName. The leading false argument,
        // the bottom-sheet type and the single close option are the same in both.
        val overlayParams = OverlayParams(
            false,
            componentSelectorName = "nature_regeneration_details",
            componentType = "bottom-sheet",
            options = listOf("close"),
        )
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = overlayParams.toMap()
        )
    }

    fun trackProjectsOverlay() {
        val overlayParams = OverlayParams(
            false,
            componentSelectorName = "nature_regeneration_details_projects",
            componentType = "bottom-sheet",
            options = listOf("close"),
        )
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = overlayParams.toMap()
        )
    }

    /**
     * The page is reported under the ancillaries site section with its own custom title.
     */
    fun trackPageView() {
        val pageViewParams = PageViewProductParams(
            pageTitleCustom = "ancillaries_nature_regeneration",
            siteSection = "ancillaries"
        )
        firebaseRepository.sendPageViewEvent(pageViewParams)
    }
}
