/*
 * Builds the saved-documents state the UI shows after a document type is picked. It collects the
 * mandatory fields of the currently selected document, then takes the logged-in passenger's
 * profile documents and converts each to a travel document. It keeps only those that pass the
 * mandatory-field check and share the requested type code. It then stores either a list state
 * carrying the title or an empty state carrying the document type.
 */
package com.tornetec.android.totoro.clearance.viewmodel

import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.state.ClearancePassengerSavedDocuments
import com.tornetec.android.totoro.clearance.util.areFieldsFilled
import com.tornetec.android.totoro.clearance.util.toSendDocumentWithOption
import com.tornetec.android.totoro.clearance.util.toTravelDocument

/**
 * Show selectable travel documents, if any, for the selected document type.
 * Otherwise show that no saved document exists for that type.
 */
internal fun ClearanceViewModel.addMatchingSavedDocuments(
    docTitle: Int?,
    docType: CheckListDocumentType,
    typeCode: String
) {
    val mandatoryFields = selectedDocumentState.value?.fields?.filter { it.isMandatory }.orEmpty()
    // Any missing link in the chain yields an empty list, which leads to the NoSavedDocument
    // branch: no clearances, no passenger whose reference id matches the logged-in id, or no
    // profile documents.
    val filterSavedDocuments = passengersClearances?.passengers
        ?.find { it.passengerReferenceId == loggedInPassengerId }
        ?.profileDocuments
        ?.map { savedDocument -> savedDocument.toSendDocumentWithOption().toTravelDocument() }
        ?.filter { savedTravelDocument ->
            savedTravelDocument.areFieldsFilled(mandatoryFields) && savedTravelDocument.typeCode == typeCode
        } ?: emptyList()

    // The new value is passed positionally, so it replaces the first constructor property of the
    // state, and all other properties are kept.
    savedDocumentsUiState = savedDocumentsUiState.copy(
        if (filterSavedDocuments.isNotEmptyCollection()) {
            ClearancePassengerSavedDocuments.SavedDocuments(
                filterSavedDocuments,
                docTitle
            )
        } else {
            ClearancePassengerSavedDocuments.NoSavedDocument(docType)
        }
    )
}
