/*
 * Builds the country-of-residence entry for a lazy list. It is a DocumentCard tagged
 * pax_required_cor, with the COR title and a status taken from the item's indicator. Its body is a
 * ClearanceCorContent that shares the same item and view model.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.util.getIndicator
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

internal class ClearanceCorItem(
    private val item: ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem,
    private val viewModel: ClearanceViewModel
) : Function3<LazyItemScope, Composer?, Int, Unit> {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, composer: Composer?, changed: Int) {
        DocumentCard(
            tag = "pax_required_cor",
            status = item.getIndicator(),
            title = R.string.mmb_checklist_clearance_title_cor,
            content = ClearanceCorContent(item, viewModel = viewModel)
        )
    }
}
