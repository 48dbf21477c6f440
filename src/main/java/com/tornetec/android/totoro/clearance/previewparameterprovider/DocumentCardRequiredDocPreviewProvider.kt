/*
 * Supplies one ChecklistDocumentItem sample to Compose previews of a required-document card. It
 * builds four mandatory string ClearanceFields that share one value pattern and differ in id,
 * length limits and wording. It then wraps them in a passport item that has one error, no stored
 * document and a not-travel-ready status. The sequence holds only that one item, so each preview
 * using this provider renders once.
 */
package com.tornetec.android.totoro.clearance.previewparameterprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceError
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceField
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceStatusEnum
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.model.ChecklistItem

class DocumentCardRequiredDocPreviewProvider :
    PreviewParameterProvider<ChecklistItem.ChecklistDocument.ChecklistDocumentItem> {
    /**
     * Anchored regex that accepts only ASCII letters, including the empty string; every field
     * below reuses it.
     */
    private val validationPattern = "^[a-zA-Z]*$"
    /**
     * Only countryOfIssue sets length limits (2 to 3 characters); the other fields pass null for
     * both. Each field carries a different wording value.
     */
    private val fields = listOf(
        ClearanceField(
            type = "string",
            id = "countryOfIssue",
            label = "Country of Issue",
            minLength = 2,
            maxLength = 3,
            mandatory = true,
            valuePattern = validationPattern,
            initialValue = "NL",
            wording = "DISPLAYED"
        ),
        ClearanceField(
            type = "string",
            id = "givenNames",
            label = "Given Name",
            minLength = null,
            maxLength = null,
            mandatory = true,
            valuePattern = validationPattern,
            initialValue = "Pax",
            wording = "HIDDEN"
        ),
        ClearanceField(
            type = "string",
            id = "surname",
            label = "Surname",
            minLength = null,
            maxLength = null,
            mandatory = true,
            valuePattern = validationPattern,
            initialValue = "test",
            wording = "INTERNAL"
        ),
        ClearanceField(
            type = "string",
            id = "expiryDate",
            label = "Expiry Date",
            minLength = null,
            maxLength = null,
            mandatory = true,
            valuePattern = validationPattern,
            initialValue = "2025-12-10",
            wording = ""
        )
    )
    /**
     * The non-empty errorList and the NOT_TRAVEL_READY status give the preview an error state to
     * render.
     */
    private val item = ChecklistItem.ChecklistDocument.ChecklistDocumentItem(
        documentId = 1,
        fieldsList = fields,
        hasStoredDocument = false,
        errorList = listOf(ClearanceError(label = "Error description")),
        isMRZScanningNeeded = false,
        documentType = CheckListDocumentType.PASSPORT,
        travelReadyStatus = ClearanceStatusEnum.NOT_TRAVEL_READY,
        documentLabel = "link",
        requiredDocumentCountry = "link",
        surname = "123456"
    )

    private val items = sequenceOf(item)

    override val values: Sequence<ChecklistItem.ChecklistDocument.ChecklistDocumentItem>
        get() = items
}
