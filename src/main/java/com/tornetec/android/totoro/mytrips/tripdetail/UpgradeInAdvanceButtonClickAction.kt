/*
 * Forwards a tap with no arguments to onUpgradeInAdvanceClicked; when actions is null the tap is
 * ignored.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

internal class UpgradeInAdvanceButtonClickAction(
    private val actions: TripDetailActions?
) : Function0<Unit> {
    override fun invoke() {
        actions?.onUpgradeInAdvanceClicked()
    }
}
