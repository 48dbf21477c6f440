/*
 * Turns a SeatMapButtonAction into its analytics string: CONFIRM gives continue and CANCEL gives
 * cancel.
 */
@file:JvmName("SeatMapButtonActionKt")

package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.constants

fun SeatMapButtonAction.toButtonActionValue(): String {
    return when (this) {
        SeatMapButtonAction.CONFIRM -> "continue"
        SeatMapButtonAction.CANCEL -> "cancel"
    }
}
