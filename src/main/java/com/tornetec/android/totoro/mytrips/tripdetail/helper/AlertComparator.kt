/*
 * Sorts connection alerts by the declaration order of their type enum, so earlier-declared types
 * come first.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.helper

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem

class AlertComparator : Comparator<ConnectionItem.Alert> {
    override fun compare(a: ConnectionItem.Alert, b: ConnectionItem.Alert): Int = a.type.ordinal.compareTo(b.type.ordinal)
}
