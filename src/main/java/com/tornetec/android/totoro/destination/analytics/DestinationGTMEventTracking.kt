/*
 * Sends GTM-style analytics for the travel guide destination screen through IFirebaseRepository.
 * Every event carries the page-view fields from buildPageViewParams, keyed to a city or
 * destination code. The flight search event adds ecommerce fields mapped by
 * InspireEcommerceUseCase, and the share overlay event adds a component description. The calls
 * share no mutable state.
 */
package com.tornetec.android.totoro.destination.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.tornetec.android.totoro.destination.analytics.constant.DestinationGTMConstant
import com.tornetec.android.totoro.util.usecase.InspireEcommerceUseCase
import com.tornetec.android.totoro.util.usecase.model.InspireEcommerceParams

class DestinationGTMEventTracking(
    private val inspireEcommerceUseCase: InspireEcommerceUseCase,
    private val firebaseRepository: IFirebaseRepository
) {
    /**
     * Builds the standard Page View parameters for the Travel Guide Destination screen.
     * This is a core, reusable part of the GTM payload.
     */
    fun buildPageViewParams(selectedCity: String): PageViewProductParams = PageViewProductParams(
        pageNameOld = DestinationGTMConstant.VALUE_CITY_PAGE_NAME,
        pageContext = selectedCity,
        pageTitleCustom = DestinationGTMConstant.VALUE_CITY_DEVICE_VARIANT,
        siteSection = DestinationGTMConstant.VALUE_CITY_PAGE_SECTION
    )

    /**
     * Tracks the "search_flight" event.
     */
    fun trackInspireSearch(data: InspireEcommerceParams) {
        val ecommerceData = inspireEcommerceUseCase.toEcommerceMap(data)
        // pageContext is filled from data.destinationCode here, rather than from a selected city
        // as in the other methods.
        val pageViewData = buildPageViewParams(data.destinationCode).toMap()

        // Page-view entries come last, so they replace any ecommerce entry that has the same key.
        val finalPayload = ecommerceData + pageViewData

        firebaseRepository.sendGTMEvent(
            eventName = DestinationGTMConstant.TYPE_SEARCH_FLIGHT,
            eventParams = finalPayload
        )
    }

    /**
     * Tracks the main Page View event for the Travel Guide Destination screen.
     */
    fun trackPageView(selectedCity: String) {
        val pageViewData = buildPageViewParams(selectedCity)
        // The params object is passed as it is, not converted with toMap, because
        // sendPageViewEvent takes PageViewProductParams.
        firebaseRepository.sendPageViewEvent(params = pageViewData)

    }

    /* GTM event: impression overlay */
    fun trackShareOverlay(selectedCity: String) {
        // Describes a share bottom sheet that requires a response and offers close and cta as its
        // two options, flattened to a map.
        val componentParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = DestinationGTMConstant.VALUE_COMPONENT_SELECTOR_NAME,
            componentType = DestinationGTMConstant.VALUE_COMPONENT_TYPE,
            options = listOf(
                DestinationGTMConstant.VALUE_OPTION_CLOSE,
                DestinationGTMConstant.VALUE_OPTION_CTA
            )
        ).toMap()

        val pageViewData = buildPageViewParams(selectedCity).toMap()

        // The order is the reverse of trackInspireSearch: component entries come last and win over
        // page-view entries on duplicate keys.
        firebaseRepository.sendGTMEvent(
            eventName = DestinationGTMConstant.TYPE_VIEW_OVERLAY,
            eventParams = pageViewData + componentParams,
        )
    }
}
