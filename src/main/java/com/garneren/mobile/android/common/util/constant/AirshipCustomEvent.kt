/*
 * Pairs each custom event constant with the lowercase name string it carries in eventName.
 */
package com.garneren.mobile.android.common.util.constant

enum class AirshipCustomEvent(val eventName: String) {
    MANUALLY_ADDED_TRIP("manually_added_trip"),
    APP_BOOKED_TRIP("app_booked_trip"),
    FB_CONNECTED_TRIP("fb_connected_trip"),
    SESSION_DURATION_1_MINUTE("session_duration_1mn"),
    SESSION_TRANSFER("session_duration_transfer_10s")
}
