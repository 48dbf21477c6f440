/*
 * Maps an index to key(items[index]); an index outside items throws.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

internal class ConnectionItemsKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key.invoke(items[index])
}
