package com.tornetec.android.totoro.clearance.model

/**
 * The kinds of document of the clearance checklist: [code] is the passenger clearance API's
 * document type code, [clearanceDocumentLevel] the level findCheckListDocumentType matches it
 * under. PRIMARY_DOC, SECONDARY_DOC and OPTIONAL_DOC stand for a choice between the documents of
 * their level.
 */
enum class CheckListDocumentType(
    val code: String,
    val clearanceDocumentLevel: ClearanceDocumentLevel,
) {
    PRIMARY_DOC("PRIMARY_DOC", ClearanceDocumentLevel.OTHER),
    SECONDARY_DOC("SECONDARY_DOC", ClearanceDocumentLevel.OTHER),
    PASSPORT("PASSPORT", ClearanceDocumentLevel.PRIMARY),
    VISA("VISA", ClearanceDocumentLevel.SECONDARY),
    IDENTITY_CARD("IDENTITY_CARD", ClearanceDocumentLevel.PRIMARY),
    COUNTRY_OF_RESIDENCE("COUNTRY_OF_RESIDENCE", ClearanceDocumentLevel.OTHER),
    PR("PERMANENT_RESIDENT_CARD", ClearanceDocumentLevel.SECONDARY),
    DESTINATION_ADDRESS("DESTINATION_ADDRESS", ClearanceDocumentLevel.OTHER),
    OPTIONAL_DOC("OPTIONAL_DOC", ClearanceDocumentLevel.OTHER),
    KNOWN_TRAVELLER_NUMBER("KNOWN_TRAVELLER_NUMBER", ClearanceDocumentLevel.OPTIONAL),
    REDRESS("REDRESS", ClearanceDocumentLevel.OPTIONAL),
    CANADIAN_TRAVEL_NUMBER("CANADIAN_TRAVEL_NUMBER", ClearanceDocumentLevel.OPTIONAL),
    CONTACT_TRACING("CONTACT_TRACING", ClearanceDocumentLevel.OTHER);

    /** The code, as the edit screens compare it. */
    val documentType: String get() = code

    /** The code, as the optional document labels compare it. */
    val value: String get() = code
}
