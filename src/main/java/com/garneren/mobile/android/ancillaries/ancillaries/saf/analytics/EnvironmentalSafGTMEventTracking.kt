/*
 * Sends the GTM-style SAF analytics through `IFirebaseRepository`. One method sends the SAF page
 * view, built from the flow name. Three methods send "view_overlay" events for the SAF bottom
 * sheets, each built as an `OverlayParams` and flattened with `toMap()`.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.saf.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

internal class EnvironmentalSafGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
) {
    /**
     * `pageNameOld` is built from `origin.flowName`, not from the `analyticsName` used by
     * `EnvironmentalSafEventTracking`, so the two trackers can report different flow strings.
     */
    fun trackSafPageView(origin: AnalyticsCheckoutFlow) {
        firebaseRepository.sendPageViewEvent(
            params = PageViewProductParams(
                pageTitleCustom = "ancillaries_saf",
                pageNameOld = origin.flowName + "_environmental",
                siteSection = "ancillaries"
            )
        )
    }

    /**
     * This overlay offers only a close option, so `responseRequired` is false.
     */
    fun trackVoluntaryContributionOverlay() {
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = OverlayParams(
                responseRequired = false,
                componentSelectorName = "saf_details_voluntary_contribution",
                componentType = "bottom-sheet",
                options = listOf("close")
            ).toMap()
        )
    }

    /**
     * This is the only overlay here that lists a "cta" option besides "close".
     */
    fun trackSafDetailsOverlay() {
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = OverlayParams(
                responseRequired = false,
                componentSelectorName = "saf_details",
                componentType = "bottom-sheet",
                options = listOf("close", "cta")
            ).toMap()
        )
    }

    /**
     * Apart from the selector name, this matches the voluntary-contribution overlay.
     */
    fun trackAdditionalInfoOverlay() {
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = OverlayParams(
                responseRequired = false,
                componentSelectorName = "saf_additional_information",
                componentType = "bottom-sheet",
                options = listOf("close")
            ).toMap()
        )
    }
}
