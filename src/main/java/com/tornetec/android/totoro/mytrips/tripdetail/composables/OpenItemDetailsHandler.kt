/*
 * Zero-argument callback bound to a flight number; calling it asks navigation for
 * upgrade-in-advance with that number as segmentIndex and the fixed "extra_options" code.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailNavigation

class OpenItemDetailsHandler(
    private val navigation: TripDetailNavigation,
    private val flightNumber: Int,
) : () -> Unit {
    override fun invoke() {
        openItemDetails()
    }

    fun openItemDetails() {
        navigation.onUpgradeInAdvanceClicked(
            segmentIndex = flightNumber,
            code = "extra_options",
        )
    }
}
