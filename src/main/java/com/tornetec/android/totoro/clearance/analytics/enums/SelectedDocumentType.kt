/*
 * Five travel document kinds, each paired with a lowercase string value.
 */
package com.tornetec.android.totoro.clearance.analytics.enums

enum class SelectedDocumentType(private val value: String) {
    PASSPORT("passport"),
    ID("id"),
    VISA("visa"),
    RESIDENT_CARD("resident_card"),
    OTHER_DOCUMENT("other_document")
}
