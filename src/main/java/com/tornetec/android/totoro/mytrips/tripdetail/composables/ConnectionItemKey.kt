package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem

internal class ConnectionItemKey(
    private val items: List<ConnectionItem>
) : (Int) -> Any? {
    /**
     * Every index yields a null key, yet an index outside items still throws
     * IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        // The item is looked up, but no value is derived from it
        items[index]
        return null
    }
}
