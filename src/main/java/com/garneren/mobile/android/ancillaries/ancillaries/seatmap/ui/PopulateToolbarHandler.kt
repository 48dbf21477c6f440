package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import com.garneren.mobile.android.cul.ancillaries.model.AncillariesReservation

/**
 * Responsible for populating the toolbar based on the current segment.
 *
 * @param segment The [AncillariesReservation.Segment] being displayed in the toolbar, if any.
 */
internal typealias PopulateToolbarHandler = (AncillariesReservation.Segment?) -> Unit

/**
 * Reference to [SeatMapActivity.populateToolbar] bound to this activity.
 */
internal val SeatMapActivity.populateToolbarHandler: PopulateToolbarHandler
    get() = this::populateToolbar
