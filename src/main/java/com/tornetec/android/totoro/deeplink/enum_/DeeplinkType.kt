/*
 * Enumerates the screens and flows a deeplink can open; DeepLinkHelper picks one from link text
 * and falls back to HOMEPAGE.
 */
package com.tornetec.android.totoro.deeplink.enum_

enum class DeeplinkType {
    SEATMAP,
    BAGGAGE,
    PAID_MEAL,
    LOUNGE,
    WIFI,
    INSURANCE,
    ENVIRONMENTAL,
    MYTRIP,
    HOMEPAGE,
    CHECKIN,
    PROFILE,
    BOOKING_FLOW,
    NOTIFICATION,
    NOTIFICATION_SETTINGS,
    TOP_DEALS,
    WEBURL,
    NEXT_TRIP,
    ADD_TRIP,
    AIRPORT_MAPS,
    CHECKOUT,
    DESTINATION_DETAILS,
    DESTINATIONS_LIST,
    MARKETING_LANDING_PAGE
}
