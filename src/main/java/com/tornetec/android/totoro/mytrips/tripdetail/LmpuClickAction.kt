/*
 * Handles an LMPU click for a given integer: it first records an UPSELL tracking event tagged
 * "LMPU", then forwards the integer to onLastMinuteUpgradeClicked; the event is recorded even when
 * actions is null.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

internal class LmpuClickAction(
    private val viewModel: TripDetailViewModel,
    private val actions: TripDetailActions?
) : Function1<Int, Unit> {
    override fun invoke(
        p1: Int
    ) {
        viewModel.trackOptimizelyEvent(
            TripDetailOptimizelyEventType.UPSELL,
            "LMPU"
        )
        actions?.onLastMinuteUpgradeClicked(
            p1
        )
    }
}
