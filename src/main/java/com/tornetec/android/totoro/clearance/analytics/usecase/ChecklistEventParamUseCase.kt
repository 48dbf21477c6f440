/*
 * Turns a checklist document-type code into the analytics strings logged for it: screen names,
 * document names, and add, edit, remove and edit-confirmation event names. Every method except the
 * last is a when over the five CheckListDocumentType codes and returns null for any other code, so
 * callers must handle null. The methods share no state and can be called in any order. The last
 * method rewrites an existing checklist screen name into its passenger counterpart.
 */
package com.tornetec.android.totoro.clearance.analytics.usecase

import com.tornetec.android.totoro.clearance.model.CheckListDocumentType

/**
 * The class holds no fields, so one instance can serve any number of calls from any caller.
 */
class ChecklistEventParamUseCase {

    /**
     * Matching is exact string equality on code, so a code that differs only in case or whitespace
     * yields null; for example, the passport code gives "checklist_passport".
     */
    fun getChecklistScreenName(docType: String): String? {
        return when (docType) {
            CheckListDocumentType.PASSPORT.code -> "checklist_passport"
            CheckListDocumentType.IDENTITY_CARD.code -> "checklist_id"
            CheckListDocumentType.VISA.code -> "checklist_visa"
            CheckListDocumentType.PR.code -> "checklist_residency_card"
            CheckListDocumentType.COUNTRY_OF_RESIDENCE.code -> "checklist_country"
            else -> null
        }
    }

    /**
     * Gives the bare document name; for example, the PR code gives "residency_card", the same stem
     * the add, edit and remove names below build on.
     */
    fun getDocumentTypeName(documentTypeCode: String): String? {
        return when (documentTypeCode) {
            CheckListDocumentType.PASSPORT.code -> "passport"
            CheckListDocumentType.IDENTITY_CARD.code -> "id"
            CheckListDocumentType.VISA.code -> "visa"
            CheckListDocumentType.PR.code -> "residency_card"
            CheckListDocumentType.COUNTRY_OF_RESIDENCE.code -> "country"
            else -> null
        }
    }

    /**
     * Each name is the getDocumentTypeName result plus "_add", but it is written out by hand, so a
     * new document type must be added to every when separately.
     */
    fun getAddEventName(docType: String): String? {
        return when (docType) {
            CheckListDocumentType.PASSPORT.code -> "passport_add"
            CheckListDocumentType.IDENTITY_CARD.code -> "id_add"
            CheckListDocumentType.VISA.code -> "visa_add"
            CheckListDocumentType.PR.code -> "residency_card_add"
            CheckListDocumentType.COUNTRY_OF_RESIDENCE.code -> "country_add"
            else -> null
        }
    }

    /**
     * Follows the same pattern as getAddEventName with the suffix "_edit", for example
     * "visa_edit".
     */
    fun getEditEventName(documentTypeCode: String): String? {
        return when (documentTypeCode) {
            CheckListDocumentType.PASSPORT.code  ->  "passport_edit"
            CheckListDocumentType.IDENTITY_CARD.code -> "id_edit"
            CheckListDocumentType.VISA.code -> "visa_edit"
            CheckListDocumentType.PR.code -> "residency_card_edit"
            CheckListDocumentType.COUNTRY_OF_RESIDENCE.code -> "country_edit"
            else -> null
        }
    }

    /**
     * Follows the same pattern with the suffix "_remove", for example "id_remove".
     */
    fun getRemoveEventName(documentTypeCode: String): String? {
        return when (documentTypeCode) {
            CheckListDocumentType.PASSPORT.code  ->  "passport_remove"
            CheckListDocumentType.IDENTITY_CARD.code -> "id_remove"
            CheckListDocumentType.VISA.code -> "visa_remove"
            CheckListDocumentType.PR.code -> "residency_card_remove"
            CheckListDocumentType.COUNTRY_OF_RESIDENCE.code -> "country_remove"
            else -> null
        }
    }

    /**
     * Four results use the "checklist_passenger_" prefix, while the country code gives
     * "checklist_country_card".
     */
    fun getPassengerScreenName(docType: String): String? {
        return when (docType) {
            CheckListDocumentType.PASSPORT.code -> "checklist_passenger_passport"
            CheckListDocumentType.IDENTITY_CARD.code -> "checklist_passenger_id"
            CheckListDocumentType.VISA.code -> "checklist_passenger_visa"
            CheckListDocumentType.PR.code -> "checklist_passenger_residency_card"
            CheckListDocumentType.COUNTRY_OF_RESIDENCE.code -> "checklist_country_card"
            else -> null
        }
    }

    /**
     * The PR code gives "checklist_passenger_checklist_residency_add", without the "_card" that
     * getAddEventName keeps.
     */
    fun getPassengerAddEventName(docType: String): String? {
        return when (docType) {
            CheckListDocumentType.PASSPORT.code  ->  "checklist_passenger_checklist_passport_add"
            CheckListDocumentType.IDENTITY_CARD.code -> "checklist_passenger_checklist_id_add"
            CheckListDocumentType.VISA.code -> "checklist_passenger_checklist_visa_add"
            CheckListDocumentType.PR.code -> "checklist_passenger_checklist_residency_add"
            CheckListDocumentType.COUNTRY_OF_RESIDENCE.code -> "checklist_passenger_checklist_country_add"
            else -> null
        }

    }

    /**
     * Wraps the document name in "checklist_" and "_edit_confirmation", for example
     * "checklist_id_edit_confirmation".
     */
    fun getEditConfirmationEventName(docType: String): String? {
        return when (docType) {
            CheckListDocumentType.PASSPORT.code -> "checklist_passport_edit_confirmation"
            CheckListDocumentType.IDENTITY_CARD.code -> "checklist_id_edit_confirmation"
            CheckListDocumentType.VISA.code -> "checklist_visa_edit_confirmation"
            CheckListDocumentType.PR.code -> "checklist_residency_card_edit_confirmation"
            CheckListDocumentType.COUNTRY_OF_RESIDENCE.code -> "checklist_country_edit_confirmation"
            else -> null
        }
    }

    /**
     * The input is a screen name, not a document code. Hub, passenger checklist and scan-document
     * names map to themselves, "checklist_select_document" becomes "checklist_passenger_document",
     * and unknown names give null.
     */
    fun mapScreenNameToPassenger(screenName:String): String? {
        return when (screenName) {
            "checklist_residency_card" -> "checklist_passenger_residency_card"
            "checklist_passport" -> "checklist_passenger_passport"
            "checklist_country_of_residence" -> "checklist_passenger_country_of_residence"
            "checklist_id" -> "checklist_passenger_id"
            "checklist_visa" -> "checklist_passenger_visa"
            "checklist_passenger_hub" -> "checklist_passenger_hub"
            "checklist_passenger_checklist" -> "checklist_passenger_checklist"
            "checklist_select_document" -> "checklist_passenger_document"
            "checklist_scan_document" -> "checklist_scan_document"
            else -> null
        }
    }

}
