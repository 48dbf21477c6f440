/*
 * Maps each confirmation document type to the short name that CheckinGTMEventTracking sends as
 * pageNameOld, using an exhaustive when with no fallback.
 */
package com.garneren.mobile.android.checkin_ui.analytics

import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType

class CheckinGTMEventUseCase() {
    fun getAnalyticsDocumentName(
        documentType : ConfirmationDocumentType
    ): String {
        return when (documentType) {
            ConfirmationDocumentType.BOARDING_PASS -> "boarding_pass"
            ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT -> "train_ticket"
            ConfirmationDocumentType.CONFIRMATION_DOCUMENT -> "check_in_confirmation"
        }
    }
}
