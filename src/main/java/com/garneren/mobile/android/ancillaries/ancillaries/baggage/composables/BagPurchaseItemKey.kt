/*
 * Adapts an item-based key function to list indices by looking up items[index].
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.composables

private class BagPurchaseItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(items[index])
}
