/*
 * Supplies the body of the country-of-residence card as a composable content object. It renders
 * RequiredDocumentCardBody for the stored item and turns a tap into an add-document request on the
 * view model.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

internal class ClearanceCorContent(
    private val item: ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem,
    private val viewModel: ClearanceViewModel
) : Function2<Composer?, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer?, changed: Int) {
        RequiredDocumentCardBody(
            item = item,
            onPassportClicked = {
                viewModel.onAddDocumentClick(CheckListDocumentType.COUNTRY_OF_RESIDENCE)
            },
            onIdClicked = { }
        )
    }
}
