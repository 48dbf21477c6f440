/*
 * One-argument callback that reports a bundle click for the given segment under the fixed
 * "extra_options" section, and does nothing when no TripDetailActions is supplied.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

class ExtraOptionsHandler(
    private val tripDetailActions: TripDetailActions?,
) : (Int) -> Unit {
    override fun invoke(segmentId: Int) {
        onExtraOptionsClick(segmentId)
    }

    fun onExtraOptionsClick(segmentId: Int) {
        tripDetailActions?.onBundleClicked(
            position = segmentId,
            section = "extra_options",
        )
    }
}
