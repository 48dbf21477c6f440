/*
 * Sorts recap actions by the declaration order of their type enum, so the enum order sets the
 * display order of the actions.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.helper

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem

class ConnectionRecapActionComparator : Comparator<ConnectionItem.ConnectionRecap.Action> {
    override fun compare(a: ConnectionItem.ConnectionRecap.Action, b: ConnectionItem.ConnectionRecap.Action): Int = a.type.ordinal.compareTo(b.type.ordinal)
}
