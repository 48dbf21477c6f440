package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.util.getIndicator
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

/**
 * Represents a document item to be added in the passenger list, specifically for destination address documents.
 *
 * @property item The checklist item representing the document to be added.
 * @property viewModel The clearance view model to interact with the UI logic.
 */
internal class DestinationAddressDocumentItem(
    private val item: ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem,
    private val viewModel: ClearanceViewModel
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // A new AddDestinationAddressContent is built each time content runs. This costs little
        // because its remembered callbacks live in the composition, not in the object.
        DocumentCard(
            additionalKey = "pax_required_destination_address",
            indicator = getIndicator(item),
            titleId = R.string.mmb_checklist_clearance_title_destination_address,
            content = { AddDestinationAddressContent(item, viewModel)() }
        )
    }
}
