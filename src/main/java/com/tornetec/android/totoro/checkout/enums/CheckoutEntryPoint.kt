package com.tornetec.android.totoro.checkout.enums

/**
 * Enum representing different checkout entry points.
 *
 * @property analyticsTag The analytics code associated with the entry point, used for tracking analytics.
 */
@Deprecated("please use @AnalyticsCheckoutFlow instead")
enum class CheckoutEntryPoint(val analyticsTag: String) {
    /**
     * Each analyticsTag is the code sent for tracking; changing one alters reported entry-point
     * data.
     */
    CHECK_IN("ICI"),
    HOMEPAGE("HP"),
    TRIP_DETAILS("MMB"),
    BOOKING_FLOW("EBT"),
    TIME_TO_THINK("TTT"),
    PUSH("PUSH")
}
