/*
 * Adapts a two-argument content function into an index-only function by passing it the item stored
 * at that index.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem

internal class ConnectionItemAt(
    private val content: (Int, ConnectionItem) -> Any,
    private val items: List<ConnectionItem>
) : (Int) -> Any {
    override fun invoke(index: Int) = content(index, items[index])
}
