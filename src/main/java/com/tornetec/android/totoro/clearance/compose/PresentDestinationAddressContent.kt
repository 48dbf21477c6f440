/*
 * Renders the card body for a destination address that is already present, wiring edit and delete
 * to the view model through the item's documentId. The edit callback calls the caller's
 * onAddDocClicked after the view-model calls.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

/**
 * Content composable for the "present destination address" state of the destination address card.
 */
internal class PresentDestinationAddressContent(
    private val item: ChecklistItem.ChecklistDestinationAddressItem,
    private val viewModel: ClearanceViewModel,
    private val onAddDocClicked: () -> Unit
) {
    @Composable
    operator fun invoke() {
        val onEditClick: () -> Unit = viewModel.run {
            // The keys match every value the lambda captures, so it is rebuilt whenever the view
            // model, item or onAddDocClicked changes, instead of calling a stale one.
            remember(this, item, onAddDocClicked) {
                {
                    onEditDocumentClick()
                    setSelectedPresentDocument(item.documentId)
                    onAddDocClicked()
                }
            }
        }

        val onDeleteClick: () -> Unit = viewModel.run {
            remember(this, item) {
                { onDeleteDocumentConfirmed(item.documentId) }
            }
        }

        PresentDocumentCardBody(
            item = item,
            docType = "",
            country = "",
            onEditClick = onEditClick,
            onDeleteClick = onDeleteClick
        )
    }
}
