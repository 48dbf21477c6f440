package com.tornetec.android.totoro.dashboard.screens.transactionlist.composables

/**
 * ItemKeyLambda is an implementation of the [androidx.compose.foundation.lazy.itemsIndexed] key parameter:
 * it passes the index and the item at that index to the given key function.
 */
class ItemKeyLambda(private val key: (Int, Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    /**
     * Gives the key function the item along with its index; an index outside items throws.
     */
    override fun invoke(index: Int): Any = this.key(index, items[index])
}
