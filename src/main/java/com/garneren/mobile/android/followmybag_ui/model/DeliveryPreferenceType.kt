/*
 * Four delivery choices, each paired with a three-letter code string.
 */
package com.garneren.mobile.android.followmybag_ui.model

enum class DeliveryPreferenceType(val code: String) {
    TO_TEMP_ADDRESS("TTA"),
    TO_PERMANENT_ADDRESS("TPA"),
    MUST_BE_COLLECTED("MBC"),
    TO_BE_COLLECTED("TBC")
}
