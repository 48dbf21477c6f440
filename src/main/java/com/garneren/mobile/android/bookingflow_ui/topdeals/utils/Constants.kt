/*
 * Holds fixed string keys for the top deals code as compile-time constants.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.utils

internal object Constants {
    const val ALL_TRIP_TYPE = "ALL"
    const val API_KEY_MONTH = "MONTH"
    const val PROMO_FARE_API_KEY = "PROMO_FARE"
}
