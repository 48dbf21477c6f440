/*
 * Lists six seat statuses, from free through blocked and unavailable.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.constants

enum class SeatStatus {
    FREE,
    OCCUPIED,
    NOSEAT,
    BLOCKED,
    UNAVAILABLE,
    PESA_BLOCKED
}
