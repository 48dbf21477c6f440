/*
 * Labels the traveller's check-in progress for a trip.
 */
package com.tornetec.android.totoro.appwidget.analytics.enums

/**
 * Trip status type
 */
enum class TripStatusType {
    BEFORE_CHECKIN,
    CHECKIN,
    BOARDING_PASS
}
