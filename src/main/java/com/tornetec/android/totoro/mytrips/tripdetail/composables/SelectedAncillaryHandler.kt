/*
 * Callback for a tap on an already selected ancillary: it forwards to
 * TripDetailActions.onTimelineAncillaryClicked, taking position, type and code from the item.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.data.SelectedAncillaryItem
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

class SelectedAncillaryHandler(
    private val tripDetailActions: TripDetailActions?,
) : (Int, SelectedAncillaryItem) -> Unit {
    override fun invoke(flightKey: Int, selectedAncillary: SelectedAncillaryItem) {
        onSelectedAncillaryClick(flightKey, selectedAncillary)
    }

    fun onSelectedAncillaryClick(flightKey: Int, selectedAncillary: SelectedAncillaryItem) {
        // Only quantity comes from the flightKey argument; everything else is read from
        // selectedAncillary, and a null actions object skips the call.
        tripDetailActions?.onTimelineAncillaryClicked(
            position = selectedAncillary.segmentId,
            type = selectedAncillary.ancillary,
            code = selectedAncillary.section,
            quantity = flightKey,
        )
    }
}
