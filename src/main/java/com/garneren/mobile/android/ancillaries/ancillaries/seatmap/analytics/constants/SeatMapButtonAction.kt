/*
 * Lists the seat map button choices whose analytics strings toButtonActionValue supplies.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.constants

enum class SeatMapButtonAction {
    CONFIRM,
    CANCEL
}
