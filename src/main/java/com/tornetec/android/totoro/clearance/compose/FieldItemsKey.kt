/*
 * Turns an (index, field) key function into an index-only lambda for a lazy list by looking up the
 * field at that index.
 */
package com.tornetec.android.totoro.clearance.compose

import com.garneren.mobile.android.passengerclearance.api.model.ClearanceField

internal class FieldItemsKey(
    private val key: (index: Int, item: ClearanceField) -> Any,
    private val items: List<ClearanceField>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
