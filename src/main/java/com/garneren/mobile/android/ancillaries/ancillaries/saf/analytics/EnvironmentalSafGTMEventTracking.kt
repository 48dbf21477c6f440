package com.garneren.mobile.android.ancillaries.ancillaries.saf.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * Sends page-view and overlay events through typed parameter objects instead of raw maps. No
 * application or parent params are added here.
 */
internal class EnvironmentalSafGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
) {
    fun trackSafPageView(origin: AnalyticsCheckoutFlow) {
        firebaseRepository.sendPageViewEvent(
            pageViewParams = PageViewProductParams(
                pageTitleCustom = "ancillaries_saf",
                pageNameOld = origin.flowName + "_environmental",
                siteSection = "ancillaries"
            )
        )
    }

    /**
     * All overlays are non-journey bottom sheets and differ only by template and CTAs. Only the
     * SAF details overlay lists a second "cta" besides "close".
     */
    fun trackVoluntaryContributionOverlay() {
        firebaseRepository.sendOverlayEvent(
            eventName = "view_overlay",
            overlayParams = OverlayParams(
                isJourney = false,
                template = "saf_details_voluntary_contribution",
                placement = "bottom-sheet",
                ctas = listOf("close")
            ).toMap()
        )
    }

    fun trackSafDetailsOverlay() {
        firebaseRepository.sendOverlayEvent(
            eventName = "view_overlay",
            overlayParams = OverlayParams(
                isJourney = false,
                template = "saf_details",
                placement = "bottom-sheet",
                ctas = listOf("close", "cta")
            ).toMap()
        )
    }

    fun trackAdditionalInfoOverlay() {
        firebaseRepository.sendOverlayEvent(
            eventName = "view_overlay",
            overlayParams = OverlayParams(
                isJourney = false,
                template = "saf_additional_information",
                placement = "bottom-sheet",
                ctas = listOf("close")
            ).toMap()
        )
    }
}
