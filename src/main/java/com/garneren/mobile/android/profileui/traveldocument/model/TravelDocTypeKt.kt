package com.garneren.mobile.android.profileui.traveldocument.model

import com.garneren.mobile.android.scanui.model.DocumentType
import java.util.Locale

/**
 * Maps the current [TravelDocType] to the corresponding [DocumentType] used by the scanning feature.
 *
 * @return The equivalent [DocumentType] for scanning, or [DocumentType.UNKNOWN] for [TravelDocType.OTHER].
 */
fun TravelDocType.toDocumentType(): DocumentType {
    // OTHER reaches the else branch, and so would any entry added later, mapping it to UNKNOWN.
    return when (this) {
        TravelDocType.PASSPORT -> DocumentType.PASSPORT
        TravelDocType.ID_CARD -> DocumentType.ID_CARD
        TravelDocType.RESIDENT_CARD -> DocumentType.PR
        TravelDocType.VISA -> DocumentType.VISA
        else -> DocumentType.UNKNOWN
    }
}

/**
 * Converts a raw document type [code] into the corresponding [TravelDocType] instance.
 *
 * This method is null-safe and case-insensitive: if the provided [code] is `null`
 * or does not match any known type, it returns [TravelDocType.OTHER] as a fallback.
 *
 * @param code Raw document type code (e.g. `"PA"`, `"ID"`, `"VI"`).
 * @return Matching [TravelDocType] or [TravelDocType.OTHER] if not recognized.
 *
 * Example:
 * ```
 * fromCode("PA") == TravelDocType.PASSPORT
 * fromCode(null) == TravelDocType.OTHER
 * ```
 */
fun fromCode(code: String?): TravelDocType {
    return TravelDocType.entries.firstOrNull {
        // Locale.ROOT keeps "id" uppercasing to "ID" under any default locale. A null code matches
        // no entry, so it yields OTHER.
        it.code == code?.uppercase(Locale.ROOT)
    } ?: TravelDocType.OTHER
}
