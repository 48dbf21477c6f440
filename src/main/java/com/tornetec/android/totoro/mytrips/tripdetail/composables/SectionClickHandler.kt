/*
 * Two-argument callback reporting a bundle click with segmentId as position and whatever section
 * the caller passes; a null actions object drops the click.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

class SectionClickHandler(
    private val tripDetailActions: TripDetailActions?,
) : (Int, String) -> Unit {
    override fun invoke(segmentId: Int, section: String) {
        onSectionClick(segmentId, section)
    }

    fun onSectionClick(segmentId: Int, section: String) {
        tripDetailActions?.onBundleClicked(
            position = segmentId,
            section = section,
        )
    }
}
