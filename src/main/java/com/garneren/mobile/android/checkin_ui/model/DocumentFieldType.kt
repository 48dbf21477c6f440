package com.garneren.mobile.android.checkin_ui.model

/**
 * Enum class that represents the different types of document fields
 */
enum class DocumentFieldType {
    /**
     * Reordering entries changes their ordinals and their natural ordering.
     */
    NUMBER,
    GIVEN_NAME,
    LAST_NAME,
    DATE_OF_BIRTH,
    DATE_OF_EXPIRY,
    NATIONALITY,
    COUNTRY_OF_ISSUE,
    APPLICABLE_COUNTRY,
    GENDER
}
