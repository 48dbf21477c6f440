/*
 * Feeds a preview one case per ConfirmationDocumentType enum constant, in declaration order, so
 * each new constant gains a preview automatically.
 */
package com.garneren.mobile.android.checkin_ui.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType

internal class ConfirmationDocumentTypePreviewProvider : PreviewParameterProvider<ConfirmationDocumentType> {
    override val values: Sequence<ConfirmationDocumentType> = ConfirmationDocumentType.entries.asSequence()
}
