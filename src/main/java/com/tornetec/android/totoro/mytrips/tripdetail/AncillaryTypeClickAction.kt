/*
 * Forwards a timeline ancillary click, as a position plus the clicked TimelineAncillary, to
 * onTimelineAncillaryClicked with null for its last two arguments; when actions is null the click
 * is ignored.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

internal class AncillaryTypeClickAction(
    private val actions: TripDetailActions?
) : Function2<Int, TimelineAncillary, Unit> {
    override fun invoke(
        p1: Int,
        p2: TimelineAncillary
    ) {
        actions?.onTimelineAncillaryClicked(
            p1,
            p2,
            null,
            null
        )
    }
}
