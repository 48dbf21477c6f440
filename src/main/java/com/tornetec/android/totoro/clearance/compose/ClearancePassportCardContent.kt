/*
 * Supplies the body of a required primary-document card. It renders RequiredDocumentCardBody for
 * the item and turns each of its two buttons into an add-document request on the view model.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

internal class ClearancePassportCardContent(
    private val item: ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem,
    private val viewModel: ClearanceViewModel
) : Function2<Composer?, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer?, changed: Int) {
        RequiredDocumentCardBody(
            item = item,
            onPassportClicked = { viewModel.onAddDocumentClick(CheckListDocumentType.PASSPORT) },
            onIdClicked = { viewModel.onAddDocumentClick(CheckListDocumentType.IDENTITY_CARD) }
        )
    }
}
