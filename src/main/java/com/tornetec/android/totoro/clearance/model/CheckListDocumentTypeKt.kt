/*
 * Looks up a checklist document type by its code, matched without regard to case, within one
 * document level; both functions return null when nothing matches.
 */
package com.tornetec.android.totoro.clearance.model

/**
 * Returns the first entry whose code equals the receiver ignoring case and whose level is the
 * given one, so "ab" and "AB" find the same type.
 */
fun String.findCheckListDocumentType(clearanceDocumentLevel: ClearanceDocumentLevel): CheckListDocumentType? =
    CheckListDocumentType.entries
        .find {
            (it.code.equals(this, ignoreCase = true) &&
                it.clearanceDocumentLevel == clearanceDocumentLevel)
        }

/** The lookup above, as its callers name it. */
@JvmName("findCheckListDocumentTypeOf")
fun findCheckListDocumentType(inputString: String, expectedDocumentLevel: ClearanceDocumentLevel): CheckListDocumentType? =
    inputString.findCheckListDocumentType(expectedDocumentLevel)
