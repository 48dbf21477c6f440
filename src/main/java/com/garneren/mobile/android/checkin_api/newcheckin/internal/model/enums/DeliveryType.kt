package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.enums

/**
 * Define supported delivery types for flight documents.
 */
enum class DeliveryType(val code: String) {
    /**
     * Documents are delivered in PDF format
     */
    PDF("PDF"),

    /**
     * The code string matches the constant name, as in the other entries.
     */
    RAW_DATA_EBP("RAW_DATA_EBP"),

    /**
     * Documents are delivered in EBP
     */
    EBP("EBP")
}
