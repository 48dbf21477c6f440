/*
 * Handles a tap on a last-minute paid upgrade item: two tracking calls on the view model, then
 * routing by how many segment ids the item holds, either to navigation or to TripDetailActions.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailOptimizelyEventType
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailNavigation

class LastMinutePaidUpgradeHandler(
    private val model: TripDetailViewModel,
    private val item: ConnectionItem,
    private val navigation: TripDetailNavigation,
    private val tripDetailActions: TripDetailActions?,
) : () -> Unit {
    override fun invoke() {
        onLastMinutePaidUpgradeClick()
    }

    fun onLastMinutePaidUpgradeClick() {
        // Both tracking calls run before routing, so they fire even when tripDetailActions is null
        // and the click itself is dropped.
        model.trackTempTripUpsell()
        model.trackOptimizelyEvent(
            TripDetailOptimizelyEventType.UPSELL,
            "LMPU",
            section = "extra_options",
        )
        // Only a LastMinutePaidUpgrade item passes this cast; any other subtype throws after
        // tracking has already run.
        val flightKeys = (item as ConnectionItem.LastMinutePaidUpgrade).segmentIds
        // Several keys open seat selection with all of them. One key focuses that position, and an
        // empty list focuses position 0, e.g. [] gives onLastMinuteUpgradeClicked(0).
        if (flightKeys.size > 1) {
            navigation.onSelectLastMinuteUpgradeSegment(flightKeys)
        } else {
            tripDetailActions?.onLastMinuteUpgradeClicked(flightKeys.firstOrNull() ?: 0)
        }
    }
}
