package com.garneren.mobile.android.profileui.traveldocument.model

/**
 * Travel document type used by the feature.
 *
 * Each entry carries a short [code] identifier.
 *
 * @property code Short code of the document type.
 *
 * Codes used:
 * - "PA": Passport
 * - "ID": Identity Card
 * - "VI": Visa
 * - "OT": Other
 * - "PR": Permanent Resident Card
 */
enum class TravelDocType(
    val code: String
) {
    /**
     * Codes must stay uppercase and unique, since fromCode uppercases its input and takes the
     * first match.
     */
    PASSPORT("PA"),
    ID_CARD("ID"),
    RESIDENT_CARD("PR"),
    VISA("VI"),
    OTHER("OT")
}
