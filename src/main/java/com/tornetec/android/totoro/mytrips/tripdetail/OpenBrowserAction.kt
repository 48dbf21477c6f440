/*
 * Forwards a clicked URL string unchanged to onUrlClicked; when actions is null nothing happens.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

internal class OpenBrowserAction(
    private val actions: TripDetailActions?
) : Function1<String, Unit> {
    override fun invoke(
        p1: String
    ) {
        actions?.onUrlClicked(
            p1
        )
    }
}
