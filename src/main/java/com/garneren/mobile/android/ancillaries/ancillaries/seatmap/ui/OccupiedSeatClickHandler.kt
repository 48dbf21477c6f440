package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

/**
 * Handles clicks on occupied seats within the seat map.
 */
internal typealias OccupiedSeatClickHandler = (Boolean) -> Unit

/**
 * Reference to [SeatMapActivity.onOccupiedSeatClicked] bound to this activity.
 */
internal val SeatMapActivity.occupiedSeatClickHandler: OccupiedSeatClickHandler
    get() = this::onOccupiedSeatClicked
