/*
 * Defines three banner severity levels, each paired with a lowercase string.
 */
package com.tornetec.android.totoro.contacts.enums

/**
 * Each severity string is the constant's name in lowercase, e.g. WARNING to "warning".
 */
enum class ContactUsBannerSeverityEnum(val severity: String) {
    INFORMATION("information"),
    WARNING("warning"),
    ALERT("alert")
}
