/*
 * Turns deeplink parts into app targets. resolveDeeplinkType picks a DeeplinkType from a type
 * string, an id and two extra values. toProductClass maps the seven ancillary types to a
 * ProductClass and returns null for every other type. The object holds no state.
 */
package com.tornetec.android.totoro.deeplink.helper

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.tornetec.android.totoro.deeplink.enum_.DeeplinkType

object DeepLinkHelper {
    /**
     * Converts the given [DeeplinkType] to a [ProductClass] in case it corresponds to an ancillaries cart
     */
    fun toProductClass(deeplinkType: DeeplinkType): ProductClass? = when (deeplinkType) {
        DeeplinkType.SEATMAP -> ProductClass.SEAT
        DeeplinkType.LOUNGE -> ProductClass.LOUNGE
        DeeplinkType.PAID_MEAL -> ProductClass.MEAL
        DeeplinkType.WIFI -> ProductClass.WIFI
        DeeplinkType.BAGGAGE -> ProductClass.LUGGAGE
        DeeplinkType.INSURANCE -> ProductClass.INSURANCE
        DeeplinkType.ENVIRONMENTAL -> ProductClass.ENVIRONMENTAL
        else -> null
    }

    /**
     * Branches are tried from top to bottom and the first match wins. Each test is a
     * case-insensitive prefix check, so "SeatMap-1" matches "seatmap". A null type matches nothing
     * and yields HOMEPAGE. So does a seatmap, meals, lounge, wifi, insurance or environmental type
     * whose id is null or empty.
     */
    fun resolveDeeplinkType(type: String?, id: String?, first: String?, second: String?): DeeplinkType {
        return when {
            type?.startsWith("seatmap", true) == true && id.isNotNullOrEmpty() -> DeeplinkType.SEATMAP
            type?.startsWith("baggage", true) == true -> DeeplinkType.BAGGAGE
            type?.startsWith("meals", true) == true && id.isNotNullOrEmpty() -> DeeplinkType.PAID_MEAL
            type?.startsWith("lounge", true) == true && id.isNotNullOrEmpty() -> DeeplinkType.LOUNGE
            type?.startsWith("wifi", true) == true && id.isNotNullOrEmpty() -> DeeplinkType.WIFI
            type?.startsWith("insurance", true) == true && id.isNotNullOrEmpty() -> DeeplinkType.INSURANCE
            type?.startsWith("environmental", true) == true && id.isNotNullOrEmpty() -> DeeplinkType.ENVIRONMENTAL
            // A trip-details type with an id becomes MYTRIP here. Without an id it falls through
            // to ADD_TRIP below, or to NEXT_TRIP through the plain "trip" prefix.
            type?.startsWith("trip-details", true) == true && id.isNotNullOrEmpty() -> DeeplinkType.MYTRIP
            type?.startsWith("totoro", true) == true && id.isNotNullOrEmpty() -> DeeplinkType.MYTRIP
            type?.startsWith("check-in", true) == true -> DeeplinkType.CHECKIN
            type?.startsWith("profile", true) == true -> DeeplinkType.PROFILE
            type?.startsWith("booking", true) == true -> DeeplinkType.BOOKING_FLOW
            type?.startsWith("notifications", true) == true -> DeeplinkType.NOTIFICATION
            type?.startsWith("notification-settings", true) == true -> DeeplinkType.NOTIFICATION_SETTINGS
            type?.startsWith("deals", true) == true -> DeeplinkType.TOP_DEALS
            type?.startsWith("airport-maps", true) == true -> DeeplinkType.AIRPORT_MAPS
            // This branch is reached only when id is null or empty, since an id would already have
            // matched MYTRIP above. Both first and second must be non-empty.
            type?.startsWith("trip-details", true) == true && first.isNotNullOrEmpty() && second
                .isNotNullOrEmpty() -> DeeplinkType.ADD_TRIP
            type?.startsWith("trip-details-next", true) == true -> DeeplinkType.NEXT_TRIP
            type?.startsWith("trip", true) == true -> DeeplinkType.NEXT_TRIP
            type?.startsWith("checkout", true) == true -> DeeplinkType.CHECKOUT
            // This check must stay before the destination check. "destinations-list" also starts
            // with "destination", so swapping the two would send list links to
            // DESTINATION_DETAILS.
            type?.startsWith("destinations-list", true) == true -> DeeplinkType.DESTINATIONS_LIST
            type?.startsWith("destination", true) == true -> DeeplinkType.DESTINATION_DETAILS
            type?.startsWith("landing-page", true) == true -> DeeplinkType.MARKETING_LANDING_PAGE

            else -> DeeplinkType.HOMEPAGE
        }
    }
}
