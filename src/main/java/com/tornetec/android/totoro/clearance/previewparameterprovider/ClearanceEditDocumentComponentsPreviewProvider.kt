/*
 * Supplies two ClearanceDocument samples to Compose previews: a passport document with empty ids,
 * null names and no fields, and a copy of it relabelled as a visa.
 */
package com.tornetec.android.totoro.clearance.previewparameterprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceDocument

class ClearanceEditDocumentComponentsPreviewProvider : PreviewParameterProvider<ClearanceDocument> {
    private val passportDocument = ClearanceDocument(
        passengerId = "",
        pnrId = "",
        surname = null,
        givenNames = null,
        birthDate = null,
        documentType = "PASSPORT",
        label = "PASSPORT",
        fields = emptyList(),
        isWallet = false
    )
    /**
     * The two entries differ only in label and documentType, so each preview renders the same
     * empty document under a different type.
     */
    private val documents = sequenceOf(
        passportDocument,
        passportDocument.copy(label = "VISA", documentType = "VISA")
    )

    override val values: Sequence<ClearanceDocument>
        get() = documents
}
