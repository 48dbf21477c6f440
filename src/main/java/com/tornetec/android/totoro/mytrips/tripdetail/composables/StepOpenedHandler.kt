/*
 * One-argument callback that asks navigation to open in-flight services for the given segment id;
 * navigation is non-null, so every call reaches it.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailNavigation

class StepOpenedHandler(
    private val navigation: TripDetailNavigation,
) : (Int) -> Unit {
    override fun invoke(segmentId: Int) {
        onItemSelected(segmentId)
    }

    fun onItemSelected(segmentId: Int) {
        navigation.onInFlightServicesClicked(segmentId)
    }
}
