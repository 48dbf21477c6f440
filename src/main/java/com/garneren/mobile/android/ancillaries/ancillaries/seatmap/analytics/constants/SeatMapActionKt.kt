/*
 * Maps each SeatMapAction to a SeatMapValuesEventWrapper holding four analytics strings. The when
 * is exhaustive, so a new enum constant needs a new branch here. JvmName fixes the Java class name
 * for these top-level functions.
 */
@file:JvmName("SeatMapActionKt")

package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.constants

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapValuesEventWrapper

fun SeatMapAction.toEventWrapper(): SeatMapValuesEventWrapper {
    return when (this) {
        SeatMapAction.VIEW_MORE -> SeatMapValuesEventWrapper("view_more", "link", "seat_information", "view_more")
        SeatMapAction.SELECT -> SeatMapValuesEventWrapper("select", "button", "seat_information", "select")
        SeatMapAction.CLOSE -> SeatMapValuesEventWrapper("information_close", "icon", "seat_information", "close")
        SeatMapAction.CONFIRM_PRICE -> SeatMapValuesEventWrapper("continue", "button", "seat", "continue_to_payment")
        SeatMapAction.CLICK -> SeatMapValuesEventWrapper("selection", "icon", "seat", "seat_selection")
    }
}
