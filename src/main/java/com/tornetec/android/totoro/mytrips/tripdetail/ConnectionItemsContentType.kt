/*
 * Maps an index to contentType(items[index]); an index outside items throws.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

internal class ConnectionItemsContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
