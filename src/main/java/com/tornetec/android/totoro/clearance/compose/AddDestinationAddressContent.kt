/*
 * Renders the destination-address card body in its add state, passing the item and two remembered
 * click callbacks to RequiredDocumentCardBody.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

/**
 * Content composable for the "add destination address" state of the destination address card.
 */
internal class AddDestinationAddressContent(
    private val item: ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem,
    private val viewModel: ClearanceViewModel
) {
    @Composable
    operator fun invoke() {
        // The lambda is remembered per view model instance, so it stays the same object across
        // recompositions; a new view model rebuilds it.
        val onAddDocumentClick: () -> Unit = remember(viewModel) {
            { viewModel.onAddDocumentClick(CheckListDocumentType.DESTINATION_ADDRESS) }
        }

        // The secondary action does nothing here; remember keeps the empty lambda stable.
        val onSecondaryClick: () -> Unit = remember { { } }

        RequiredDocumentCardBody(
            item = item,
            onAddDocumentClick = onAddDocumentClick,
            onSecondaryClick = onSecondaryClick
        )
    }
}
