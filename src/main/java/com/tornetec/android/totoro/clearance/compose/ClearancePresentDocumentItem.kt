/*
 * Builds the lazy-list entry for a document already on file. It is a DocumentCard tagged
 * pax_present_primary_doc, with a status taken from the item's indicator. Its body is a
 * ClearancePresentDocumentCardContent, which receives the item, both view models and the
 * add-document callback unchanged.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.util.getIndicator
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceValueSetViewModel
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

internal class ClearancePresentDocumentItem(
    private val item: ChecklistItem.ChecklistDocument.ChecklistDocumentItem,
    private val valueSetViewModel: ClearanceValueSetViewModel,
    private val viewModel: ClearanceViewModel,
    private val onAddDocClicked: () -> Unit
) : Function3<LazyItemScope, Composer?, Int, Unit> {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, composer: Composer?, changed: Int) {
        DocumentCard(
            tag = "pax_present_primary_doc",
            status = item.getIndicator(),
            title = when (item.documentType) {
                CheckListDocumentType.PASSPORT -> R.string.mmb_checklist_clearance_title_passport
                else -> R.string.mmb_checklist_clearance_title_id
            },
            content = ClearancePresentDocumentCardContent(
                item = item,
                valueSetViewModel = valueSetViewModel,
                viewModel = viewModel,
                onAddDocClicked = onAddDocClicked
            )
        )
    }
}
