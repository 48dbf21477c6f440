/*
 * Holds one fixed composable lambda that draws BookingDisclaimerList with sample disclaimers, so
 * the list can be shown without real booking data.
 */
package com.garneren.mobile.android.bookingflow_ui.common.ui.composable

import androidx.compose.runtime.Composable

object ComposableSingletonsBookingDisclaimerListKt {
    /**
     * Passes two entries, one mixing HTML break and anchor tags and one plain sentence, so both
     * formats reach the list; titleId is left empty.
     */
    private val `lambda$-1850204813`: @Composable () -> Unit = {
        BookingDisclaimerList(
            disclaimerList = listOf("<br><a href=\"http://www.airline.example/travel/us_en/prepare_for_travel/baggage/all_about/index.htm\" target=\"_blank\">TEST </a><br><a href=\"https://www.google.com\" target=\"_blank\">Test Google</a> Test urls. <br><a href=\"https://www.airline.example/travel/us_en/prepare_for_travel/baggage/all_about/index.htm\" target=\"_blank\">Additional baggage fees may apply </a>", "All amounts are in USD. No booking fee is applicable. Prices shown may vary depending on fare availability."),
            titleId = ""
        )
    }
}
