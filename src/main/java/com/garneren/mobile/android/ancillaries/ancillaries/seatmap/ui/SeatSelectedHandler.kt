package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatSelectedData

/**
 * Handles actions triggered when a seat is selected.
 *
 * @param data The [SeatSelectedData] describing the selection.
 */
internal typealias SeatSelectedHandler = (SeatSelectedData) -> Unit

/**
 * Reference to [SeatMapActivity.onSeatSelected] bound to this activity.
 */
internal val SeatMapActivity.seatSelectedHandler: SeatSelectedHandler
    get() = this::onSeatSelected
