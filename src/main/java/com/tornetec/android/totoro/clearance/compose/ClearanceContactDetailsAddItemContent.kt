/*
 * Shows the contact-details checklist entry while no document is present yet, as a DocumentCard
 * with the item's indicator and the contact-details title. Its body builds a
 * ClearanceAddDocumentBodyContent and invokes it.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.util.getIndicator
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

class ClearanceContactDetailsAddItemContent(
    private val item: ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem,
    private val viewModel: ClearanceViewModel
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        DocumentCard(
            dataTestTag = "pax_required_contact_details",
            indicator = item.getIndicator(),
            titleRes = R.string.mmb_checklist_clearance_title_contact_details,
            body = { ClearanceAddDocumentBodyContent(item, viewModel)() }
        )
    }
}
