/*
 * A key function that returns null for every item.
 */
package com.tornetec.android.totoro.alldeals.composable

object AllDealsFilterNoKey : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? {
        return null
    }
}
