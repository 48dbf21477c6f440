package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import com.garneren.mobile.android.ancillaries.common.model.AncillariesOutput

/**
 * Handler used to exit the seatmap flow.
 *
 * @param output An [AncillariesOutput] instance describing the result of the session.
 */
internal typealias ExitSeatmapHandler = (AncillariesOutput) -> Unit

/**
 * Reference to [SeatMapActivity.exitSeatmap] bound to this activity.
 */
internal val SeatMapActivity.exitSeatmapHandler: ExitSeatmapHandler
    get() = this::exitSeatmap
