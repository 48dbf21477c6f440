/*
 * Renders the lazy-list row at a given index as a ClearanceDocumentField, passing the document
 * type code (or null), the field at that index and both view models. It also computes a flag from
 * fieldsToDisplay, which is read as State on every invocation. Because of that read, rows see the
 * current displayed list rather than the one captured when the class was built.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.garneren.mobile.android.passengerclearance.api.model.ClearanceDocument
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceField
import com.tornetec.android.totoro.clearance.model.toClearanceFieldType
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceValueSetViewModel
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

internal class FieldItemsContent(
    private val items: List<ClearanceField>,
    private val document: ClearanceDocument?,
    private val viewModel: ClearanceViewModel,
    private val valueSetViewModel: ClearanceValueSetViewModel,
    private val fieldsToDisplay: State<List<ClearanceField>>
) : @Composable LazyItemScope.(index: Int) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The `||` short-circuits, so fieldsToDisplay.value[index + 1] is only read when index is
        // not the last displayed index.
        val item = items[index]
        // Last argument: true for the last displayed field or one followed by a picker.
        ClearanceDocumentField(
            document?.documentTypeCode,
            item,
            viewModel,
            valueSetViewModel,
            index == fieldsToDisplay.value.lastIndex
                    || fieldsToDisplay.value[index + 1].code.toClearanceFieldType().isPicker()
        )
    }
}
