/*
 * Lists the seat map user actions that toEventWrapper turns into analytics values.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.constants

enum class SeatMapAction {
    VIEW_MORE,
    SELECT,
    CLOSE,
    CONFIRM_PRICE,
    CLICK
}
