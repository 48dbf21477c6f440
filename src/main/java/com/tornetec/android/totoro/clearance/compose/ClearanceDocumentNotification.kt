/*
 * Lazy-list item that shows an information banner above the document form, followed by a
 * fixed-height spacer. The banner's string resource is chosen from the document's type code. A
 * destination address document and a contact tracing document each get their own banner text. A
 * null document, or any other code, falls back to the general document details message.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceDocument
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType

@Composable
fun LazyItemScope.ClearanceDocumentNotification(document: ClearanceDocument?) {
    // Severity is always Information, so this banner only gives guidance and never reports an
    // error.
    NotificationCard(
        severity = Severity.Information,
        // The banner text depends on the kind of document being edited
        text = stringResource(
            when (document?.documentTypeCode) {
                // For example, a document whose documentTypeCode equals DESTINATION_ADDRESS.code
                // shows the destination address banner.
                CheckListDocumentType.DESTINATION_ADDRESS.code -> R.string.mmb_checklist_clearance_destination_address_banner
                CheckListDocumentType.CONTACT_TRACING.code -> R.string.mmb_checklist_clearance_contact_details_banner
                else -> R.string.mmb_checklist_clearance_docdetails_message
            }
        )
    )
    // Keeps a gap between the banner and the content that follows.
    Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
}
