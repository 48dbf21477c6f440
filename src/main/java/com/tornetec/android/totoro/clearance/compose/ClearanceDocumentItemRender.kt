/*
 * Draws one entry of a lazy list of clearance fields, passing the field, the document type code
 * and both view models to ClearanceDocumentFieldEntry, and marks whether that entry ends its
 * group.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceDocument
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceField
import com.tornetec.android.totoro.clearance.model.fromFieldName
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceValueSetViewModel
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

class ClearanceDocumentItemRender(
    private val fields: List<ClearanceField>,
    private val document: ClearanceDocument?,
    private val viewModel: ClearanceViewModel,
    private val valueSetViewModel: ClearanceValueSetViewModel,
    private val fieldListState: State<List<ClearanceField>>
) {

    @Composable
    fun RenderItem(scope: LazyItemScope, index: Int) {
        val item = fields[index]
        // last is true for the final entry of fieldListState.value, or when the next entry's code,
        // through fromFieldName, starts a new group; the || stops early, so with three entries
        // index 2 never reads index 3.
        ClearanceDocumentFieldEntry(
            documentTypeCode = document?.documentTypeCode,
            field = item,
            viewModel = viewModel,
            valueSetViewModel = valueSetViewModel,
            last = index == fieldListState.value.lastIndex ||
                fromFieldName(fieldListState.value[index + 1].code).startsNewGroup()
        )
    }
}
