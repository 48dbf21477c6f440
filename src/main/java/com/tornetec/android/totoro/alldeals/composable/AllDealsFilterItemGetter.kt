/*
 * Returns transform applied to items[index]; both lateinit properties must be set before the first
 * call, or it throws.
 */
package com.tornetec.android.totoro.alldeals.composable

class AllDealsFilterItemGetter : (Int) -> Any? {
    lateinit var transform: (Any?) -> Any?
    lateinit var items: List<*>

    fun valueAt(index: Int): Any? {
        return transform(items[index])
    }

    override fun invoke(index: Int): Any? {
        return valueAt(index)
    }
}
