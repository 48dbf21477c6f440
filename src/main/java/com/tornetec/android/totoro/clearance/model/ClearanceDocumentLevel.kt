/*
 * Names the four levels that a document type lookup by code is limited to.
 */
package com.tornetec.android.totoro.clearance.model

enum class ClearanceDocumentLevel {
    PRIMARY,
    SECONDARY,
    OPTIONAL,
    OTHER,
}
