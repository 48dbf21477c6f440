/*
 * Lists element statuses and their text values; PESA_BLOCKED's value uses a hyphen.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums

enum class ElementStatus(val value: String) {
    FREE("FREE"),
    OCCUPIED("OCCUPIED"),
    NOSEAT("NOSEAT"),
    BLOCKED("BLOCKED"),
    UNAVAILABLE("UNAVAILABLE"),
    PESA_BLOCKED("PESA-BLOCKED")
}
