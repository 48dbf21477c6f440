/*
 * Forwards a list of checklist items, the view model and an add-document callback, all unchanged,
 * to ClearancePassengerOptionalDocumentCard. That card decides how the optional documents are laid
 * out and handled.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

class ClearanceOptionalDocumentsItemContent(
    private val viewModel: ClearanceViewModel,
    private val items: List<ChecklistItem>,
    private val onAddDocClicked: () -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ClearancePassengerOptionalDocumentCard(
            viewModel = viewModel,
            items = items,
            onAddDocClicked = onAddDocClicked
        )
    }
}
