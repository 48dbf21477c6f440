/*
 * Calls onUpgradeInAdvanceClicked on actions when it is present and does nothing when actions is
 * null.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

internal class UpgradeInAdvanceClickAction(
    private val actions: TripDetailActions?
) : Function0<Unit> {
    override fun invoke() {
        actions?.onUpgradeInAdvanceClicked()
    }
}
