package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.LegendPresentable

/**
 * Handles when a [LegendPresentable] is selected in the seat map UI.
 */
internal typealias LegendSelectedHandler = (LegendPresentable) -> Unit

/**
 * Reference to [SeatMapActivity.onLegendSelected] bound to this activity.
 */
internal val SeatMapActivity.legendSelectedHandler: LegendSelectedHandler
    get() = this::onLegendSelected
