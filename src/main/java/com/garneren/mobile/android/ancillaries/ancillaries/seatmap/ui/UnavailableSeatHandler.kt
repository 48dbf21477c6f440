package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.UnavailableSeatData

/**
 * Handles data received about an unavailable seat.
 *
 * @param data The [UnavailableSeatData] describing the unavailable seat.
 */
internal typealias UnavailableSeatHandler = (UnavailableSeatData) -> Unit

/**
 * Reference to [SeatMapActivity.onUnavailableSeatDataReceived] bound to this activity.
 */
internal val SeatMapActivity.unavailableSeatHandler: UnavailableSeatHandler
    get() = this::onUnavailableSeatDataReceived
