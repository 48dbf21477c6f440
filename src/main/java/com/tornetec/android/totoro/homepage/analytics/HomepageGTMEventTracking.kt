package com.tornetec.android.totoro.homepage.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.tornetec.android.totoro.homepage.analytics.enum_.HomepageScreenTypeEnum
import com.tornetec.android.totoro.homepage.analytics.usecase.HomepageGTMEventParamUseCase

/**
 * Analytics Event Tracking Manager for the home page.
 *
 * This manager is responsible for building and sending GTM events related to the homepage:
 * - Screen views for Get Inspired and Next Trip tabs
 * - Overlay displays (selector, Oblanor, contact, Flying Blue card, top deals, top destination)
 *
 * @property firebaseRepository Repository for sending analytics events to Firebase
 */

class HomepageGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val homepageGTMEventParamUseCase: HomepageGTMEventParamUseCase,
) {

    /**
     * Creates a PageViewProductParams object for screen tracking.
     * Centralizes the logic of building page view parameters to avoid duplication.
     *
     * @param selectedScreenType The type of screen (GET_INSPIRED or NEXT_TRIP)
     * @return PageViewProductParams with screen tracking configuration
     */
    fun buildPageViewParams(selectedScreenType: HomepageScreenTypeEnum): PageViewProductParams {
        // Shared by screen views and overlays, so every overlay event also carries the page
        // template, content name, title and application of the given screen.
        val contentName = homepageGTMEventParamUseCase.getScreenTypeName(selectedScreenType)

        return PageViewProductParams(
            siteSection = "homepage_landing",
            pageContext = contentName,
            pageTitleCustom = "homepage_homepage",
            pageNameOld = "homepage"
        )
    }

    /**
     * Tracks the view of the 'Get Inspired' screen.
     */

    fun trackGetInspiredScreenView() {
        // Screen views go through sendPageViewEvent. Overlays instead go through sendGTMEvent with
        // both param objects flattened by toMap().
        firebaseRepository.sendPageViewEvent(buildPageViewParams(HomepageScreenTypeEnum.GET_INSPIRED))
    }

    /**
     * Tracks the view of the 'Next Trip' screen.
     */

    fun trackNextTripScreenView() {
        firebaseRepository.sendPageViewEvent(buildPageViewParams(HomepageScreenTypeEnum.NEXT_TRIP))
    }

    /**
     * Tracks the display of the selector overlay.
     *
     * @param selectorName The name of the selector
     */

    fun trackSelectorOverlay(selectorName: String) {
        // This overlay is always attributed to the Get Inspired screen, whatever tab is shown.
        val overlayParams = OverlayParams(
            componentSelectorName = selectorName,
            componentType = "bottom-sheet",
            options = listOf("close", "cta")
        )

        // The overlay params are on the right, so they win on any key shared with the page view
        // params.
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = buildPageViewParams(HomepageScreenTypeEnum.GET_INSPIRED).toMap() + overlayParams.toMap()
        )
    }

    /**
     * Tracks the display of the Oblanor overlay.
     */
    fun trackOblanorOverlay(screenTypeEnum: HomepageScreenTypeEnum) {
        // This is the only overlay marked as an existing customer experience. The screen comes
        // from the caller, so it can be reported under either tab.
        val overlayParams = OverlayParams(
            componentSelectorName = "oblanor_landing",

            componentType = "bottom-sheet",
            options = listOf("close", "continue")
        )

        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = buildPageViewParams(screenTypeEnum).toMap() + overlayParams.toMap()
        )
    }

    /**
     * Tracks the display of the contact overlay.
     *
     * @param screenTypeEnum The screen where contact overlay was shown
     */
    fun trackContactOverlay(screenTypeEnum: HomepageScreenTypeEnum) {
        // The screen comes from the caller, so the same overlay may appear under either tab.
        val overlayParams = OverlayParams(
            componentSelectorName = "contact_landing",
            componentType = "bottom-sheet",
            options = listOf("close", "continue", "cta")
        )

        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = buildPageViewParams(screenTypeEnum).toMap() + overlayParams.toMap()
        )
    }

    /**
     * Tracks the display of the Flying Blue Card overlay.
     */
    fun trackFlyingBlueCardOverlay() {
        // This overlay is fixed to the Get Inspired screen.
        val overlayParams = OverlayParams(
            componentSelectorName = "flying_blue_card",
            componentType = "bottom-sheet",
            options = listOf("close", "cta")
        )

        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = buildPageViewParams(HomepageScreenTypeEnum.GET_INSPIRED).toMap() + overlayParams.toMap()
        )
    }

    /**
     * Tracks the display of the Top Deals overlay.
     */

    fun trackTopDealsOverlay() {
        // This overlay is fixed to the Get Inspired screen. It differs from the top destination
        // overlay only by its selector name.
        val overlayParams = OverlayParams(
            componentSelectorName = "search_departure_city_top_deals",
            componentType = "bottom-sheet",
            options = listOf("close", "cta")
        )

        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = buildPageViewParams(HomepageScreenTypeEnum.GET_INSPIRED).toMap() + overlayParams.toMap()
        )
    }

    /**
     * Tracks the display of the Top Destination overlay.
     */
    fun trackTopDestinationOverlay() {
        // This overlay is fixed to the Get Inspired screen. It differs from the top deals overlay
        // only by its selector name.
        val overlayParams = OverlayParams(
            componentSelectorName = "search_departure_city_top_destination",
            componentType = "bottom-sheet",
            options = listOf("close", "cta")
        )

        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = buildPageViewParams(HomepageScreenTypeEnum.GET_INSPIRED).toMap() + overlayParams.toMap()
        )
    }
}
