/*
 * Turns an index into a call of action with that index and its field; an index outside items
 * throws.
 */
package com.tornetec.android.totoro.clearance.compose

import com.garneren.mobile.android.passengerclearance.api.model.ClearanceField

class ClearanceDocumentItemContent(
    private val action: (Int, ClearanceField) -> Any,
    private val items: List<ClearanceField>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return action(index, items[index])
    }
}
