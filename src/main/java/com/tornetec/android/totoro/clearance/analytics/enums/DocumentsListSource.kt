/*
 * Two document list sources, each with a string value.
 */
package com.tornetec.android.totoro.clearance.analytics.enums

enum class DocumentsListSource(private val value: String) {
    PROFILE("profile"),
    RESERVATION("multiple")
}
