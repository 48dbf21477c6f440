/*
 * Zero-argument callback bound to one list index; calling it records a segment tracking event for
 * that index on the view model, flagged as not a train.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel

class CollapseItemAction(
    private val model: TripDetailViewModel,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        collapseItem()
    }

    fun collapseItem() {
        model.trackGtmSegmentEvent(index, isTrain = false)
    }
}
