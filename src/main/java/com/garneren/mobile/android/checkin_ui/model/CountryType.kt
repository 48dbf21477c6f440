/*
 * Identifies which country or state field a selection is for.
 */
package com.garneren.mobile.android.checkin_ui.model

enum class CountryType {
    NATIONALITY,
    COUNTRY_OF_RESIDENCE,
    PRIMARY_DOC_NATIONALITY,
    PRIMARY_DOC_COUNTRY_OF_ISSUE,
    SECONDARY_DOC_NATIONALITY,
    SECONDARY_DOC_COUNTRY_OF_ISSUE,
    DESTINATION_ADDRESS_COUNTRY,
    DESTINATION_ADDRESS_STATE;

    companion object {
        /**
         * Exact, case-sensitive name match; an unknown string gives null rather than throwing.
         */
        fun String.fromName(): CountryType? = entries.firstOrNull { it.name == this }
    }
}
