package com.tornetec.android.totoro.clearance.compose

import com.garneren.mobile.android.passengerclearance.api.model.ClearanceField

internal class FieldItemsContentType(
    private val items: List<ClearanceField>
) : (Int) -> Any? {

    // All fields share the same (null) content type.
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an index outside items.
        items[index]
        return null
    }
}
