/*
 * Names price kinds; findByTypeName falls back to CURRENCY for unknown names.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums

enum class PriceType(val typeName: String) {
    CURRENCY("Monetary"),
    MILES("Miles"),
    MIXED("Mixed")
}
