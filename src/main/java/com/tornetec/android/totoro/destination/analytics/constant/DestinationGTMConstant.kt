/*
 * Holds the GTM event names and the fixed page and component values used by
 * DestinationGTMEventTracking. Being internal, it is visible only within its module.
 */
package com.tornetec.android.totoro.destination.analytics.constant

internal object DestinationGTMConstant {

    const val TYPE_VIEW_OVERLAY = "view_overlay"

    const val VALUE_CITY_PAGE_NAME = "travel_guide_destination"

    const val TYPE_SEARCH_FLIGHT = "search_flight"

    /**
     * Fills pageTitleCustom in every page-view payload.
     */
    const val VALUE_CITY_DEVICE_VARIANT = "destination_city"

    const val VALUE_CITY_PAGE_SECTION = "travelguide"

    const val VALUE_COMPONENT_SELECTOR_NAME = "share"

    const val VALUE_COMPONENT_TYPE = "bottom-sheet"

    const val VALUE_OPTION_CLOSE = "close"

    const val VALUE_OPTION_CTA = "cta"

}
