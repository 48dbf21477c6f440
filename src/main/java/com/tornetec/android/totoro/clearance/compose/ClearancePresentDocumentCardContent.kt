/*
 * Renders the body of a card for a document already on file. It reads the issuing country and
 * expiry date from the item's fields and formats both through the value-set view model. It then
 * passes them to PresentDocumentCardBody, together with edit and delete actions bound to the
 * item's documentId.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType
import com.tornetec.android.totoro.clearance.model.getFromTypeValue
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceValueSetViewModel
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

internal class ClearancePresentDocumentCardContent(
    private val item: ChecklistItem.ChecklistDocument.ChecklistDocumentItem,
    private val valueSetViewModel: ClearanceValueSetViewModel,
    private val viewModel: ClearanceViewModel,
    private val onAddDocClicked: () -> Unit
) : Function2<Composer?, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer?, changed: Int) {
        // When the issuing-country field is absent, the null result is replaced by an empty string
        // before the lookup.
        val selectedValue = valueSetViewModel.getSelectedValue(
            getFromTypeValue(
                fields = item.fields,
                type = ClearanceFieldType.IssuingCountry
            ) ?: ""
        )
        val formattedDate = valueSetViewModel.getFormattedDate(
            isoDate = getFromTypeValue(item.fields, ClearanceFieldType.ExpiryDate)
                ?: "",
            uiFormat = item.fields.find { it.code.equals(ClearanceFieldType.ExpiryDate.fieldName, true) }?.format
        )
        PresentDocumentCardBody(
            item = item,
            country = selectedValue,
            expiryDate = formattedDate,
            onEditClicked = {
                viewModel.setSelectedPresentDocument(item.documentId)
                viewModel.onEditDocumentClick()
                viewModel.setPresentDocErrorList(item.errorList)
                onAddDocClicked()
            },
            onDeleteClicked = {
                viewModel.onDeleteDocumentConfirmed(item.documentId)
            }
        )
    }
}
