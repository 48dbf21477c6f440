package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ScrollZoom

/**
 * Handles expanding or collapsing items in the seat map display.
 *
 * @param scrollZoom The [ScrollZoom] data for the seat map.
 */
internal typealias ExpandCollapseHandler = (ScrollZoom) -> Unit

/**
 * Reference to [SeatMapActivity.onExpandCollapseItems] bound to this activity.
 */
internal val SeatMapActivity.expandCollapseHandler: ExpandCollapseHandler
    get() = this::onExpandCollapseItems
