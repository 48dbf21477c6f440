/*
 * Turns a (flightKey, segmentId, ancillary) click into a TripDetailActions call; invoke only
 * delegates, so an instance can be passed wherever a plain function value of that shape is
 * expected.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

class AncillaryClickHandler(
    private val tripDetailActions: TripDetailActions?,
) : (Int, Int, TimelineAncillary) -> Unit {
    override fun invoke(flightKey: Int, segmentId: Int, productType: TimelineAncillary) {
        onAncillarySelected(flightKey, segmentId, productType)
    }

    fun onAncillarySelected(flightKey: Int, segmentId: Int, productType: TimelineAncillary) {
        // segmentId goes in as position and flightKey as quantity, with a fixed "extra_options"
        // code; when tripDetailActions is null the click is dropped.
        tripDetailActions?.onTimelineAncillaryClicked(
            position = segmentId,
            type = productType,
            code = "extra_options",
            quantity = flightKey,
        )
    }
}
