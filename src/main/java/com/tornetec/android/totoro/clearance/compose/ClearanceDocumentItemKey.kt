package com.tornetec.android.totoro.clearance.compose

import com.garneren.mobile.android.passengerclearance.api.model.ClearanceField

class ClearanceDocumentItemKey(
    private val items: List<ClearanceField>
) : (Int) -> Any? {

    /**
     * Always returns null, yet an out-of-range index still throws from the lookup.
     */
    override fun invoke(index: Int): Any? {
        // Only the lookup is kept; no value is derived from the item
        items[index]
        return null
    }
}
