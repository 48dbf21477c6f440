/*
 * Returns transform applied to items[index], with both fixed at construction; an out-of-range
 * index throws.
 */
package com.tornetec.android.totoro.alldeals.composable

class AllDealsFilterItemLookup(
    private val transform: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    fun valueAt(index: Int): Any? = transform(items[index])
    override fun invoke(index: Int): Any? {
        return valueAt(index)
    }
}
