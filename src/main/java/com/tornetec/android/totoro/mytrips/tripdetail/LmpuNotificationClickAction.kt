package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

/**
 * Forwards the notification click; nothing happens when actions is null.
 */
internal class LmpuNotificationClickAction(
    private val actions: TripDetailActions?
) : Function0<Unit> {
    override fun invoke() {
        actions?.onNotifyMeClicked()
    }
}
