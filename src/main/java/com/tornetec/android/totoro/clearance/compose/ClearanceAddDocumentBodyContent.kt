/*
 * Renders the body of a checklist card for a document that still has to be added, by handing
 * RequiredDocumentCardBody two click callbacks; the add action always asks the view model for the
 * CONTACT_TRACING document type, whatever the item holds.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

class ClearanceAddDocumentBodyContent(
    private val item: ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem,
    private val viewModel: ClearanceViewModel
) {

    @Composable
    operator fun invoke() {
        RequiredDocumentCardBody(
            item = item,
            onAddDocumentClicked = remember(viewModel) {
                { viewModel.onAddDocumentClick(CheckListDocumentType.CONTACT_TRACING) }
            },
            onExternalUrlClicked = remember { { /* No-op */ } },
        )
    }
}
