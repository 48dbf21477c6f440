/*
 * Pairs each check-in document type with a string code and converts the API's document codes into
 * these types.
 */
package com.garneren.mobile.android.checkin_ui.model

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentCode

enum class CheckinDocumentType(val code: String) {
    PASSPORT_DOCUMENT_TYPE(code = "PASSPORT"),
    IDENTITY_CARD_DOCUMENT_TYPE(code = "IDENTITY_CARD"),
    PERMANENT_RESIDENT_CARD_DOCUMENT_TYPE(code = "PERMANENT_RESIDENT_CARD"),
    VISA_DOCUMENT_TYPE(code = "VISA"),
    ;

    companion object {
        /**
         * The when has no else branch, so adding a value to CheckinDocumentCode stops compilation
         * here until it is mapped. The mapping is one-to-one, for example VISA becomes
         * VISA_DOCUMENT_TYPE.
         */
        fun fromDocumentCode(document: CheckinDocumentCode) = when (document) {
            CheckinDocumentCode.PASSPORT -> PASSPORT_DOCUMENT_TYPE
            CheckinDocumentCode.IDENTITY_CARD -> IDENTITY_CARD_DOCUMENT_TYPE
            CheckinDocumentCode.VISA -> VISA_DOCUMENT_TYPE
            CheckinDocumentCode.PERMANENT_RESIDENT_CARD -> PERMANENT_RESIDENT_CARD_DOCUMENT_TYPE
        }
    }
}
