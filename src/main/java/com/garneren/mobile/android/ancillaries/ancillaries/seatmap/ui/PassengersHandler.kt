package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatmapPassenger

/**
 * Handles display of passengers within the seatmap UI.
 *
 * @param passengers A list of [SeatmapPassenger] objects to be shown in the UI.
 */
internal typealias PassengersHandler = (List<SeatmapPassenger>) -> Unit

/**
 * Reference to [SeatMapActivity.displayPassengers] bound to this activity.
 */
internal val SeatMapActivity.passengersHandler: PassengersHandler
    get() = this::displayPassengers
