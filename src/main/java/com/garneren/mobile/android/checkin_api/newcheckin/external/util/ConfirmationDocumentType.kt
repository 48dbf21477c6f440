/*
 * Lists the kinds of check-in document that can be e-mailed, each with a string code.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.util

enum class ConfirmationDocumentType(val type: String) {
    BOARDING_PASS("boardingPass"),
    CONFIRMATION_DOCUMENT("confirmationDocument"),
    /**
     * Produces the same e-mail request as BOARDING_PASS: boarding pass and train documents
     * together.
     */
    TRAIN_BOARDING_DOCUMENT("boardingDocumentForTrain")
}
