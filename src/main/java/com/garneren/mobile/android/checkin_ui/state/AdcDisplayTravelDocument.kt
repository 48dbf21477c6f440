/*
 * Holds how a travel document is displayed: a mode, a directScan flag and the selected document.
 */
package com.garneren.mobile.android.checkin_ui.state

import com.garneren.mobile.android.checkin_ui.model.DocumentDisplayMode

/**
 * By default, EDIT mode with no document selected.
 */
data class AdcDisplayTravelDocument(
    val displayMode: DocumentDisplayMode = DocumentDisplayMode.EDIT,
    val directScan: Boolean = false,
    val selectedDocument: CheckinTravelDocument? = null,
)
