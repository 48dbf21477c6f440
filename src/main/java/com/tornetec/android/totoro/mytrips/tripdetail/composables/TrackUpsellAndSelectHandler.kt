/*
 * Upsell tap callback taking a flight number and a segment id: two tracking calls on the view
 * model, then a last-minute upgrade request to TripDetailActions.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailOptimizelyEventType
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

class TrackUpsellAndSelectHandler(
    private val model: TripDetailViewModel,
    private val tripDetailActions: TripDetailActions?,
) :
    (Int, Int) -> Unit {
    override fun invoke(flightNumber: Int, segmentId: Int) {
        trackUpsellAndSelect(flightNumber, segmentId)
    }

    fun trackUpsellAndSelect(flightNumber: Int, segmentId: Int) {
        model.trackTempTripUpsell()
        // flightNumber is used only as the tracking index, while segmentId is what reaches
        // onLastMinuteUpgradeClicked; tracking runs even when tripDetailActions is null.
        model.trackOptimizelyEvent(
            TripDetailOptimizelyEventType.UPSELL,
            "LMPU",
            index = flightNumber,
            "top",
        )
        tripDetailActions?.onLastMinuteUpgradeClicked(segmentId)
    }
}
