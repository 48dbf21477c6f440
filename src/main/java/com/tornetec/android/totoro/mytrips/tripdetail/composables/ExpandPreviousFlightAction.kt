/*
 * Callback bound to an index and a connection item: it records a segment tracking event flagged as
 * train, then asks navigation to open the previous flight for the item's segment ids.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailNavigation

class ExpandPreviousFlightAction(
    private val model: TripDetailViewModel,
    private val index: Int,
    private val navigation: TripDetailNavigation,
    private val item: ConnectionItem,
) : () -> Unit {
    override fun invoke() {
        expandItemAndShowPreviousFlight()
    }

    fun expandItemAndShowPreviousFlight() {
        model.trackGtmSegmentEvent(index, isTrain = true)
        // item must be a ConnectionItem.PreviousFlight; any other subtype throws
        // ClassCastException here, after the tracking call above has already run.
        navigation.onPreviousFlightClicked((item as ConnectionItem.PreviousFlight).segmentIds)
    }
}
