/*
 * Shows the destination-address checklist entry as a DocumentCard titled with the
 * destination-address string. It passes the item, the view model and the caller's onAddDocClicked
 * callback unchanged into ClearanceDestinationAddressBodyContent, which renders the card body.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.util.getIndicator
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

class ClearanceDestinationAddressItemContent(
    private val item: ChecklistItem.ChecklistDestinationAddressItem,
    private val viewModel: ClearanceViewModel,
    private val onAddDocClicked: () -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        DocumentCard(
            dataTestTag = "pax_present_cor",
            indicator = item.getIndicator(),
            titleRes = R.string.mmb_checklist_clearance_title_destination_address,
            body = { ClearanceDestinationAddressBodyContent(item, viewModel, onAddDocClicked)() }
        )
    }
}
