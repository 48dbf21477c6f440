/*
 * Handles an LMPU click for one connection item: it records an UPSELL event tagged "LMPU", then
 * routes by how many segments the item covers.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailNavigation

internal class LmpuTrackedClickAction(
    private val viewModel: TripDetailViewModel,
    private val item: ConnectionItem,
    private val navigation: TripDetailNavigation,
    private val actions: TripDetailActions?
) : Function0<Unit> {
    override fun invoke() {
        viewModel.trackOptimizelyEvent(
            TripDetailOptimizelyEventType.UPSELL,
            "LMPU"
        )
        // item must be a ConnectionItem.LastMinutePaidUpgrade or the cast throws; with segmentIds
        // [3, 7] the user is sent to choose a segment.
        if ((item as ConnectionItem.LastMinutePaidUpgrade).segmentIds.size > 1) {
            navigation.onSelectLastMinuteUpgradeSegment(
                item.segmentIds
            )
        } else {
            // A single segment such as [5] goes straight to upgrade 5; an empty list falls back to
            // 0.
            actions?.onLastMinuteUpgradeClicked(
                item.segmentIds.firstOrNull() ?: 0
            )
        }
    }
}
