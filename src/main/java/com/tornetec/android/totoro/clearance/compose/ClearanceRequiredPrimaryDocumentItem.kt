/*
 * Builds the lazy-list entry that asks for a primary travel document. It is a DocumentCard tagged
 * pax_required_primary_doc whose body is a ClearancePassportCardContent, so its passport and ID
 * buttons both add documents through the view model.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.model.ClearanceStatusIndicator
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

internal class ClearanceRequiredPrimaryDocumentItem(
    private val item: ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem,
    private val viewModel: ClearanceViewModel,
) : Function3<LazyItemScope, Composer?, Int, Unit> {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, composer: Composer?, changed: Int) {
        DocumentCard(
            tag = "pax_required_primary_doc",
            status = ClearanceStatusIndicator.ERROR,
            title = when (item.documentType) {
                // PRIMARY_DOC gets the combined passport-or-ID title, while PASSPORT and
                // IDENTITY_CARD each get their own title.
                CheckListDocumentType.PRIMARY_DOC -> R.string.mmb_checklist_clearance_title_passport_id
                CheckListDocumentType.PASSPORT -> R.string.mmb_checklist_clearance_title_passport
                CheckListDocumentType.IDENTITY_CARD -> R.string.mmb_checklist_clearance_title_id
                else -> -1
            },
            content = ClearancePassportCardContent(item = item, viewModel = viewModel)
        )
    }
}
