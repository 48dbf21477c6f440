package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailNavigation

class CloseClickHandler(
    private val navigation: TripDetailNavigation,
) : () -> Unit {
    override fun invoke() {
        onCloseClick()
    }

    /**
     * A close click goes to navigation.onTripShareClicked; navigation is non-null, so it always runs.
     */
    fun onCloseClick() {
        navigation.onTripShareClicked()
    }
}
