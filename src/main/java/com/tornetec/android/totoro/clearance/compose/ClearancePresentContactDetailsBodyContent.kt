/*
 * Renders the body of a contact-details card whose document already exists, wiring the edit and
 * delete actions to the view model by the item's documentId. It passes empty strings for the error
 * message and error name.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

class ClearancePresentContactDetailsBodyContent(
    private val item: ChecklistItem.ChecklistContactDetailsItem,
    private val viewModel: ClearanceViewModel,
    private val onAddDocClicked: () -> Unit
) {

    @Composable
    operator fun invoke() {
        PresentDocumentCardBody(
            item = item,
            errorMessage = "",
            errorName = "",
            onEditDocumentClicked = remember(viewModel, item, onAddDocClicked) {
                {
                    // The steps run in this order, so the view model has recorded both the edit
                    // click and the selected documentId before the caller's onAddDocClicked
                    // callback runs.
                    viewModel.onEditDocumentClick()
                    viewModel.setSelectedPresentDocument(item.documentId)
                    onAddDocClicked()
                }
            },
            onDeleteDocumentClicked = remember(viewModel, item) {
                { viewModel.onDeleteDocumentConfirmed(item.documentId) }
            }
        )
    }
}
