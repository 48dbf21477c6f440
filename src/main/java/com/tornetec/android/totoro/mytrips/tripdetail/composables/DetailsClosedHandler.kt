package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

class DetailsClosedHandler(
    private val tripDetailActions: TripDetailActions?,
) : () -> Unit {
    override fun invoke() {
        onDetailsClosed()
    }

    /**
     * Closing details calls onNotifyMeClicked; does nothing when tripDetailActions is null.
     */
    fun onDetailsClosed() {
        tripDetailActions?.onNotifyMeClicked()
    }
}
