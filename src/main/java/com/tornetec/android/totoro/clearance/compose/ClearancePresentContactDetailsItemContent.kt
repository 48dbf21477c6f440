/*
 * Shows the contact-details checklist entry once a document is present, as a DocumentCard with the
 * item's indicator and the contact-details title. Its body is a
 * ClearancePresentContactDetailsBodyContent, which receives the item, view model and add-document
 * callback and provides the edit and delete actions.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.util.getIndicator
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

class ClearancePresentContactDetailsItemContent(
    private val item: ChecklistItem.ChecklistContactDetailsItem,
    private val viewModel: ClearanceViewModel,
    private val onAddDocClicked: () -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        DocumentCard(
            dataTestTag = "pax_present_contact_details",
            indicator = item.getIndicator(),
            titleRes = R.string.mmb_checklist_clearance_title_contact_details,
            body = { ClearancePresentContactDetailsBodyContent(item, viewModel, onAddDocClicked)() }
        )
    }
}
